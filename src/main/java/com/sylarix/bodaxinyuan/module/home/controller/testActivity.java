/*
 * Implements the pull-to-refresh and load-more callbacks with empty bodies, so both events do
 * nothing.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import com.sylarix.bodaxinyuan.module.mine.controller.PullRecyclerView;

public class testActivity implements PullRecyclerView.OnPullRefreshListener {
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

}
