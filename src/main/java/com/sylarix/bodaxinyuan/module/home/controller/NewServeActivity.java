/*
 * Lists the latest-service entries ten at a time in a pull-to-refresh list. Each request makes a
 * new GetNewServeModule for mCurrentPage, and the reply is appended to dataDTOS, the list the
 * adapter shows. Pull-to-refresh clears the rows and starts again at page 1, while load-more moves
 * to the next page.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.mine.bean.NewServeBean;
import com.sylarix.bodaxinyuan.module.mine.controller.PullRecyclerView;
import com.sylarix.bodaxinyuan.module.mine.module.GetNewServeModule;

import java.util.ArrayList;
import java.util.List;

public class NewServeActivity extends TitleBarActivity {
    private NewServeAdapter newServeAdapter;
    private PullRecyclerView rv_newserve;
    private List<NewServeBean.ResultDTO.DataDTO> dataDTOS;
    /**
     * Pages are numbered from 1.
     */
    private static final int CURRENT_PAGE = 1;
    private static final int PAGE_SIZE = 10;
    private int mCurrentPage = CURRENT_PAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_serve);
        getPage();
        initView();
    }

    private void initView() {
        dataDTOS = new ArrayList<>();
        rv_newserve = findViewById(R.id.rv_newserve);
        newServeAdapter = new NewServeAdapter(this, dataDTOS);
        newServeAdapter.setList(dataDTOS);
        rv_newserve.setAdapter(newServeAdapter);
        rv_newserve.setLayoutManager(new LinearLayoutManager(this));
        rv_newserve.setOnPullRefreshListener(new PullRecyclerView.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are cleared before the request, so a failed refresh leaves the list empty.
                dataDTOS.clear();
                mCurrentPage = CURRENT_PAGE;
                getPage();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, and the error path steps it back.
                mCurrentPage++;
                getPage();
            }
        });
    }

    private void getPage() {
        GetNewServeModule getNewServeModule = new GetNewServeModule(this, true);
        // Page number and size are sent as strings; for example, page 2 with size 10 is sent as
        // "2" and "10".
        getNewServeModule.getNewServe(mCurrentPage + "", PAGE_SIZE + "");
        getNewServeModule.setGetViagglelxListener(new GetNewServeModule.GetNewServeListener() {
            @Override
            public void getNewServeSuccess(NewServeBean bean) {
                // Appends rather than replaces, so a refresh relies on the earlier clear to avoid
                // duplicate rows.
                dataDTOS.addAll(bean.getResult().getData());
                newServeAdapter.refresh(dataDTOS);
                newServeAdapter.notifyDataSetChanged();
                // Ends the list's pull-refresh or load-more state; an error ends it too.
                rv_newserve.refreshOrLoadComplete();
            }

            @Override
            public void getNewServeError() {
                // A refresh has cleared the held rows: the list shows what it holds.
                newServeAdapter.notifyDataSetChanged();
                // The failed page is asked for again by the next load-more.
                if (mCurrentPage > CURRENT_PAGE) {
                    // Example: a load-more from page 2 asks for page 3. On error the counter drops
                    // back to 2, so the next load-more asks for 3 again. The counter never goes
                    // below 1.
                    mCurrentPage--;
                }
                rv_newserve.refreshOrLoadComplete();
            }
        });

    }

    @Override
    protected void setActivityTitle(TitleView mTitleView) {
        mTitleView.setActivityTitle("最新服务");
    }
}
