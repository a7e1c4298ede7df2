/*
 * Shows the extra home menu entries in a five-column grid and routes a tap by the entry's
 * displayed name. The entries come from the home JSON stored in shared preferences under
 * homeDataJson, not from a request made here. Taps that repeat too fast are ignored, and a user
 * who is not logged in is sent to the login screen. For the other-door-access entry, the device
 * list is fetched and shown in a pop-up, and the picked door's code is sent to the open-door
 * module.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.BaseRecycleAdapter;
import com.sylarix.bodaxinyuan.common.view.CommonRecyclerView;
import com.sylarix.bodaxinyuan.common.view.PopWindowUtil;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.home.bean.HomeValueBean;
import com.sylarix.bodaxinyuan.module.mine.bean.DeviceInfoResponse;
import com.sylarix.bodaxinyuan.module.mine.bean.OtherMenJinRsp;
import com.sylarix.bodaxinyuan.module.mine.controller.LoginActivity;
import com.sylarix.bodaxinyuan.module.mine.module.OpenDoorModule;
import com.sylarix.bodaxinyuan.module.mine.module.OtherDeviceModule;
import com.sylarix.bodaxinyuan.utils.ButtonUtils;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.sylarix.bodaxinyuan.webview.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *      更多界面
 */
public class HomeMoreActivity extends TitleBarActivity {
    private static final String TAG = HomeMoreActivity.class.getSimpleName();
    private CommonRecyclerView recyclerview_home_more;
    private Context context;
    /**
     * Backs both the adapter and the click handler, because tap positions are looked up here; it
     * must stay in the same order as the grid.
     */
    private List<HomeValueBean.indexMenuListBean>  moreIndexMenu = new ArrayList<>();


