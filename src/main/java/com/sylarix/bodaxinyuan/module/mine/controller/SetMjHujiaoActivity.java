/*
 * Shows who currently answers door-entry calls and lets the user pick a different answerer.
 * initView finds the header views, builds an adapter over the result of a new OtherisListener, and
 * registers the row callback; getHomeListener then queries the server. Its success callback looks
 * through the result for entries whose isListener equals "1", puts that person's name, village
 * alias and avatar in the header, and hands the whole result to the adapter. Choosing a row sends
 * its id through SetDefaultListenerModule, and a successful response runs getHomeListener again so
 * both the header and the rows are rebuilt from the server.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.CommonRecyclerView;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.mine.bean.OtherisListener;
import com.sylarix.bodaxinyuan.module.mine.module.QueryListenerModule;
import com.sylarix.bodaxinyuan.module.mine.module.SetDefaultListenerModule;
import com.squareup.picasso.Picasso;

public class SetMjHujiaoActivity extends TitleBarActivity {

    private CommonRecyclerView recyclerview_menjinlistener;
    private MjHujiaoAdapter mjHujiaoAdapter;
    private View item_cutline;
    private TextView setting_username , setting_gongsi,tv_setDefaultmjHujiao;
    private ImageView setting_usericon;

    /**
     * Holds the OtherisListener created in initView until the first successful query replaces it
     * with the server's response.
     */
    private OtherisListener otherisListeners;

    @Override
    protected void setActivityTitle(TitleView barView) {
        barView.setActivityTitle("门禁呼叫优先设置");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setmjhujiao);
        // initView must come first, because the query callback writes to the header views and the
        // adapter that it creates.
        initView();
        //获取接听列表
        getHomeListener();
    }
    //获取接听列表
    private void getHomeListener(){
        Log.e("TAG", "getHomeListener: " );
        QueryListenerModule queryListenerModule = new QueryListenerModule(SetMjHujiaoActivity.this,true);
        queryListenerModule.queryHomeListener();
        queryListenerModule.setQueryHomeListener(new QueryListenerModule.QueryHomeListener() {
            @Override
            public void querySuccess(OtherisListener otherisListener) {

                otherisListeners = otherisListener;
                // Set to true by the first entry marked "1" and stays true for the rest of the
                // loop.
                Boolean hasisListening=false;
                // Each matching entry overwrites the header, so if several entries are marked "1",
                // the last one's name and alias are shown.
                for (int i=0;i<otherisListeners.getResult().size();i++){
                    //有接听者
                    if(otherisListeners.getResult().get(i).getIsListener()!=null &&
                            otherisListeners.getResult().get(i).getIsListener().equals("1")){
                        setting_username.setText(otherisListeners.getResult().get(i).getRealname());
                        setting_gongsi.setText(otherisListeners.getResult().get(i).getVillageAlias());
                        String avatar=otherisListeners.getResult().get(i).getAvatar();
                        // An empty avatar skips loading, so the image view keeps whatever picture
                        // it already had.
                        if(!TextUtils.isEmpty(avatar)) {
                            Picasso.with(SetMjHujiaoActivity.this).load(avatar).placeholder(R.mipmap.touxiang).into(setting_usericon);
                        }
                        hasisListening=true;
                    }

                    // This runs once per entry: for rows [0, 1], the first pass writes 当前无接听者 and
                    // hides the alias, and the second pass replaces it with the listener and shows
                    // the alias. An empty result never enters the loop, so the header is left
                    // untouched.
                    if(!hasisListening){
                        setting_username.setText("当前无接听者");
                        setting_gongsi.setVisibility(View.GONE);
                    }else{
                        setting_gongsi.setVisibility(View.VISIBLE);
                    }
                }
                // The callback argument is the same object just stored in otherisListeners, so the
                // rows and the header come from one response.
                mjHujiaoAdapter.setList(otherisListener.getResult());
                mjHujiaoAdapter.notifyDataSetChanged();

            }

            @Override
            public void queryError() {

            }
        });

    }
    private void initView() {

        recyclerview_menjinlistener = findViewById(R.id.recyclerview_menjinlistener);
        item_cutline=findViewById(R.id.item_cutline);
        setting_usericon=findViewById(R.id.setting_usericon);
        setting_username=findViewById(R.id.setting_username);
        setting_gongsi=findViewById(R.id.setting_gongsi);
        tv_setDefaultmjHujiao=findViewById(R.id.tv_setDefaultmjHujiao);

        item_cutline.setVisibility(View.GONE);
        //隐藏设置默认门禁的控件。
        tv_setDefaultmjHujiao.setVisibility(View.GONE);
        otherisListeners = new OtherisListener();
        // The adapter starts with the result of a freshly created bean; rows appear only after
        // setList in the query callback.
        mjHujiaoAdapter = new MjHujiaoAdapter(SetMjHujiaoActivity.this, otherisListeners.getResult());

        recyclerview_menjinlistener.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_menjinlistener.setAdapter(mjHujiaoAdapter);

          //设置接听者
            mjHujiaoAdapter.setOnClickSetJieTingListerner(new MjHujiaoAdapter.OnClickSetJieTingListerner(){
                       @Override
                       public void onClick(String id) {

                           //请求接口设置接听者。
                           SetDefaultListenerModule setDefaultListenerModule = new SetDefaultListenerModule(SetMjHujiaoActivity.this,true);
                           // id picks who becomes the listener. On success the list is
                           // fetched again, so the header and rows match the server.
                           setDefaultListenerModule.setDefalutListener(id);
                           setDefaultListenerModule.setGetOtherDeviceListener(new SetDefaultListenerModule.SetDefaultSccessListener() {
                               //设置接听者成功，重新获取数据并刷新list。
                               @Override
                               public void setSuccess(String code) {
                                   getHomeListener();
                               }

                               @Override
                               public void setError() {

                               }
                           });

                       }
                   });

    }

}
