package com.sylarix.bodaxinyuan.module.mine.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 下拉刷新、上拉加载更多的列表。Pulling down at the top of the list moves it with the finger;
 * released far enough, it asks the listener to refresh. Scrolling to the end asks it to load more
 * while more pages are expected and no request is running. The caller ends either request with
 * refreshOrLoadComplete().
 */
public class PullRecyclerView extends RecyclerView {

    /** The list follows the finger at half speed while pulled. */
    private static final float PULL_RESISTANCE = 0.5f;
    private static final int REFRESH_DISTANCE_DP = 64;

    private final int refreshDistance;
    private OnPullRefreshListener onPullRefreshListener;
    private boolean hasMore = true;
    private boolean loading;
    private float pullStartY;

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDistance = (int) (REFRESH_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (canScrollVertically(-1)) {
                    // Not at the top yet: the pull starts where the top is reached.
                    pullStartY = ev.getRawY();
                    setTranslationY(0);
                } else {
                    float pulled = (ev.getRawY() - pullStartY) * PULL_RESISTANCE;
                    setTranslationY(Math.max(0, Math.min(pulled, refreshDistance * 2)));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (getTranslationY() >= refreshDistance) {
                    refresh();
                }
                animate().translationY(0).start();
                break;
            case MotionEvent.ACTION_CANCEL:
                animate().translationY(0).start();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void refresh() {
        if (onPullRefreshListener != null) {
            loading = true;
            onPullRefreshListener.onRefresh();
        }
    }

    private void loadMore() {
        if (onPullRefreshListener != null && hasMore && !loading
                && getAdapter() != null && getAdapter().getItemCount() > 0) {
            loading = true;
            onPullRefreshListener.onLoadMore();
        }
    }

    /**
     * 刷新或加载更多结束，列表可再次加载更多。
     */
    public void refreshOrLoadComplete() {
        loading = false;
    }

    /**
     * Whether scrolling to the end should ask for another page. True until set otherwise.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener onPullRefreshListener) {
        this.onPullRefreshListener = onPullRefreshListener;
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
