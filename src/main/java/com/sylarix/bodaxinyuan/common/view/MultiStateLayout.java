/*
 * Wraps a content view with four full-size state panels: loading, empty, network error and error.
 * The panels are stacked in one FrameLayout, and at most one of them is visible at a time. init
 * inflates each panel from a styleable attribute, or from a built-in default layout, and then
 * hides them all. Each show method hides the bound content view, hides every panel through setGone
 * and reveals one panel; showSuccess does the reverse. bindView must be called for the content
 * view to be toggled; without it only the panels change.
 */
package com.sylarix.bodaxinyuan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.R;

public class MultiStateLayout extends FrameLayout{

    /**
     * State panels created in init. None of them is null after construction, which setGone and the
     * show methods rely on.
     */
    private View mEmptyView, mErrorView, mLoadingView;
    /**
     * Content view shown by showSuccess and hidden by every other state. It stays null until
     * bindView is called, and then the show methods leave it alone.
     */
    private View mBindView;
    private Context mContext;
    /**
     * Text view in the error panel that showError writes its message into. It is null if the panel
     * layout has no tvw_refresh_data.
     */
    private TextView mTvwReset;
    private TextView mEmptyText;
    private View mNetErrorView;
    private TextView tvLoadingText;


    public MultiStateLayout(Context context) {
        this(context, null);
    }

    public MultiStateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        //属性文件中的布局 (styleable indices: 0 empty, 1 error, 2 loading, 3 net error)
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MultiStateLayout, 0, 0);
        // Each panel gets MATCH_PARENT params so it covers the whole layout. A missing attribute
        // falls back to the layout given as the second argument of getResourceId.
        mLoadingView = View.inflate(context, ta.getResourceId(R.styleable.MultiStateLayout_msl_loadingView, R.layout.dialog_loading), null);
        tvLoadingText = mLoadingView.findViewById(R.id.loading_text);
        addView(mLoadingView, params);


        mEmptyView = View.inflate(context, ta.getResourceId(R.styleable.MultiStateLayout_msl_emptyView, R.layout.common_no_data), null);
        mEmptyText = mEmptyView.findViewById(R.id.tvw_text);
        addView(mEmptyView, params);

        mNetErrorView = View.inflate(context, ta.getResourceId(R.styleable.MultiStateLayout_msl_netErrorView, R.layout.common_network_error), null);
        addView(mNetErrorView, params);

        mErrorView = View.inflate(context, ta.getResourceId(R.styleable.MultiStateLayout_msl_errorView, R.layout.data_loading_error), null);
        mTvwReset = mErrorView.findViewById(R.id.tvw_refresh_data);
        addView(mErrorView, params);

        // All panels start hidden until a show method picks one.
        setGone();
    }

    public void setEmptyView(int emptyId) {
        setEmptyView(View.inflate(mContext, emptyId, null));
    }

    /**
     * Replaces the empty panel. The old panel is removed only if it is still a child; the new one
     * is appended and everything is hidden again. A listener set earlier by setOnAllViewClick
     * stays on the removed view, so it must be set again. mEmptyText becomes null if the new
     * layout lacks tvw_text, and showEmpty then leaves the text alone.
     */
    public void setEmptyView(View emptyView) {
        if(indexOfChild(mEmptyView) != -1) {
            removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        mEmptyText = emptyView.findViewById(R.id.tvw_text);
        addView(emptyView);
        setGone();
    }

    /**
     * @param view
     * 绑定显示
     */
    public void bindView(View view) {
        this.mBindView = view;
    }

    /**
     * The message replaces the empty panel's text only when it is non-empty. With null or "", the
     * text from the layout or from the previous call stays.
     */
    public void showEmpty(String msg){
        if(mBindView != null)
            mBindView.setVisibility(GONE);
        setGone();
        mEmptyView.setVisibility(VISIBLE);
        if(!TextUtils.isEmpty(msg) && mEmptyText != null)
            mEmptyText.setText(msg);

    }

    public void showError() {
        showError(null);
    }
    public void showError(String msg) {
        if(mBindView != null)
            mBindView.setVisibility(GONE);
        if(!TextUtils.isEmpty(msg) && mTvwReset != null)
            mTvwReset.setText(msg);
        setGone();
        mErrorView.setVisibility(VISIBLE);
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String loadText) {
        if(mBindView != null)
            mBindView.setVisibility(GONE);
        if(!TextUtils.isEmpty(loadText) && tvLoadingText != null)
            tvLoadingText.setText(loadText);
        setGone();
        mLoadingView.setVisibility(VISIBLE);
    }

    public void showNetError() {
        if(mBindView != null)
            mBindView.setVisibility(GONE);
        setGone();
        mNetErrorView.setVisibility(VISIBLE);
    }

    /**
     * No panel is shown here. If no view was bound, every panel is simply hidden.
     */
    public void showSuccess() {
        if(mBindView != null)
            mBindView.setVisibility(VISIBLE);
        setGone();
    }

    /**
     * Covers the empty, error and network error panels but not the loading panel, so taps while
     * loading do not reach this listener.
     */
    public void setOnAllViewClick(OnClickListener onClickListener) {
        mEmptyView.setOnClickListener(onClickListener);
        mErrorView.setOnClickListener(onClickListener);
        mNetErrorView.setOnClickListener(onClickListener);
    }

    private void setGone() {
        mEmptyView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mNetErrorView.setVisibility(GONE);
    }

}
