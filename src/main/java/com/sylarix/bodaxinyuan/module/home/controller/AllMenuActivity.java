/*
 * Shows every cached home-page menu entry except the one named "全部" in a grid, and routes taps on
 * those entries. The entries come from the JSON that shared preferences hold under "homeDataJson".
 * initView parses it once into moreIndexMenu, and both the adapter and the click handler index
 * that list by position. A tap is sent to a web page, a native screen, the login screen or the
 * door flow, based on login state, access rights, stored village id and entry name. The "其它门禁"
 * entry fetches a device list, lets the user pick from a popup and passes the chosen door code to
 * openDoor.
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

public class AllMenuActivity extends TitleBarActivity {

    private Context context;
    private RecyclerView all_menu_list;
    /**
     * Filtered menu list whose positions match adapter positions, so the click handler reads the
     * tapped entry with moreIndexMenu.get(position).
     */
    private List<HomeValueBean.indexMenuListBean> moreIndexMenu = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_menu);
        all_menu_list=findViewById(R.id.all_menu_list);
        context = this;
        initView();
    }

    @Override
    protected void setActivityTitle(TitleView mTitleView) {
       mTitleView.setActivityTitle("全部功能");
    }

    private void initView() {
        MyApplication.getInstance().getSharedPreferencesUtil();
        String homeDataJson = (String) SharedPreferencesUtil.getData("homeDataJson", "");
        // Precondition: the home JSON must already be stored, because getResult().getAllMenu() is
        // read with no null checks.
        HomeValueBean homeValueBean = JsonUtil.fromJson(homeDataJson, HomeValueBean.class);
        List<HomeValueBean.indexMenuListBean> allMenu = homeValueBean.getResult().getAllMenu();
        for (HomeValueBean.indexMenuListBean indexMenuListBean : allMenu) {
            String names = indexMenuListBean.getNames();
            // Entries named "全部" are dropped, so a cached list [A, 全部, B] shows two tiles, A and
            // B, in that order.
            if(names.equals("全部")){
                continue;
            }
            moreIndexMenu.add(indexMenuListBean);
        }
        HomeHeadAdapter beanHomeHeadAdapter = new HomeHeadAdapter(this, moreIndexMenu, R.layout.item_homehead_adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);

        all_menu_list.setLayoutManager(gridLayoutManager);
        all_menu_list.setAdapter(beanHomeHeadAdapter);
        // The same list object goes to the constructor and to setList, and then a full refresh is
        // forced, so the grid shows exactly moreIndexMenu.
        beanHomeHeadAdapter.setList(moreIndexMenu);
        beanHomeHeadAdapter.notifyDataSetChanged();
        beanHomeHeadAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, RecyclerView.ViewHolder holder, Object data) {
                // Ignores a tap that ButtonUtils judges too close to the previous one, so a double
                // tap does not open two screens.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                if (MyApplication.getInstance().isLogined()) {
                    //已登录
                    MyApplication.getInstance().getSharedPreferencesUtil();
                    String villageId = (String) SharedPreferencesUtil.getData("home_villageId", "");
                    // While no "home_villageId" is stored, entries with accessRights 2 open their
                    // web page directly and skip the name-based dispatch below.
                    if (moreIndexMenu.get(position).getAccessRights() == 2 && villageId.equals("")){
                        Intent goIntent = new Intent(AllMenuActivity.this, BrowserActivity.class);
                        String andriod_url = moreIndexMenu.get(position).getAndroidUrls();
                        MyApplication.getInstance().getSharedPreferencesUtil();
                        String tokin = (String) SharedPreferencesUtil.getData("tokin", "");
                        // A stored "tokin" is appended with a literal "?", so an Android URL
                        // ending in /pay becomes /pay?SsoToken=abc.
                        if (tokin != null && !"".equals(tokin)) {
                            //说明先登录
                            goIntent.putExtra("web_url", andriod_url + "?SsoToken=" + tokin);
                        } else {
                            //没登录
                            goIntent.putExtra("web_url", andriod_url);
                        }
                        goIntent.putExtra("web_title", moreIndexMenu.get(position).getNames());
                        IntentUtil.startNewActivityWithData(AllMenuActivity.this, goIntent);
                        return;
                    }
                    // In every other case the entry name picks the action; any unmatched entry
                    // with a non-empty Android URL opens in the browser without the token.
                    String type = moreIndexMenu.get(position).getNames();
                    if (TextUtils.equals("其它门禁", type)) {
                        getOherDevice();
                    } else if (TextUtils.equals("一键开门", type)) {
                        // Passing null makes openDoor show the fixed no-permission page instead of
                        // contacting a door.
                        openDoor(null);
                    } else if (TextUtils.equals("访客预约", type)) {
                        Intent intent = new Intent(AllMenuActivity.this, FkyyFirstActivity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals("最新服务", type)) {

                            Intent intent = new Intent(AllMenuActivity.this, NewServeActivity.class);
                            startActivity(intent);
                    } else if (!TextUtils.isEmpty(moreIndexMenu.get(position).getAndroidUrls())) {
                            Intent goIntent = new Intent(AllMenuActivity.this, BrowserActivity.class);
                            String andriod_url = moreIndexMenu.get(position).getAndroidUrls();
                            MyApplication.getInstance().getSharedPreferencesUtil();
                            String tokin = (String) SharedPreferencesUtil.getData("tokin", "");
                            goIntent.putExtra("web_url", andriod_url);
                            goIntent.putExtra("web_title", moreIndexMenu.get(position).getNames());
                            IntentUtil.startNewActivityWithData(AllMenuActivity.this, goIntent);
                    }
                } else {
                    //未登录
                    if (moreIndexMenu.get(position).getAccessRights() != 0) {
                        //跳转到登录界面
                        Intent intent = new Intent(AllMenuActivity.this, LoginActivity.class);
                        IntentUtil.startNewActivityWithData(AllMenuActivity.this, intent);
                    }

                }


            }
        });
    }


    /**
     * A null code opens a fixed web page titled "暂无权限" and returns; a non-null code is handed to a
     * new OpenDoorModule built with this activity and true.
     */
    private void openDoor(String doorIndexCode) {
        if (doorIndexCode == null) {
            Intent goIntent = new Intent(AllMenuActivity.this, BrowserActivity.class);
            goIntent.putExtra("web_url", "https://doors.example/fkyy/NotOpen.html");
            goIntent.putExtra("web_title", "暂无权限");
            IntentUtil.startNewActivityWithData(this, goIntent);
            return;
        }
        DeviceInfoResponse selfDeviceRsp = new DeviceInfoResponse();
        OpenDoorModule openDoorModule = new OpenDoorModule(this, true);
        openDoorModule.setOpenDoor(doorIndexCode);
    }



    private void getOherDevice() {
        // The request is started first and the listener is attached after it: on success the
        // picker popup is shown, and an error message is toasted.
        OtherDeviceModule module = new OtherDeviceModule(this, true);
        module.getOherDevice();
        module.setGetOtherDeviceListener(new OtherDeviceModule.GetOherDeviceSuccessListener() {
            @Override
            public void getOherDeviceSuccess(List<OtherMenJinRsp.ResultBean> result) {
                showDialogQitamenjin(result);
            }
            @Override
            public void getOherDeviceError(String error) {
                ToastUtil.show(context, error);
            }
        });
    }

    /**
     * Builds two parallel lists, names for the popup and door codes for openDoor, and drops
     * results with an empty device name from both so their indices stay aligned. Example: results
     * named [A, empty, C] give names [A, C] and codes [codeA, codeC], and picking position 1 opens
     * codeC.
     */
    private void showDialogQitamenjin(List<OtherMenJinRsp.ResultBean> result) {
        ArrayList<String> acsDevNameList = new ArrayList<>();
        ArrayList<String> codeList = new ArrayList<>();

        for (int i = 0; i < result.size(); i++) {
            String acsDevName = result.get(i).getAcsDevName();
            String acsDevIndexCode = result.get(i).getAcsDevIndexCode();
            String doorIndexCode = result.get(i).getDoorIndexCode();
            if (!TextUtils.isEmpty(acsDevName)) {
                acsDevNameList.add(acsDevName);
                codeList.add(doorIndexCode);
            }
        }
        // When every result lacks a name, a retry toast is shown instead of an empty popup.
        if(acsDevNameList.size()==0){
            ToastUtil.show(this,"数据异常请稍后重试");
            return;
        }
        PopWindowUtil util = new PopWindowUtil(this);
        util.showQitamenjinDialog(this, acsDevNameList);
        util.setOnGetDialogDate(new PopWindowUtil.OnGetDialogDate() {
            @Override
            public void ongetData(String text, int position) {
                Log.e("TAG", "ongetData: 123");
                openDoor(codeList.get(position));
            }

        });

    }
}
