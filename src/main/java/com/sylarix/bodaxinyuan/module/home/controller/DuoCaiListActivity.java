/*
 * Shows a pull-to-refresh list of notice records, fetched ten at a time through NoticeListModule,
 * and switches to an empty-state layout when the first page has no rows. dataDTOS is the one list
 * shared with DuoCaiListAdapter. Pages are appended to it, a refresh clears it and restarts at
 * page 1, and a load-more moves to the next page. getValue issues each request, and its callbacks
 * update the list, the empty state and the page counter, then end the pull gesture.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.home.adapter.DuoCaiListAdapter;
import com.sylarix.bodaxinyuan.module.home.bean.DuoCaiListBean;
import com.sylarix.bodaxinyuan.module.mine.controller.PullRecyclerView;
import com.sylarix.bodaxinyuan.module.mine.module.NoticeListModule;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DuoCaiListActivity extends TitleBarActivity {

    private static final int PAGE_SIZE = 10;
    /**
     * Pages count from 1. This is both the first page and the value a refresh resets to.
     */
    private static final int CURRENT_PAGE = 1;

    private Context context;

    private PullRecyclerView duo_cai_list;
    private DuoCaiListAdapter duoCaiListAdapter;

    private LinearLayout duo_cai_list_null;
    private LinearLayout parent_bg_ll;

    private int mCurrentPage = CURRENT_PAGE;
    private List<DuoCaiListBean.ResultBean.RecordsBean> dataDTOS = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duo_cai_list);
        context = DuoCaiListActivity.this;
        duo_cai_list = findViewById(R.id.duo_cai_list);
        duo_cai_list_null = findViewById(R.id.duo_cai_list_null);
        parent_bg_ll = findViewById(R.id.parent_bg_ll);

        // The adapter is handed the activity's own accumulating list here, in setList, and later
        // in refresh.
        duoCaiListAdapter = new DuoCaiListAdapter(this, DuoCaiListActivity.this, dataDTOS);
        duoCaiListAdapter.setList(dataDTOS);
        duo_cai_list.setAdapter(duoCaiListAdapter);
        duo_cai_list.setLayoutManager(new LinearLayoutManager(this));
        duo_cai_list.setOnPullRefreshListener(new PullRecyclerView.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the page-1 request makes the returned records replace the old
                // rows instead of being appended after them.
                dataDTOS.clear();
                mCurrentPage = CURRENT_PAGE;
                getValue();
            }

            @Override
            public void onLoadMore() {
                // The counter moves before the request is made; getError moves it back if the page
                // fails to load.
                mCurrentPage++;
                getValue();
            }
        });
        getValue();
    }

    @Override
    protected void setActivityTitle(TitleView titleView) {
        titleView.setActivityTitle("多彩缤纷");
    }

    private void getValue() {
        // Each request uses a new module, and its listener is attached just after the request is
        // sent, so it only receives results reported after setNoticeListener runs.
        NoticeListModule noticeListModule = new NoticeListModule(DuoCaiListActivity.this, false);
        noticeListModule.getNoticeValue(mCurrentPage, 2, PAGE_SIZE);
        noticeListModule.setNoticeListener(new NoticeListModule.GetNoticeListener() {
            @Override
            public void getSuccess(DuoCaiListBean duoCaiListBean) {

                // Only an empty first page shows the empty state. An empty later page keeps the
                // list visible with the rows already loaded.
                if (mCurrentPage == CURRENT_PAGE && duoCaiListBean.getResult().getRecords() != null
                        && duoCaiListBean.getResult().getRecords().size() == 0) {
                    duo_cai_list_null.setVisibility(View.VISIBLE);
                    parent_bg_ll.setBackgroundResource(R.color.white);
                    duo_cai_list.setVisibility(View.GONE);
                } else {
                    duo_cai_list_null.setVisibility(View.GONE);
                    parent_bg_ll.setBackgroundResource(R.color._F7F7F7);
                    duo_cai_list.setVisibility(View.VISIBLE);
                }

                dataDTOS.addAll(duoCaiListBean.getResult().getRecords());
                duoCaiListAdapter.refresh(dataDTOS);
                duo_cai_list.refreshOrLoadComplete();
            }

            @Override
            public void getError(String msg) {
                ToastUtil.show(context, msg);
                // A refresh has cleared the held rows: the list shows what it holds.
                duoCaiListAdapter.notifyDataSetChanged();
                // The failed page is asked for again by the next load-more.
                if (mCurrentPage > CURRENT_PAGE) {
                    mCurrentPage--;
                }
                duo_cai_list.refreshOrLoadComplete();
            }
        });
    }

}
