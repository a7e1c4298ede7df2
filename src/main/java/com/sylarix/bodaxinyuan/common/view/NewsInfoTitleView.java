/*
 * Section title bar built from news_info_titleview, with an icon, a type label and a "more" area
 * whose taps go to an optional OnClickMoreTextListener. The setters change the icon's image and
 * size by applying a new ConstraintSet to the inner ConstraintLayout, or they hide the icon or the
 * "more" area. Every constructor runs initView, so the child fields are set before any setter can
 * be used.
 */
package com.sylarix.bodaxinyuan.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.utils.DisplayUtil;

public class NewsInfoTitleView extends LinearLayout implements View.OnClickListener {

    private ImageView iv_star;
    private LayoutInflater minflater;
    private ConstraintLayout layout_news_title;
    private TextView tv_news_type;
    private LinearLayout ll_healthrecommend_more;
    public NewsInfoTitleView(Context context) {
        super(context);
        initView(context);
    }

    public NewsInfoTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewsInfoTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        minflater = LayoutInflater.from(context);
        // Attaching to this makes the inflated views children of this LinearLayout, which is why
        // findViewById on this finds them.
        minflater.inflate(R.layout.news_info_titleview, this, true);
        iv_star=findViewById(R.id.iv_star);
        layout_news_title=findViewById(R.id.layout_news_title);
        tv_news_type=findViewById(R.id.tv_news_type);
        ll_healthrecommend_more=findViewById(R.id.ll_healthrecommend_more);
        ll_healthrecommend_more.setOnClickListener(this);

    }

    public void setIv_starImg(int id){
        iv_star.setImageResource(id);
    }

    /**
     * The fresh ConstraintSet holds constraints only for iv_star: it centers the icon vertically
     * in the parent and sizes it 16 by 14 dp, converted to pixels by DisplayUtil.dip2px.
     */
    public void setIvWealthImg(int id){
        ConstraintSet mConeatraintSet=new ConstraintSet();
        mConeatraintSet.centerVertically(R.id.iv_star,ConstraintSet.PARENT_ID);
        mConeatraintSet.constrainWidth(R.id.iv_star, DisplayUtil.dip2px(getContext(),16));
        mConeatraintSet.constrainHeight(R.id.iv_star,DisplayUtil.dip2px(getContext(),14));
        mConeatraintSet.applyTo(layout_news_title);
        iv_star.setImageResource(id);
    }

    /**
     * Unlike the other image setters, this sets the drawable as the background. The wrap-content
     * size lets the icon take its size from that drawable.
     */
    public void setIvLiftImg(Drawable icon){
        iv_star.setBackground(icon);
        ConstraintSet mConeatraintSet=new ConstraintSet();
        mConeatraintSet.centerVertically(R.id.iv_star,ConstraintSet.PARENT_ID);
        mConeatraintSet.constrainWidth(R.id.iv_star, ConstraintSet.WRAP_CONTENT);
        mConeatraintSet.constrainHeight(R.id.iv_star,ConstraintSet.WRAP_CONTENT);
        mConeatraintSet.applyTo(layout_news_title);
    }

    public void setNewsTypeText(String content){
        tv_news_type.setText(content);
    }

    /**
     * The new params carry no constraints and no left margin. The label's constraints from the
     * layout file are replaced as well, not just its margin.
     */
    public void setIvStarGone(){
        iv_star.setVisibility(GONE);
        ConstraintLayout.LayoutParams params=
                new ConstraintLayout.LayoutParams(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT);
        params.leftMargin=0;
        tv_news_type.setLayoutParams(params);
    }

    public void setLayoutMoreGone(){
        ll_healthrecommend_more.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_healthrecommend_more) {
            if (onClickMoreTextListener!=null){
                onClickMoreTextListener.clickMore();
            }
        }
    }

    /**
     * Null until set, and onClick then ignores taps on the "more" area.
     */
    private OnClickMoreTextListener onClickMoreTextListener;

    public interface OnClickMoreTextListener{
        void clickMore();
    }

    public void setOnClickMoreTextListener(OnClickMoreTextListener onClickMoreTextListener) {
        this.onClickMoreTextListener = onClickMoreTextListener;
    }
}
