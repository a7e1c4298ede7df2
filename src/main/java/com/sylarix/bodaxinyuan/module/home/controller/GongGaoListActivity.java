/*
 * Shows a paged, pull-to-refresh list of notice records through GongGaoListAdapter, and switches
 * to a white empty-state layout when the first page comes back empty. Each getValue call asks
 * NoticeListModule for page mCurrentPage of ten records. Success appends the records to dataDTOS,
 * which the adapter also holds; failure shows a toast and steps the page back. A refresh clears
 * the rows and restarts at page 1, while a load-more advances one page.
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
import com.sylarix.bodaxinyuan.module.home.adapter.GongGaoListAdapter;
import com.sylarix.bodaxinyuan.module.home.bean.DuoCaiListBean;
import com.sylarix.bodaxinyuan.module.mine.controller.PullRecyclerView;
import com.sylarix.bodaxinyuan.module.mine.module.NoticeListModule;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GongGaoListActivity extends TitleBarActivity {

    private static final int PAGE_SIZE = 10;
    /**
     * This is the first page number. mCurrentPage starts here and a refresh returns to it.
     */
    private static final int CURRENT_PAGE = 1;

    private Context context;

    private PullRecyclerView gong_gao_list;
    private GongGaoListAdapter gongGaoListAdapter;

    private LinearLayout gong_gao_list_null;
    private LinearLayout parent_bg_ll;

    private int mCurrentPage = CURRENT_PAGE;
    /**
     * Grows by one page per successful request, and is the same list the adapter is given.
     */
    private List<DuoCaiListBean.ResultBean.RecordsBean> dataDTOS = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = GongGaoListActivity.this;
        setContentView(R.layout.activity_gong_gao_list);
        gong_gao_list = findViewById(R.id.gong_gao_list);
        gong_gao_list_null = findViewById(R.id.gong_gao_list_null);
        parent_bg_ll = findViewById(R.id.parent_bg_ll);

        gongGaoListAdapter = new GongGaoListAdapter(this, GongGaoListActivity.this, dataDTOS);
        // The adapter receives the same list both in its constructor and through setList.
        gongGaoListAdapter.setList(dataDTOS);
        gong_gao_list.setAdapter(gongGaoListAdapter);
        gong_gao_list.setLayoutManager(new LinearLayoutManager(this));
        gong_gao_list.setOnPullRefreshListener(new PullRecyclerView.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptied first so the page-1 records that come back are not appended after the
                // old ones.
                dataDTOS.clear();
                mCurrentPage = CURRENT_PAGE;
                getValue();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request is made; getError steps it back on failure.
                mCurrentPage++;
                getValue();
            }
        });
        getValue();
    }

    @Override
    protected void setActivityTitle(TitleView titleView) {
        titleView.setActivityTitle("公告列表");
    }

    private void getValue() {
        // Each request uses a new module whose listener is set right after the request goes out.
        NoticeListModule noticeListModule = new NoticeListModule(GongGaoListActivity.this, false);
        noticeListModule.getNoticeValue(mCurrentPage, 1, PAGE_SIZE);
        noticeListModule.setNoticeListener(new NoticeListModule.GetNoticeListener() {
            @Override
            public void getSuccess(DuoCaiListBean duoCaiListBean) {

                // For example, an empty page 1 shows the empty layout on white, while an empty
                // page 3 leaves the loaded rows visible on _F7F7F7.
                if (mCurrentPage == CURRENT_PAGE && duoCaiListBean.getResult().getRecords() != null
                        && duoCaiListBean.getResult().getRecords().size() == 0) {
                    gong_gao_list_null.setVisibility(View.VISIBLE);
                    parent_bg_ll.setBackgroundResource(R.color.white);
                    gong_gao_list.setVisibility(View.GONE);
                } else {
                    gong_gao_list_null.setVisibility(View.GONE);
                    parent_bg_ll.setBackgroundResource(R.color._F7F7F7);
                    gong_gao_list.setVisibility(View.VISIBLE);
                }

                dataDTOS.addAll(duoCaiListBean.getResult().getRecords());
                gongGaoListAdapter.refresh(dataDTOS);
                // An explicit redraw after refresh, whatever refresh itself does.
                gongGaoListAdapter.notifyDataSetChanged();
                gong_gao_list.refreshOrLoadComplete();
            }

            @Override
            public void getError(String msg) {
                ToastUtil.show(context, msg);
                // A refresh has cleared the held rows: the list shows what it holds.
                gongGaoListAdapter.notifyDataSetChanged();
                // The failed page is asked for again by the next load-more.
                if (mCurrentPage > CURRENT_PAGE) {
                    // For example, a failed page 3 returns mCurrentPage to 2; page 1 is never
                    // stepped below.
                    mCurrentPage--;
                }
                gong_gao_list.refreshOrLoadComplete();
            }
        });
    }
}