    @Override
    protected void setActivityTitle(TitleView mTitleView) {
        String title = getIntent().getStringExtra("app_title");
        mTitleView.setActivityTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homemore);
        context = this;
        initView();
    }

    private void initView() {
        MyApplication.getInstance().getSharedPreferencesUtil();
        // Precondition: a home JSON must already be stored under this key, since the parsed result
        // is dereferenced right away.
        String homeDataJson = (String) SharedPreferencesUtil.getData("homeDataJson", "");
        HomeValueBean homeValueBean = JsonUtil.fromJson(homeDataJson, HomeValueBean.class);
        recyclerview_home_more =  findViewById(R.id.recyclerview_home_more);
        List<HomeValueBean.indexMenuListBean> indexMenu = homeValueBean.getResult().getMoreIndexMenu();
        moreIndexMenu.addAll(indexMenu);
        //加载首页功能选项入口
        HomeHeadAdapter homeFunadapter = new HomeHeadAdapter(this, moreIndexMenu, R.layout.item_homehead_adapter);
        // Five cells per row.
        GridLayoutManager functiongLayoutManager = new GridLayoutManager(this, 5);
        recyclerview_home_more.setLayoutManager(functiongLayoutManager);
        recyclerview_home_more.setAdapter(homeFunadapter);
        // The same list goes to setList so the base adapter's count matches what HomeHeadAdapter
        // binds from its constructor list.
        homeFunadapter.setList(moreIndexMenu);
        homeFunadapter.notifyDataSetChanged();

        homeFunadapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos,RecyclerView.ViewHolder holder, Object data) {

                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                if (MyApplication.getInstance().isLogined()) {

                    // Routing is keyed on the entry's display text, so a change to that text
                    // changes which branch runs. An entry that matches no name and has no URL does
                    // nothing.
                    String names = moreIndexMenu.get(pos).getNames();

                    if (TextUtils.equals("其它门禁", names)) {
                        getOherDevice();

                    } else if (TextUtils.equals("一键开门", names)) {
                        //开门
                        openDoor(null);
                    } else if (TextUtils.equals("访客预约", names)) {
                        Intent intent = new Intent(HomeMoreActivity.this, FkyyFirstActivity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals("最新服务", names)) {
                        Intent intent = new Intent(HomeMoreActivity.this, NewServeActivity.class);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(moreIndexMenu.get(pos).getUrls())) {
                        Intent intent = new Intent(HomeMoreActivity.this, BrowserActivity.class);
                        String urls = moreIndexMenu.get(pos).getUrls();
                        MyApplication.getInstance().getSharedPreferencesUtil();
                        String fileNames = (String) SharedPreferencesUtil.getData("tokin", "");
                        intent.putExtra("web_url", urls);
                        intent.putExtra("web_title", moreIndexMenu.get(pos).getNames());
                        IntentUtil.startNewActivityWithData(HomeMoreActivity.this, intent);
                    }


                } else {
                    // When not logged in, every entry leads to the login screen instead.
                    Intent intent = new Intent(HomeMoreActivity.this, LoginActivity.class);
                    IntentUtil.startNewActivityWithData(HomeMoreActivity.this, intent);
                }
            }
        });
        homeFunadapter.notifyDataSetChanged();
    }

    /**
     * 开门
     */
    private void openDoor(String code) {
        // The one-tap-open entry always passes null, which shows a no-permission web page instead
        // of opening anything. A code otherwise comes only from the door picked in the other-door
        // pop-up.
        if (code == null) {
            //跳去暂无权限页面
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("web_url", "https://portal.example/fkyy/NotOpen.html");
            intent.putExtra("web_title", "暂无权限");
            IntentUtil.startNewActivityWithData(this, intent);
        } else {
            DeviceInfoResponse deviceInfoResponse = new DeviceInfoResponse();
            OpenDoorModule openDoorModule = new OpenDoorModule(this, true);
            // The open request itself is made by OpenDoorModule with the door code.
            openDoorModule.setOpenDoor(code);
        }
    }


    /**
     * 获取其他门禁
     */
    private void getOherDevice() {
        // A new module is made per tap. On success the list goes to the pop-up builder; on failure
        // the error text is shown as a toast.
        OtherDeviceModule otherDeviceModule = new OtherDeviceModule(this, true);
        otherDeviceModule.getOherDevice();
        otherDeviceModule.setGetOtherDeviceListener(new OtherDeviceModule.GetOherDeviceSuccessListener() {
            @Override
            public void getOherDeviceSuccess(List<OtherMenJinRsp.ResultBean> data) {
                showDialogQitamenjin(data);

            }

            @Override
            public void getOherDeviceError(String e) {
                ToastUtil.show(context, e);
            }
        });
    }

    /**
     * 其他门禁弹框
     */
    private void showDialogQitamenjin(List<OtherMenJinRsp.ResultBean> data) {

        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> codes = new ArrayList<>();
        // Builds two parallel lists, keeping only entries with a non-empty device name, so one
        // pop-up position indexes both. Example: names Gate1, empty, Gate2 with door codes d1, d2,
        // d3 give items Gate1, Gate2 and codes d1, d3, so picking position 1 opens d3.
        for (int i = 0; i < data.size(); i++) {
            String acsDevName = data.get(i).getAcsDevName();
            String acsDevIndexCode = data.get(i).getAcsDevIndexCode();
            String doorIndexCode = data.get(i).getDoorIndexCode();
            if (!TextUtils.isEmpty(acsDevName)) {
                items.add(acsDevName);
                codes.add(doorIndexCode);
            }
        }
        // If no device has a name, a retry toast is shown and no pop-up appears.
        if (items.size()==0){
            ToastUtil.show(this,"数据异常请稍后重试");
            return;
        }

        PopWindowUtil popWindowUtil = new PopWindowUtil(this);
        popWindowUtil.showQitamenjinDialog(HomeMoreActivity.this,items);
        popWindowUtil.setOnGetDialogDate(new PopWindowUtil.OnGetDialogDate() {
            @Override
            public void ongetData(String code, int pos) {
                Log.e(TAG, "ongetData: 123");
                // The door code is chosen by the dialog position, not by the code argument the
                // dialog passes.
                openDoor(codes.get(pos));
            }
        });

    }
}
