/*
 * Shows the access-control doors fetched from the server and lets the user make one the default.
 * onCreate builds the list views around an adapter over menJinList, then getMjList queries the
 * server; its success callback switches between the list and an empty-state view and replaces
 * menJinList. Tapping a row opens a confirmation dialog naming that door. Confirming sends the
 * door's doorIndexCode through SetAccesscontrol, and on success the list is fetched again so the
 * rows come from the server. menJinList is shared by the adapter, the dialog and the request, so a
 * clicked position indexes the list the adapter was last given.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.dialog.TipDialog;
import com.sylarix.bodaxinyuan.common.view.BaseRecycleAdapter;
import com.sylarix.bodaxinyuan.common.view.CommonRecyclerView;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.mine.bean.MenJinListRsp;
import com.sylarix.bodaxinyuan.module.mine.module.QueryMjListModule;
import com.sylarix.bodaxinyuan.module.mine.module.SetAccesscontrol;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SetDefaultMenJinActivity extends TitleBarActivity implements  View.OnClickListener {

    private CommonRecyclerView recyclerview_menjin;
    private MenJinAdapter menJinAdapter;
    private LinearLayout recycle_list_null,parent_bg_ll;

    /**
     * Starts empty so the adapter has a non-null list before the first response arrives; each
     * successful query in getMjList replaces the whole list rather than editing it.
     */
    private List<MenJinListRsp.ResultBean> menJinList = new ArrayList<MenJinListRsp.ResultBean>();


    @Override
    protected void setActivityTitle(TitleView barView) {
        barView.setActivityTitle("默认门禁设置");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mrmenjin);
        // initView has to run before the query, because the query callback writes to the views and
        // the adapter that initView creates.
        initView();
        getMjList();
    }

    private void initView() {
        recyclerview_menjin = findViewById(R.id.recyclerview_menjin);
        recycle_list_null=findViewById(R.id.recycle_list_null);
        parent_bg_ll= findViewById(R.id.parent_bg_ll);

        menJinAdapter = new MenJinAdapter(this,menJinList);
        menJinAdapter.setList(menJinList);
        recyclerview_menjin.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_menjin.setAdapter(menJinAdapter);

        // The clicked position is used directly as an index into menJinList, which is also the
        // adapter's list, so the prompt and the request refer to the row that was tapped.
        menJinAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, RecyclerView.ViewHolder holder, Object bean) {
                showTipDialog(position);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void showTipDialog(final int position){
        // Used only in the prompt text: a door named A gives the message 将A设置为默认门禁.
        String AcsDevName = menJinList.get(position).getAcsDevName();
        final TipDialog dialog = new TipDialog(SetDefaultMenJinActivity.this,"温馨提示","将"+AcsDevName+"设置为默认门禁");
        dialog.show();
        dialog.setSureListener(new TipDialog.TipSureListener() {
            @Override
            public void onSure() {
                // Only confirming sends the request; cancelling closes the dialog and leaves the
                // default unchanged.
                setAccesscontrol(position);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    //门禁列表
    private void getMjList(){
        QueryMjListModule queryMjListModule=new QueryMjListModule(SetDefaultMenJinActivity.this,true);
        queryMjListModule.setLoginSuccessListener(new QueryMjListModule.QueryMjListListener() {
            @Override
            public void queryMjListSuccess(MenJinListRsp menJinListRsp) {
                //有数据时显示列表，否则显示空状态
                if(menJinListRsp.getResult()!=null && menJinListRsp.getResult().size()>0){
                    // A non-empty result shows the list on a gray background; a null or empty
                    // result shows the empty-state image on white instead.
                    recycle_list_null.setVisibility(View.GONE);
                    recyclerview_menjin.setVisibility(View.VISIBLE);
                    parent_bg_ll.setBackgroundResource(R.color.gray4);
                }
                else{//空数据，展示提示图片
                    recycle_list_null.setVisibility(View.VISIBLE);
                    recyclerview_menjin.setVisibility(View.GONE);
                    parent_bg_ll.setBackgroundResource(R.color.white);
                }

                // The field itself is replaced, so the adapter must be handed the new list before
                // it is redrawn; a null or empty result is passed on as it is.
                menJinList = menJinListRsp.getResult();
                menJinAdapter.setList(menJinList);
                menJinAdapter.notifyDataSetChanged();
            }

            @Override
            public void queryMjListError() {

            }
        });
        queryMjListModule.getList();
    }

    //设置门禁
    private void setAccesscontrol(int position){
        SetAccesscontrol setAccesscontrol = new SetAccesscontrol(SetDefaultMenJinActivity.this,true);
        // doorIndexCode identifies the door to the server; if it is null or empty, the user sees a
        // toast and no request is sent.
        String doorIndexCode = menJinList.get(position).getDoorIndexCode();
        if(TextUtils.isEmpty(doorIndexCode)){
            ToastUtil.show(SetDefaultMenJinActivity.this,"参数错误请稍后重试");
            return;
        }
        setAccesscontrol.setAccesscontrol(doorIndexCode);
        setAccesscontrol.setQuerySuccessListener(new SetAccesscontrol.QuerySetAccesscontrolListener() {
            @Override
            public void querySetAccesscontrolSuccess() {
                // The list is fetched again instead of being patched locally, so which door is the
                // default always comes from the server's answer.
                getMjList();
            }

            @Override
            public void querySetAccesscontrolError() {

            }
        });

    }

}
