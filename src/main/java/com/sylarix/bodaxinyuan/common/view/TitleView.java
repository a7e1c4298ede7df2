/*
 * The title bar of TitleBarActivity. It inflates view_title, finds the back, close, title and
 * right-side views, and routes all their clicks to one onClick. Back goes to the listener or,
 * without one, to the activity's onBackPressed. Close finishes the activity through IntentUtil,
 * and the right text or image goes to its listener. The back-without-listener and close paths cast
 * getContext() to Activity, so the view must be created with an activity context. The right text
 * and image appear only after their setters are called.
 */
package com.sylarix.bodaxinyuan.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.utils.IntentUtil;

/**
 * 功能说明: TitleBarActivity的标题栏（返回、关闭、标题、右侧文字或图标）
 */
public class TitleView extends RelativeLayout implements View.OnClickListener {

    private TextView backView;
    private TextView closeView;
    private TextView titleView;
    private TextView rightText;
    private ImageView rightImage;

    private RightViewClickedListener rightViewClickedListener;
    private BackButtonClickedListener backButtonClickedListener;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this layout before the findViewById calls, which would return null
        // otherwise.
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        setBackgroundResource(R.color.titleview_bg);
        backView = findViewById(R.id.titleview_back);
        closeView = findViewById(R.id.titleview_close);
        titleView = findViewById(R.id.titleview_title);
        rightText = findViewById(R.id.titleview_right_text);
        rightImage = findViewById(R.id.titleview_right_image);

        // This view is the single click listener of all four children; onClick tells them apart by
        // id.
        backView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Switching on R.id values compiles only where they are constants, as in an application
        // module.
        switch (v.getId()) {
            case R.id.titleview_back:
                // Without a listener the back button acts like the system back key.
                if (backButtonClickedListener != null) {
                    backButtonClickedListener.onBaclButtonClicked(this, v);
                } else {
                    ((Activity) getContext()).onBackPressed();
                }
                break;
            case R.id.titleview_close:
                // The close button ignores both listeners and always finishes the hosting
                // activity.
                IntentUtil.finishActivity((Activity) getContext());
                break;
            case R.id.titleview_right_text:
            case R.id.titleview_right_image:
                // With no listener set, taps on the right text or image do nothing.
                if (rightViewClickedListener != null) {
                    rightViewClickedListener.onRightViewClicked(this, v);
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
        titleView.setText(title);
    }

    public void setActivityTitle(int resId) {
        // Takes a string resource id, not literal text.
        titleView.setText(resId);
    }

    /**
     * 设置右侧文字并显示
     */
    public void setActivityTitleRight(int resId) {
        // Only ever made visible here; hiding it again goes through getActivityTitleRightViews.
        rightText.setText(resId);
        rightText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右侧图标并显示
     */
    public void setRightImageButton(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(View.VISIBLE);
    }

    public TextView getActivityTitleView() {
        return titleView;
    }

    /**
     * Returns the right text view so callers can change its text, style or visibility directly.
     */
    public TextView getActivityTitleRightViews() {
        return rightText;
    }

    public View getActivityTitleBackView() {
        return backView;
    }

    /**
     * The close button is hidden until a caller shows it.
     */
    public View getActivityTitleImgClose() {
        return closeView;
    }

    public void setRightViewClickedListener(RightViewClickedListener listener) {
        this.rightViewClickedListener = listener;
    }

    public void setOnBackButtonClicked(BackButtonClickedListener listener) {
        this.backButtonClickedListener = listener;
    }

    /**
     * Each callback receives this title view and the child that was clicked.
     */
    public interface RightViewClickedListener {
        /**
         * rightView is the tapped child, either the text or the image; its getId() tells them
         * apart.
         */
        void onRightViewClicked(View titleView, View rightView);
    }

    public interface BackButtonClickedListener {
        /**
         * backView is the back button; once a listener is set, the default onBackPressed call no
         * longer happens.
         */
        void onBaclButtonClicked(View titleView, View backView);
    }
}
