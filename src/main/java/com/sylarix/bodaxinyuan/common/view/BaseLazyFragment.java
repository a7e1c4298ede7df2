/*
 * Fragment base that inflates and initialises its layout once, reuses that view, and calls
 * loadData a single time once the view exists and the fragment is visible. Visibility arrives
 * through setUserVisibleHint or onHiddenChanged, and each of these and onViewCreated calls
 * lazyLoad. If neither hook ever reports the fragment visible, loadData never runs.
 */
package com.sylarix.bodaxinyuan.common.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.sylarix.bodaxinyuan.utils.LogUtil;

public abstract class BaseLazyFragment extends MyFragment {
    /**
     * 加载布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected abstract void initView(View view);

    /**
     * 加载数据
     */
    protected abstract void loadData();

    private static final String TAG = "BaseLazyFragment";
    /**
     * Kept across onCreateView calls, so inflation and initView happen once per fragment instance.
     */
    private View view;

    /**
     * 视图是否已经初始化
     */
    private boolean isViewCreated = false;
    /**
     * 当前Fragment是否可见
     */
    private boolean isUIVisible = false;

    /**
     * Once true, lazyLoad never calls loadData again; clearing it alone does not reload, because
     * isViewCreated was also reset and needs another onViewCreated.
     */
    public boolean isLoadOver = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(getLayoutId(), container, false);
            initView(view);
        }
        // A reused view may still sit in its old parent; detaching it avoids IllegalStateException
        // when it is added to a container again.
        ViewGroup mViewGroup = (ViewGroup) view.getParent();
        if (mViewGroup != null) {
            mViewGroup.removeView(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If visibility was reported before the view existed, this call is the one that loads.
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(TAG, "setUserVisibleHint: " + isVisibleToUser);

        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    private void lazyLoad() {
        //这里进行双重标记判断,是因为setUserVisibleHint会多次回调,并且会在onCreateView执行前回调,必须确保onCreateView加载完毕且页面可见,才加载数据。
        if (isViewCreated && isUIVisible && !isLoadOver) {
            loadData();
            //数据加载完毕,恢复标记,防止重复加载
            isViewCreated = false;
            isUIVisible = false;
            isLoadOver = true;
            LogUtil.d("可见","加载数据");
        }
    }

}
