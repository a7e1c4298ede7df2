/*
 * Shows one message. The message id and name come from the launching Intent, and the name titles
 * the screen at once. The id is sent through GetMessageDetailModule to fetch the record. On
 * success, the fetched name, creation time and content fill the three text views and replace the
 * title; on error nothing changes. getMsgDetail sends whatever msgId holds when onCreate reaches
 * it, so setActivityTitle has to have filled it by then, or the empty default id is requested.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.mine.bean.MessageDetailRsp;
import com.sylarix.bodaxinyuan.module.mine.module.GetMessageDetailModule;

public class MessageDetailActivity extends TitleBarActivity {


    TextView message_title;
    TextView message_time;
    TextView message_content;
    /**
     * Starts empty and is overwritten when setActivityTitle reads the extras; getStringExtra gives
     * null if the launcher did not put MsgId.
     */
    private String msgId = "";
    private String MsgName="";

    @Override
    protected void setActivityTitle(TitleView _titleView) {
        msgId = getIntent().getStringExtra("MsgId");
        MsgName=getIntent().getStringExtra("MsgName");
        _titleView.setActivityTitle(MsgName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagedetail);
        getMsgDetail(msgId);
        initView();
    }
    private void initView() {
        message_title=findViewById(R.id.message_title);
        message_time=findViewById(R.id.message_time);
        message_content=findViewById(R.id.message_content);
    }
    private void getMsgDetail(String msgId){
        GetMessageDetailModule getMessageDetailModule=new GetMessageDetailModule(this,true);
        getMessageDetailModule.getMessageDetail(msgId);
        getMessageDetailModule.setGetOtherDeviceListener(new GetMessageDetailModule.GetMessageDetailSccessListener() {
            @Override
            public void setSuccess(MessageDetailRsp messageDetailRsp) {
                String messageName=messageDetailRsp.getResult().getMessageName();
                message_title.setText(messageName);
                message_time.setText(messageDetailRsp.getResult().getCreateTime());
                message_content.setText(messageDetailRsp.getResult().getMessageContent());
                // Replaces the title taken from the MsgName extra with the server's name.
                // MessageListAdapter passes only MsgId, so for launches from the list the fetched
                // name is the one that reaches the title.
                getTitleView().setActivityTitle(messageName);
            }

            // A failed request leaves the title and the three text views as they were.
            @Override
            public void setError() {

            }
        });
    }
}
