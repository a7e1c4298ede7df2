/*
 * Title bar for web pages: inflates its layout into itself, holds the back, close, title and two
 * right-hand TextImageView controls, and routes all four clicks through one onClick switch on view
 * id. Back calls a registered listener or else the Activity's onBackPressed. Close finishes the
 * Activity through IntentUtil, and each right button acts only when its listener is set.
 */
package com.sylarix.bodaxinyuan.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.utils.IntentUtil;

/**
 * 功能说明: 自定义H5页面的头部视图
 */
public class CustomWapTitleView extends LinearLayout implements
        View.OnClickListener {

    private LayoutInflater minflater;
    private  boolean isNewNavigation;// 切换为新版导航

    private ImageView imgBack;
    private ImageView imgClose;
    private TextView tvwTitle;
    private TextImageView tvwRightFirst;
    private TextImageView tvwRightSecond;

    private BackBtnClkListener backBtnClkListener;
    private CloseBtnClkListener closeBtnClkListener;
    private FirstRightBtnClkListener firstRightBtnClkListener;
    private SecondRightBtnClkListener secondRightBtnClkListener;


    public CustomWapTitleView(Context context) {
        // Passes null attributes to the two-argument constructor, where init runs.
        this(context, null);
    }

    public CustomWapTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        minflater = LayoutInflater.from(getContext());
        // attachToRoot true adds the layout's children to this LinearLayout, so the findViewById
        // calls below can resolve them.
        minflater.inflate(R.layout.custom_wap_titile_view, this,
                true);
        // Each id must exist in the inflated layout, otherwise the field is null and the
        // setOnClickListener calls below throw NullPointerException.
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgClose = (ImageView) findViewById(R.id.img_close);
        tvwTitle = (TextView) findViewById(R.id.tvw_title);
        tvwRightFirst = (TextImageView) findViewById(R.id.tvw_right_first);
        tvwRightSecond = (TextImageView) findViewById(R.id.tvw_right_second);

        // This view is the single handler for all four controls; onClick tells them apart by id.
        imgBack.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        tvwRightFirst.setOnClickListener(this);
        tvwRightSecond.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Without a listener it falls back to onBackPressed by casting the clicked view's
                // context, so a non-Activity context throws ClassCastException.
                if (this.backBtnClkListener!= null) {
                    this.backBtnClkListener.onBackBtnClk(this, v);
                }else {
                    ((Activity)v.getContext()).onBackPressed();
                }
                break;
            case R.id.img_close:
                IntentUtil.finishActivity((Activity)v.getContext());
                break;
            case R.id.tvw_right_first:
                // Without a listener, a tap on this button does nothing.
                if (this.firstRightBtnClkListener != null) {
                    this.firstRightBtnClkListener.onFirstRightBtnClk(this, v);
                }
                break;
            case R.id.tvw_right_second:
                if (this.secondRightBtnClkListener != null) {
                    this.secondRightBtnClkListener.onSecondRightBtnClk(this, v);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 设置标题
     */
    public void setActivityTitle(String title) {
        tvwTitle.setText(title);
    }
    /**
     * Exposes the child directly, so callers can change its content.
     */
    public TextImageView getTvwRightFirst() {
        return tvwRightFirst;
    }
    public TextImageView getTvwRightSecond() {
        return tvwRightSecond;
    }
    public ImageView getImgBack() {
        return imgBack;
    }

    /**
     * @param visibility 0 -> VISIBLE 4 -> INVISIBLE 8 -> GONE
     */
    public void setCloseBtnVisible(int visibility){
        imgClose.setVisibility(visibility);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE like setCloseBtnVisible, passed straight to
     * setVisibility.
     */
    public void setFirstRightBtnVisible(int visibility){
        tvwRightFirst.setVisibility(visibility);
    }

    public void setSecondRightBtnVisible(int visibility){
        tvwRightSecond.setVisibility(visibility);
    }


    /**
     * Passing null restores the default onBackPressed behaviour.
     */
    public void setBackBtnClkListener(BackBtnClkListener backBtnClkListener) {
        this.backBtnClkListener = backBtnClkListener;
    }

    public void setCloseBtnClkListener
            (CloseBtnClkListener closeBtnClkListener) {
        this.closeBtnClkListener = closeBtnClkListener;
    }

    public void setFirstRightBtnClkListener
            (FirstRightBtnClkListener firstRightBtnClkListener) {
        // Passing null turns the first right button into a no-op.
        this.firstRightBtnClkListener = firstRightBtnClkListener;
    }

    public void setSecondRightBtnClkListener
            (SecondRightBtnClkListener secondRightBtnClkListener) {
        this.secondRightBtnClkListener = secondRightBtnClkListener;
    }
    public boolean isNewNavigation() {
        return isNewNavigation;
    }

    public void setNewNavigation(boolean newNavigation) {
        isNewNavigation = newNavigation;
    }

    /**
     * Each callback receives this title view and the child that was clicked.
     */
    public interface BackBtnClkListener {
        void onBackBtnClk(View titleView, View clkview);
    }

    public interface CloseBtnClkListener {
        void onCloseBtnClk(View titleView, View clkview);
    }

    public interface FirstRightBtnClkListener {
        void onFirstRightBtnClk(View titleView, View clkview);
    }

    public interface SecondRightBtnClkListener {
        void onSecondRightBtnClk(View titleView, View clkview);
    }
}
