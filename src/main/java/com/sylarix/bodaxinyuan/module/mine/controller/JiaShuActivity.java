/*
 * Lists family members and lets the user invite a new one. The list loads when the screen is
 * created, again on every resume, and on pull-to-refresh, each time through a new
 * QueryJiaShuListModule. A successful query hands the returned list to the adapter; both success
 * and error end the refresh indicator. Tapping the invite row opens AddFamilyMemberActivity in its
 * add mode.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.mine.bean.JiaShuListBean;
import com.sylarix.bodaxinyuan.module.mine.module.QueryJiaShuListModule;
import com.sylarix.bodaxinyuan.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 家属
 */
public class JiaShuActivity  extends TitleBarActivity implements View.OnClickListener{

    private LinearLayout yaoqingjiashu;
    private PullRecyclerView jiashulist;
    private JIashuAdapter jIashuAdapter;
    private List<JiaShuListBean.ResultDTO> jiaShuListBeans;


    @Override
    protected void setActivityTitle(TitleView titleBar) {
        titleBar.setActivityTitle("家庭成员");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiashu);
        initView();
        getMjList();
    }

    private void initView() {
        yaoqingjiashu = findViewById(R.id.yaoqingjiashu);
        jiashulist = findViewById(R.id.jiashulist);
        yaoqingjiashu.setOnClickListener(this);

        // Starts the adapter on an empty list so getItemCount has a non-null list before the first
        // response arrives.
        List<JiaShuListBean.ResultDTO> list = new ArrayList<>();
        jIashuAdapter = new JIashuAdapter(this, list);
        jiashulist.setLayoutManager(new LinearLayoutManager(this));
        jiashulist.setAdapter(jIashuAdapter);

        jiashulist.setOnPullRefreshListener(new PullRecyclerView.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                getMjList();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }
    private void getMjList() {
        QueryJiaShuListModule queryJiaShuListModule = new QueryJiaShuListModule(this, true);
        // The listener is set before getList starts the request.
        queryJiaShuListModule.setQuerySuccessListener(new QueryJiaShuListModule.QueryJiaShuListener() {
            @Override
            public void queryJiaShuListSuccess(List<JiaShuListBean.ResultDTO> data) {
                // The field and the adapter now share one list, so rows deleted in the adapter
                // disappear from this field as well.
                jiaShuListBeans=data;
                jIashuAdapter.refresh(jiaShuListBeans);
                jiashulist.refreshOrLoadComplete();
            }

            @Override
            public void queryJiaShuListError() {
                // On error the rows already shown stay as they were; only the refresh spinner is
                // stopped.
                jiashulist.refreshOrLoadComplete();
            }
        });
        queryJiaShuListModule.getList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yaoqingjiashu://邀请家属
                Intent infocheck = new Intent(JiaShuActivity.this, AddFamilyMemberActivity.class);
                // Type "1" with an empty State is the add mode, while the adapter's edit click
                // sends type "2", the row's state and the bean.
                infocheck.putExtra("type", "1");
                infocheck.putExtra("State", "");
                IntentUtil.startNewActivityWithData(this, infocheck);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so a fresh start sends two list requests; it also
        // reloads after returning from AddFamilyMemberActivity.
        getMjList();
    }
}
