/*
 * Pages through the user's messages, ten per request, into one growing list shown by
 * MessageListAdapter. Pull-to-refresh clears the list and restarts at page 1, while load-more
 * advances mCurrentPage; both then call getMessageList. Its callback appends the returned records,
 * switches between the list and the empty view, and tells PullRecyclerView whether another page
 * may exist. mCurrentPage and detainList are the state the refresh, load-more, success and error
 * handlers all read and change.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.CommonRecyclerView;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.mine.bean.MessageListRsp;
import com.sylarix.bodaxinyuan.module.mine.module.GetMessageModule;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends TitleBarActivity {
    private CommonRecyclerView rv_pre_ewm;

    private PullRecyclerView message_listview;

    /**
     * Pages are numbered from 1 here; the success and error handlers treat page 1 as the first
     * load and anything above it as a later page.
     */
    private static final int CURRENT_PAGE = 1;

    private static final int PAGE_SIZE = 10;

    private int mCurrentPage = CURRENT_PAGE;

    private int mPageSize = PAGE_SIZE;

    private MessageListAdapter messageListAdapter;

    private LinearLayout recycle_list_null;

    /**
     * Holds the records of every page loaded since the last refresh, in arrival order; the adapter
     * is handed this same list.
     */
    private List<MessageListRsp.Record> detainList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagelist);
    }

    @Override
    protected void setActivityTitle(TitleView _titleView) {
        _titleView.setActivityTitle("消息列表");
        getMessageList();
        initView();
    }

    private void initView() {
        recycle_list_null = findViewById(R.id.recycle_list_null);
        message_listview = findViewById(R.id.message_listview);
        detainList = new ArrayList<>();
        messageListAdapter = new MessageListAdapter(this);
        messageListAdapter.setList(detainList);
        message_listview.setAdapter(messageListAdapter);
        message_listview.setLayoutManager(new LinearLayoutManager(this));
        message_listview.setOnPullRefreshListener(new PullRecyclerView.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared before the request so a fresh page 1 replaces the shown records instead
                // of being appended after them.
                detainList.clear();
                mCurrentPage = 1;
                getMessageList();
            }

            @Override
            public void onLoadMore() {
                // Moved forward before the request; if this page fails, setError steps it back so
                // the next load-more asks for the same page again.
                mCurrentPage++;
                getMessageList();
            }
        });
    }
    private void getMessageList(){
        GetMessageModule getMessageModule=new GetMessageModule(this,true);
        // Page number and size go to the module as strings. For example, the third load-more after
        // a refresh sends "4" and "10".
        getMessageModule.getMessagelist(mCurrentPage+"",PAGE_SIZE+"");
        getMessageModule.setGetOtherDeviceListener(new GetMessageModule.GetMessageSccessListener() {
            @Override
            public void setSuccess(MessageListRsp messageListRsp) {
                // Only the first page can show the empty view. An empty later page just ends the
                // list, so the records already loaded stay visible.
                if (mCurrentPage==1) {
                    if (messageListRsp.getResult().getRecords() == null || messageListRsp.getResult().getRecords()   .size() ==   0) {
                        recycle_list_null.setVisibility(View.VISIBLE);
                        message_listview.setVisibility(View.GONE);
                    } else {
                        recycle_list_null.setVisibility(View.GONE);
                        message_listview.setVisibility(View.VISIBLE);
                    }
                }else{
                    recycle_list_null.setVisibility(View.GONE);
                    message_listview.setVisibility(View.VISIBLE);
                }
                // A null record list is treated as empty, so the append loop and the page-size
                // check below still run and hasMore is set to false.
                List<MessageListRsp.Record> list=messageListRsp.getResult().getRecords();
                if (list == null) {
                    list = new ArrayList<>();
                }
                for (MessageListRsp.Record record:list){
                    detainList.add(record);
                }
                messageListAdapter.setList(detainList);
                messageListAdapter.notifyDataSetChanged();
                // Ends the pull-refresh or load-more state of whichever gesture started this
                // request, before hasMore is updated.
                message_listview.refreshOrLoadComplete();
                // Only a full page of 10 records turns load-more on. A shorter page is the last
                // one and turns it off.
                if (list.size() >= PAGE_SIZE) {
                    message_listview.setHasMore(true);
                } else {
                    message_listview.setHasMore(false);
                }
            }

            @Override
            public void setError() {
                // A failed later page keeps the loaded messages shown and is asked for again on
                // the next load-more. A failure of the first page shows the empty view.
                message_listview.refreshOrLoadComplete();
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                    return;
                }
                recycle_list_null.setVisibility(View.VISIBLE);
                message_listview.setVisibility(View.GONE);
            }
        });
    }
}
