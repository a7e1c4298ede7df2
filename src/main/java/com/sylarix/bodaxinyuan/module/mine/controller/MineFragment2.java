/*
 * Shows the "mine" tab: a header that switches between a logged-in profile (name, avatar, house
 * name) and a guest prompt, plus up to three server-defined menu sections whose items open pages
 * through JumpActivityUtils. refresMineContent is the hub. It runs when the view is created, on
 * local login and forced-logout broadcasts, and after logout. It picks the logged-in or guest menu
 * request by whether stored user info exists, then broadcasts "getDataSucceed". Links returned
 * with the menus are kept in fields and read later by the click handler. Update checking runs
 * checkVersion, then download, a signature comparison against the installed app, the
 * install-permission check and finally installApk, and onActivityResult resumes that chain when
 * the settings screen or the installer returns.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.dialog.TipDialog;
import com.sylarix.bodaxinyuan.common.permission.DefaultPermissHelper;
import com.sylarix.bodaxinyuan.common.permission.OnPermissionListener;
import com.sylarix.bodaxinyuan.common.view.CircleImageView;
import com.sylarix.bodaxinyuan.common.view.CommonRecyclerView;
import com.sylarix.bodaxinyuan.common.view.MyFragment;
import com.sylarix.bodaxinyuan.module.home.adapter.HomeRkAdapter;
import com.sylarix.bodaxinyuan.module.home.bean.HomeValueBean;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.MineInfoRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.VersionUpdateRsp;
import com.sylarix.bodaxinyuan.module.mine.module.CheckVersionModule;
import com.sylarix.bodaxinyuan.module.mine.module.DownLoadApkModule;
import com.sylarix.bodaxinyuan.module.mine.module.HomeNewValueModule;
import com.sylarix.bodaxinyuan.module.mine.module.LoginOutCleanDataUtil;
import com.sylarix.bodaxinyuan.module.mine.module.QueryMineInfoModule;
import com.sylarix.bodaxinyuan.module.mine.module.QuitLoginModule;
import com.sylarix.bodaxinyuan.utils.AppUtil;
import com.sylarix.bodaxinyuan.utils.ButtonUtils;
import com.sylarix.bodaxinyuan.utils.H5addressUtils;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.JumpActivityUtils;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.PermissionHintHelper;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;
import com.sylarix.bodaxinyuan.utils.StatusBarUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.sylarix.bodaxinyuan.webview.BrowserActivity;
import com.sylarix.bodaxinyuan.webview.TestH5EditActivity;
import com.sylarix.bodaxinyuan.webview.WebUrl;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Arrays;

public class MineFragment2 extends MyFragment implements View.OnClickListener {

    public static final String TAG = "MineFragment";
    private TextView men_jin_txt,wode_fuwu_txt,set_list_txt;
    private ImageView quit_btn,qiehuanzhanghao,mine_no_login_img;
    private CircleImageView mine_headview;
    private View root_view;
    private Button test_btn;
    private RecyclerView menjin_list,wode_fuwu_list,set_list;
    private TextView setting_username,setting_gongsi;
    private LinearLayout unlogin_img,login_text1,userinfo_layout, mine_jiashu,userinfo_layout_ll,mine_shiming_ll,layout_status_bar,login_user_ll_new,login_user_name;
    /**
     * Built in onCreate with full checking switched on. It drives the install-permission prompts
     * of the update flow and receives every permission result forwarded from
     * onRequestPermissionsResult.
     */
    private DefaultPermissHelper mPermissHelper;//权限回调接口
    /**
     * Set only after a download passes the signature comparison, just before installation starts.
     */
    private File apkFile;//下载的apk文件
    /**
     * Filled by a successful version check and read by download(), including the retry made when
     * the unknown-sources settings screen returns.
     */
    private String appPath;//apk路径网址
    private RelativeLayout go_MineInfoActivity;
    private ConstraintLayout mine_no_login_head;
    /**
     * Static so onRequestPermissionsResult can dismiss the hint shown by the most recent
     * getPermission call; each getPermission call replaces it with a new helper.
     */
    public static PermissionHintHelper hintHelper;
    private MineAdapter mineAdapter;
    /**
     * Request code for the unknown-sources settings screen; onActivityResult restarts download()
     * when that screen returns.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 1122;
    /**
     * Links from the server's "my info" menu entries. They stay empty strings until a menu
     * response with at least three entries arrives, and the click handler reads whatever value is
     * current at tap time.
     */
    private String shimingUrl="";
    private String userInfoUrl="";
    private String homeUserInfoUrl="";
    private HomeRkAdapter dropMenuMenJinAdapter,dropMenuFuWuAdapter,dropMenuSetAdapter;
    private LoginReceiver loginReceiver;
    public class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only login success and forced logout trigger work. "getDataSucceed" is also in the
            // filter, but refresMineContent sends that action itself, and ignoring it here keeps
            // one refresh from triggering another.
            String action = intent.getAction();
            if (TextUtils.equals("loginSucceed", action)|| TextUtils.equals("force-loginout-broadcast", action)) {
                refresMineContent();
                LoginNormalRsp userInfo = MyApplication.getInstance().getUserInfo();
                // After refreshing, a logged-in user whose active state is the string "0" is sent
                // straight to the password screen with their username. When userInfo is null, as
                // after a forced logout, this step is skipped.
                if (userInfo != null&&userInfo.getResult().getUserInfo().getActiveState().equals("0")) {
                    String username = userInfo.getResult().getUserInfo().getUsername();
                    Intent intent1 = new Intent(mActivity, XiuGaiPwdActivity.class);
                    intent1.putExtra("type","修改密码");
                    intent1.putExtra("username", username);
                    IntentUtil.startNewActivityWithData(mActivity, intent1);
                }
            }

        }
    }


    public MineFragment2() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissHelper = new DefaultPermissHelper();
        mPermissHelper.setFullCheck(true);
        loginReceiver = new LoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loginSucceed");
        intentFilter.addAction("force-loginout-broadcast");
        intentFilter.addAction("getDataSucceed");
        // Registered against the fragment's mActivity for the whole fragment lifetime; the
        // instance is kept in a field so onDestroy can unregister the same receiver.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(loginReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; it removes the exact receiver instance
        // registered there.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(loginReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment framework adds the
        // returned view itself. initView must run after this because every lookup goes through
        // root_view.
        root_view = inflater.inflate(R.layout.fragment_mine3, container, false);

        initView();

        return root_view;
    }
    /**
     * Returns without change when no adapter is set; otherwise the list height is fixed at 500
     * pixels, whatever the item count.
     */
    public void setGridViewHeightBasedOnChildren(CommonRecyclerView gridView) {
        // 获取列表对应的Adapter
        RecyclerView.Adapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = 500;
        gridView.setLayoutParams(params);
    }
    /**
     * Looks up every view from root_view, wires the clickable ones to this fragment's onClick,
     * then fills content. refresMineContent must come after the lookups because it changes
     * visibility and text on these views.
     */
    private void initView() {
        go_MineInfoActivity = root_view.findViewById(R.id.go_MineInfoActivity);
        go_MineInfoActivity.setOnClickListener(this);
        mine_shiming_ll=root_view.findViewById(R.id.mine_shiming_ll);
        mine_no_login_img=root_view.findViewById(R.id.mine_no_login_img);
        mine_no_login_head=root_view.findViewById(R.id.mine_no_login_head);
        login_user_ll_new=root_view.findViewById(R.id.login_user_ll_new);
        menjin_list = root_view.findViewById(R.id.menjin_list);
        men_jin_txt = root_view.findViewById(R.id.men_jin_txt);
        wode_fuwu_list = root_view.findViewById(R.id.wode_fuwu_list);
        wode_fuwu_txt = root_view.findViewById(R.id.wode_fuwu_txt);
        set_list = root_view.findViewById(R.id.set_list);
        set_list_txt = root_view.findViewById(R.id.set_list_txt);
        userinfo_layout_ll=root_view.findViewById(R.id.userinfo_layout_ll);
        layout_status_bar=root_view.findViewById(R.id.layout_status_bar);
        setting_gongsi=root_view.findViewById(R.id.setting_gongsi);
        test_btn=root_view.findViewById(R.id.test_btn);


        userinfo_layout = root_view.findViewById(R.id.userinfo_layout);
        mine_jiashu = root_view.findViewById(R.id.mine_jiashu);
        quit_btn = root_view.findViewById(R.id.quit_btn);
        qiehuanzhanghao = root_view.findViewById(R.id.qiehuanzhanghao);

        setting_username = root_view.findViewById(R.id.setting_username);

        mine_headview=root_view.findViewById(R.id.mine_headview);

        login_text1=root_view.findViewById(R.id.logintext1);
        login_text1.setOnClickListener(this);
        unlogin_img=root_view.findViewById(R.id.unlogin_img);
        login_user_name=root_view.findViewById(R.id.login_user_name);

        userinfo_layout.setOnClickListener(this);
        mine_jiashu.setOnClickListener(this);
        test_btn.setOnClickListener(this);

        quit_btn.setOnClickListener(this);
        qiehuanzhanghao.setOnClickListener(this);

        mine_shiming_ll.setOnClickListener(this);

        initMineRecyclerView();//列表初始化
        refresMineContent();//刷新列表内容

        // Alpha 0 makes the placeholder fully transparent, so the header background shows through
        // where the system status bar sits.
        addStatusViewWithColor(Color.argb(0, 255, 255, 255), layout_status_bar);

    }
    /**
     * 添加假的状态栏
     *
     * @param color 状态栏颜色
     * @param linearLayout 状态栏布局
     */
    private void addStatusViewWithColor(int color, LinearLayout linearLayout) {
        linearLayout.setBackgroundColor(color);
        // The cast requires the bar's parent in the layout to be a ConstraintLayout; any other
        // parent throws ClassCastException here.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)linearLayout.getLayoutParams();
        // Height comes from the system status bar, so the header content below starts under it;
        // setting the params back makes the new height take effect.
        params.height = StatusBarUtil.getStatusBarHeight(mActivity);
        linearLayout.setLayoutParams(params);
    }

    /**
     * 权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限组
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper gets every result first so its own pending checks resolve. 10002 is the code
        // getPermission uses, and the storage hint it showed is dismissed once that request
        // answers, whether granted or not.
        mPermissHelper.handlePermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10002) {
            if (hintHelper != null) {
                hintHelper.dismiss();
            }
        }
    }

    private void refresMineContent() {

        // Stored user info is the login signal here: non-null selects the logged-in layout and
        // null the guest layout.
        LoginNormalRsp userInfo = MyApplication.getInstance().getUserInfo();//读取sp已经保存的值
        Log.e("............",JsonUtil.toJson(userInfo));
        if (userInfo != null) { // 已经登录
            // Logged-in branch: asks for storage access, requests the logged-in menus and fetches
            // profile details. The views are switched right away, and the network callbacks fill
            // in text and lists later.
            getPermission();
            getLoginValue();
            getMineInfo();
            LoginNormalRsp.UserInfo loginUser = userInfo.getResult().getUserInfo();//用户信息的对象(登录接口)

            userinfo_layout_ll.setVisibility(View.GONE);
            mine_no_login_img.setVisibility(View.GONE);
            mine_no_login_head.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            login_user_ll_new.setVisibility(View.VISIBLE);
            setting_username.setText(loginUser.getRealname());
            login_user_name.setVisibility(View.VISIBLE);
            login_text1.setVisibility(View.GONE);
            quit_btn.setVisibility(View.VISIBLE);
            qiehuanzhanghao.setVisibility(View.VISIBLE);
            unlogin_img.setVisibility(View.GONE);

            // Avatar from the login response, with the default portrait shown while loading or on
            // failure. getMineInfo may later replace it with the avatar from its own response.
            Picasso.with(getContext())
                    .load(loginUser.getAvatar())
                    .placeholder(R.mipmap.touxiang)
                    .into(mine_headview);
            userInfo.getResult().getUserInfo().getUserType().equals("2");
        } else {
            // Guest branch: loads the guest menus and shows the login prompt, hiding the quit and
            // switch-account buttons and the house name.
            getNoLoginValue();
            userinfo_layout_ll.setVisibility(View.VISIBLE);
            mine_no_login_img.setVisibility(View.VISIBLE);
            mine_no_login_head.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            login_user_ll_new.setVisibility(View.GONE);
            unlogin_img.setVisibility(View.VISIBLE);
            setting_username.setText("未登录，请先");
            login_text1.setVisibility(View.VISIBLE);
            quit_btn.setVisibility(View.GONE);
            qiehuanzhanghao.setVisibility(View.GONE);
            setting_gongsi.setVisibility(View.GONE);
            login_user_name.setVisibility(View.GONE);

        }
        // Sent after both branches, so other listeners on the local bus learn that this tab was
        // refreshed.
        Intent intent = new Intent("getDataSucceed");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }
    //下载授权弹框的方法
    private void getPermission() {
        // A new helper is made on each call. It is dismissed right away when storage access is
        // already granted; otherwise it shows the explanation while the system dialog runs.
        hintHelper = new PermissionHintHelper();
        int permission1 = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean hasReadStorage = permission1 == PackageManager.PERMISSION_GRANTED;
        int permission2 = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasWriteStorage = permission2 == PackageManager.PERMISSION_GRANTED;
        // Both read and write must be granted; if either one is missing, both are requested
        // together.
        if (hasReadStorage && hasWriteStorage) {
            hintHelper.dismiss();//取消弹框
        } else {
            hintHelper.showPermissionHint(getActivity(), "需要访问您设备上的照片、视频、音频等媒体文件，该权限将用于门禁视频对讲功能。");

            //申请读写文件权限
            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // onRequestPermissionsResult matches this request code to dismiss the hint.
            requestPermissions(permissions, 10002);

        }
    }
    /**
     * Chooses the menu request by the same user-info test that refresMineContent uses.
     */
    private void getNewHomeValue() {
        if (MyApplication.getInstance().getUserInfo()!=null) {//登录状态
            getLoginValue();
        }else{//未登录状态
            getNoLoginValue();
        }
    }
    private void getLoginValue() {
        MyApplication.getInstance().getSharedPreferencesUtil();
        // The village id saved in shared preferences is sent with the request; an empty string is
        // sent when none is stored.
        String home_villageId=(String)SharedPreferencesUtil.getData("home_villageId","");
        HomeNewValueModule getHomeNewValueModule = new HomeNewValueModule(getActivity(), false);
        getHomeNewValueModule.getHomeValue(home_villageId);
        getHomeNewValueModule.setGetNewHomeListener(new HomeNewValueModule.GetNewHomeListener() {
            @Override
            public void getNewHomeSuccess(HomeValueBean homeValueBean) {

                JumpActivityUtils jumpActivityUtils=new JumpActivityUtils(getContext(),getActivity(),homeValueBean.getResult().getCustomerTel());
                // The "my info" entries are positional: index 0 feeds the personal-info link, 1
                // the family-members link and 2 the real-name link. With fewer than three entries,
                // all three keep their previous values.
                if(homeValueBean.getResult().getMyInfoMenu()!=null&&homeValueBean.getResult().getMyInfoMenu().size()>=3){
                    userInfoUrl=homeValueBean.getResult().getMyInfoMenu().get(0).getAndroidUrls();
                    homeUserInfoUrl=homeValueBean.getResult().getMyInfoMenu().get(1).getAndroidUrls();
                    shimingUrl=homeValueBean.getResult().getMyInfoMenu().get(2).getAndroidUrls();
                }

                    // Each menu group index fills one section: 0 the access-control list, 1 the
                    // services list and 2 the settings list. A response with two groups, for
                    // example, updates the first two sections and leaves the settings list with
                    // whatever adapter it had before.
                    if(homeValueBean.getResult().getMyMenu()!=null&&homeValueBean.getResult().getMyMenu().size()>=1){
                        men_jin_txt.setText(homeValueBean.getResult().getMyMenu().get(0).getNames());
                        dropMenuMenJinAdapter = new HomeRkAdapter(getContext(), getActivity(),homeValueBean.getResult().getMyMenu().get(0).getChildren());
                        menjin_list.setAdapter(dropMenuMenJinAdapter);
                        dropMenuMenJinAdapter.setOnItemClickListener(new HomeRkAdapter.OnItemClickListener() {//点击跳转
                            @Override
                            public void onItemClick(View view, int position) {
                                // The clicked item is looked up by position in the same children
                                // list that was given to the adapter, so positions line up.
                                JumpActivityUtils.JumpActivity(homeValueBean.getResult().getAppTitle(),homeValueBean.getResult().getMyMenu().get(0).getChildren().get(position));
                            }
                        });
                    }
                    if(homeValueBean.getResult().getMyMenu()!=null&&homeValueBean.getResult().getMyMenu().size()>=2){
                        wode_fuwu_txt.setText(homeValueBean.getResult().getMyMenu().get(1).getNames());
                        dropMenuFuWuAdapter = new HomeRkAdapter(getContext(), getActivity(),homeValueBean.getResult().getMyMenu().get(1).getChildren());
                        wode_fuwu_list.setAdapter(dropMenuFuWuAdapter);
                        dropMenuFuWuAdapter.setOnItemClickListener(new HomeRkAdapter.OnItemClickListener() {//点击跳转
                            @Override
                            public void onItemClick(View view, int position) {

                                JumpActivityUtils.JumpActivity(homeValueBean.getResult().getAppTitle(),homeValueBean.getResult().getMyMenu().get(1).getChildren().get(position));
                            }
                        });
                    }
                    if(homeValueBean.getResult().getMyMenu()!=null&&homeValueBean.getResult().getMyMenu().size()>=3){
                        set_list_txt.setText(homeValueBean.getResult().getMyMenu().get(2).getNames());
                        dropMenuSetAdapter = new HomeRkAdapter(getContext(), getActivity(),homeValueBean.getResult().getMyMenu().get(2).getChildren());
                        set_list.setAdapter(dropMenuSetAdapter);
                        dropMenuSetAdapter.setOnItemClickListener(new HomeRkAdapter.OnItemClickListener() {//点击跳转
                            @Override
                            public void onItemClick(View view, int position) {

                                JumpActivityUtils.JumpActivity(homeValueBean.getResult().getAppTitle(),homeValueBean.getResult().getMyMenu().get(2).getChildren().get(position));
                            }
                        });
                    }

            }

            @Override
            public void getNewHomeError() {
                // On failure, the stored real-name data and village id are cleared, so later
                // requests send an empty village id, and the guest menus are loaded instead.
                MyApplication.getInstance().getSharedPreferencesUtil();
                SharedPreferencesUtil.putData("userRealAuthVo", "");
                MyApplication.getInstance().getSharedPreferencesUtil();
                SharedPreferencesUtil.putData("home_villageId", "");

                getNoLoginValue();
            }


        });
    }
    /**
     * Guest menus are laid out differently: group 0 fills the settings section, and the
     * access-control and services sections are not touched.
     */
    private void getNoLoginValue() {
        HomeNewValueModule getHomeNewValueModule = new HomeNewValueModule(getActivity(), false);
        getHomeNewValueModule.getHomeNoValue();
        getHomeNewValueModule.setGetNewHomeListener(new HomeNewValueModule.GetNewHomeListener() {
            @Override
            public void getNewHomeSuccess(HomeValueBean homeValueBean) {
                // Only the real-name link (index 2) is taken from the guest "my info" menu; the
                // personal-info and family links keep their previous values.
                if(homeValueBean.getResult().getMyInfoMenu()!=null&&homeValueBean.getResult().getMyInfoMenu().size()>=3){
                    shimingUrl=homeValueBean.getResult().getMyInfoMenu().get(2).getAndroidUrls();
                }

                if(homeValueBean.getResult().getMyMenu()!=null&&homeValueBean.getResult().getMyMenu().size()>=1){
                    set_list_txt.setText(homeValueBean.getResult().getMyMenu().get(0).getNames());
                    dropMenuSetAdapter = new HomeRkAdapter(getContext(), getActivity(),homeValueBean.getResult().getMyMenu().get(0).getChildren());
                    set_list.setAdapter(dropMenuSetAdapter);
                    dropMenuSetAdapter.setOnItemClickListener(new HomeRkAdapter.OnItemClickListener() {//点击跳转
                        @Override
                        public void onItemClick(View view, int position) {

                            JumpActivityUtils.JumpActivity(homeValueBean.getResult().getAppTitle(),homeValueBean.getResult().getMyMenu().get(0).getChildren().get(position));
                        }
                    });
                }

            }

            @Override
            public void getNewHomeError() {}


        });
    }
    //已登录
    private void getMineInfo(){
        QueryMineInfoModule queryMineInfoModule=new QueryMineInfoModule(mActivity,true);
        queryMineInfoModule.getMineInfo();
        queryMineInfoModule.setQuerySuccessListener(new QueryMineInfoModule.QueryMineInfoListener() {
            @Override
            public void queryMineInfoSuccess(MineInfoRsp mineInfoRsp) {
                // Only the first result entry is used. Any exception, such as one from an empty
                // result list, is swallowed, leaving the login avatar and the house name view as
                // they were.
                try{
                    MineInfoRsp.ResultBean resultBean=mineInfoRsp.getResult().get(0);//读取房间信息
                    Picasso.with(getContext())
                            .load(mineInfoRsp.getResult().get(0).getAvatar())
                            .placeholder(R.mipmap.touxiang)
                            .into(mine_headview);
                    // The house name view, hidden in the guest branch, becomes visible only once
                    // this response arrives.
                    setting_gongsi.setVisibility(View.VISIBLE);
                    setting_gongsi.setText(resultBean.getHouseName());
                }catch (Exception e){
                }

            }

            @Override
            public void queryMineInfoError() {
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Login state is read once per click, from isLogined, and every branch below uses that
        // same value.
        boolean isLogin= MyApplication.getInstance().isLogined();
        switch (v.getId()) {
            case R.id.go_MineInfoActivity:
                // A fast repeated tap returns before any screen opens, so one burst of taps opens
                // one page.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                // Logged-in users get their profile page; everyone else is sent to login.
                Intent intent1= isLogin?new Intent(mActivity, MineInfoActivity.class): new Intent(mActivity, LoginActivity.class);
                IntentUtil.startNewActivityWithData(mActivity, intent1);
                break;
            case R.id.logintext1:
                //跳转登录页面
                Intent intent4 = new Intent(mActivity, LoginActivity.class);
                startActivity(intent4);
                break;
            case R.id.mine_baoxiu:
                MyApplication.getInstance().getUserInfo();
                String baoxiulu = H5addressUtils.getBXJL();
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent8 = new Intent(mActivity, BrowserActivity.class);
                intent8.putExtra("web_url", baoxiulu);
                IntentUtil.startNewActivityWithData(mActivity, intent8);
                break;
            case R.id.mine_shiming_ll:
                // If no real-name link has loaded yet (null or empty), the tap does nothing.
                if(shimingUrl!=null&&!shimingUrl.equals("")){
                    Intent intent12 = new Intent(mActivity, BrowserActivity.class);
                    intent12.putExtra("web_url", shimingUrl);
                    IntentUtil.startNewActivityWithData(mActivity, intent12);
                }

                break;
            case R.id.mine_bangzhuwendang:

                Intent intent14 = new Intent(mActivity, BrowserActivity.class);
                intent14.putExtra("web_url", WebUrl.bangzhuwendang);
                IntentUtil.startNewActivityWithData(mActivity, intent14);

                break;
            case R.id.userinfo_layout:
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                // Logged-in users open the personal-info link in the browser screen; it is an
                // empty string if the menu response has not arrived yet.
                if(isLogin){
                    Intent intent16 = new Intent(getContext(), BrowserActivity.class);
                    intent16.putExtra("web_url", userInfoUrl);
                    intent16.putExtra("web_title", "个人信息");
                    IntentUtil.startNewActivityWithData(mActivity, intent16);
                }else{
                    //跳转登录页面
                    Intent intent=new Intent(mActivity, LoginActivity.class);
                    IntentUtil.startNewActivityWithData(mActivity,intent);
                }

                break;
            case R.id.mine_jiashu:
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                if(isLogin){
                    Intent intent16 = new Intent(getContext(), BrowserActivity.class);
                    intent16.putExtra("web_url", homeUserInfoUrl);
                    intent16.putExtra("web_title", "家庭成员");
                    // Unlike the other branches, the context is cast to Activity here, which
                    // requires the fragment to be attached.
                    IntentUtil.startNewActivityWithData((Activity) getContext(), intent16);
                }else{
                    //跳转登录页面
                    Intent intent=new Intent(mActivity, LoginActivity.class);
                    IntentUtil.startNewActivityWithData(mActivity,intent);
                }

                break;
            case R.id.mine_xiugiamima:
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent2;
                if(isLogin){
                    String username = MyApplication.getInstance().getUserInfo().getResult().getUserInfo().getUsername();
                    intent2 = new Intent(mActivity, XiuGaiPwdActivity.class);
                    intent2.putExtra("type", "修改密码");
                    intent2.putExtra("username", username);
                }else{
                    //跳转登录页面
                    intent2=new Intent(mActivity, LoginActivity.class);
                }

                IntentUtil.startNewActivityWithData(mActivity, intent2);
                break;
            case R.id.mine_morenmenjin://设置默认门禁

                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent17 = isLogin?new Intent(mActivity, SetDefaultMenJinActivity.class): new Intent(mActivity, LoginActivity.class);
                IntentUtil.startNewActivityWithData(mActivity, intent17);
                break;
            case R.id.mine_menjindujiao://设置免提呼叫
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent18 =isLogin?new Intent(mActivity, SetMjHujiaoActivity.class): new Intent(mActivity, LoginActivity.class);
                IntentUtil.startNewActivityWithData(mActivity, intent18);
                break;
            case R.id.mine_fkewm: //访客二维码
                Intent intent19 = new Intent(mActivity, FkewmActivity.class);
                IntentUtil.startNewActivityWithData(mActivity, intent19);
                break;

            case R.id.quit_btn:
                //退出登录
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                // A confirmation dialog comes first; the logout request runs only after the user
                // confirms.
                exit();
                break;
            case R.id.qiehuanzhanghao:
                //切换账号
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent3=isLogin?new Intent(mActivity, ChangeUserActivity.class):new Intent(mActivity, LoginActivity.class);
                IntentUtil.startNewActivityWithData(mActivity, intent3);

                break;
            case R.id.test_btn:
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                Intent intent7 = new Intent(mActivity, TestH5EditActivity.class);
                IntentUtil.startNewActivityWithData(mActivity, intent7);

                break;

            case R.id.mine_jianchagengxin:
                String appVerionName = AppUtil.getAppVersionName(mActivity);
                LogUtil.i(TAG,"appVersionName:"+appVerionName);
                // The version name is split by fixed positions: "1.2.345" gives major "1", minor
                // "2" and revision "345". This assumes one-digit major and minor parts, and
                // substring throws if the name is shorter than four characters.
                String major = appVerionName.substring(0,1);
                String minor = appVerionName.substring(2,3);
                String rev = appVerionName.substring(4);
               // The revision is passed first, matching checkVersion's parameter order.
               checkVersion(rev,major,minor);

                break;
        }
    }

    /**
     * 安装apk的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 111 is the request code installApk uses, so returning from the installer closes the
            // host activity.
            case 111:
                mActivity.finish();
                break;

            // Returning from the unknown-sources settings screen starts the download again
            // whatever the result code; the install permission is checked again once the download
            // finishes.
            case GET_UNKNOWN_APP_SOURCES://启动app更新
                download();
                break;

        }
    }

    /**
     * Asks the user to allow installs from this app. Confirming opens the system setting with
     * GET_UNKNOWN_APP_SOURCES, so onActivityResult can resume the download.
     */
    private void showTip(){
        String title = getResources().getString(R.string.reminder);
        String requestInstall = getResources().getString(R.string.request_install_hint);
        TipDialog dialog = new TipDialog(mActivity, title, requestInstall, "取消", "确定");
        dialog.show();
        dialog.setSureListener(new TipDialog.TipSureListener() {
            @Override
            public void onSure() {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                IntentUtil.startNewActivityForResult(mActivity, GET_UNKNOWN_APP_SOURCES, intent);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
    }

    private void checkVersion(String revision, String major, String minor){
        CheckVersionModule checkVersionModule=new CheckVersionModule(mActivity,true);
        // The first argument is the fixed string "1"; revision, major and minor follow in that
        // order.
        checkVersionModule.checkVersion("1",
                revision,major, minor);
        checkVersionModule.setcheckVersionListener(new CheckVersionModule.CheckVersionListener() {
            @Override
            public void checkSuccess(VersionUpdateRsp versionUpdateRsp) {
                // Stored before any branching because download() reads the field, including the
                // later retry from onActivityResult.
                appPath = versionUpdateRsp.getResult().getAppPath();
                //弹出Android 8.0 权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (mActivity.getPackageManager().canRequestPackageInstalls()) {
                        download();//直接下载安装
                    } else {

                        // Install and storage permissions are requested together; a denial leads
                        // to the settings prompt instead of a download.
                        mPermissHelper.checkPermission(mActivity, new OnPermissionListener() {
                            @Override
                            public void OnPermissonResult(boolean isGranted) {
                                if (isGranted) {
                                    download();//授权完成下载安装
                                } else {
                                    //设置安装apk权限
                                    showTip();
                                }
                            }
                            @Override
                            public void OnRefusedPermisson(String... permissions) {

                            }
                        }, Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    //8.0以下
                    download();//直接下载安装
                }
            }

            @Override
            public void checkError() {
                ToastUtil.show(getContext(),"请求失败");
            }
        });
    }

    private void download(){
        DownLoadApkModule downLoadApkModule = new DownLoadApkModule(mActivity);
        downLoadApkModule.downloadApk(appPath);
        downLoadApkModule.setDownLoadApkSuccessListener(new DownLoadApkModule.DownLoadApkSuccessListener() {
            @Override
            public void downLoadSuccess(File file) {
                // The file is kept only if it is a package for this app signed the same way;
                // otherwise it is deleted, a toast is shown and nothing is installed.
                if (!isSignedLikeThisApp(mActivity, file)) {
                    if (file != null) {
                        file.delete();
                    }
                    ToastUtil.show(mActivity, "安装包校验失败");
                    return;
                }
                apkFile = file;
                checkIsAndroidO(mActivity, apkFile);
            }

            @Override
            public void downLoadError(String cause) {
                ToastUtil.show(mActivity, cause);
            }
        });
    }

    /**
     * Returns true only when the file exists, parses as a package, names this app's package, and
     * carries a non-empty signature array equal to the installed app's. Example: an archive with
     * this package name but a different signing certificate fails the final comparison and returns
     * false.
     */
    private boolean isSignedLikeThisApp(Context context, File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // getPackageArchiveInfo returns null when the file cannot be parsed, which counts as a
        // mismatch here.
        if (archive == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order, so a different count or order of
            // signatures also fails.
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package info cannot be found, the file is treated as not matching.
            return false;
        }
    }

    /**
     * 安装apk
     *
     * @param mContext 上下文
     * @param file     apk文件
     */
    private void checkIsAndroidO(Context mContext, File file) {
        // The install permission is checked again because it may have changed since the download
        // began.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mActivity.getPackageManager().canRequestPackageInstalls()) {
                installApk(mContext, file);
            } else {
               mPermissHelper.checkPermission(mActivity, new OnPermissionListener() {
                    @Override
                    public void OnPermissonResult(boolean isGranted) {
                        if (isGranted) {
                            installApk(mContext, file);
                        } else {
                            //提示用户要进行权限申请
                            ToastUtil.show(mActivity,
                                    getResources().getString(R.string.request_install_hint));
                            // On denial, the settings screen is opened with
                            // GET_UNKNOWN_APP_SOURCES. Its result restarts download(), so the file
                            // is downloaded and verified again before another install attempt.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                            IntentUtil.startNewActivityForResult((Activity) mContext, GET_UNKNOWN_APP_SOURCES, intent);

                        }
                    }
                    @Override
                    public void OnRefusedPermisson(String... permissions) {

                    }
                }, Manifest.permission.REQUEST_INSTALL_PACKAGES);
            }
        } else {
            installApk(mContext, file);
        }
    }

    /**
     * 安装apk
     *
     * @param context 上下文
     * @param file    apk文件
     */
    private void installApk(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.sylarix.bodaxinyuan.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the installer read the content URI this intent carries.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Request code 111 makes onActivityResult finish the host activity once the installer
        // returns.
        IntentUtil.startNewActivityForResult((Activity) context, 111, intent);
    }

    private void quitLogin() {
        QuitLoginModule quitLoginModule = new QuitLoginModule(mActivity, true);
        quitLoginModule.quitLogin();
        quitLoginModule.setLoginSuccessListener(new QuitLoginModule.QuitLoginListener() {
            @Override
            public void quitSuccess() {
                MyApplication.getInstance().getSharedPreferencesUtil();
                // Only a successful server logout clears the "tokin" preference. Both outcomes run
                // the shared cleanup, refresh the header and show the logout toast.
                SharedPreferencesUtil.putData("tokin", "");//token登录标识
                LoginOutCleanDataUtil.cleanUpData();
                refresMineContent();
                ToastUtil.showToast(mActivity, mActivity.getResources().getString(R.string.logout));
            }

            @Override
            public void quitError() {
                // The failure path runs the same cleanup and refresh, so the screen moves to its
                // post-logout state whether or not the server call succeeded.
                LoginOutCleanDataUtil.cleanUpData();
                refresMineContent();
                ToastUtil.showToast(mActivity, mActivity.getResources().getString(R.string.logout));
            }
        });
    }
    
    // 退出登录
    public void exit() {

        TipDialog dialog = new TipDialog(mActivity, "温馨提示", "您确定要退出登录吗？", "取消", "确定");
        dialog.show();
        // Only confirming starts the logout request; cancelling just closes the dialog without any
        // other action.
        dialog.setSureListener(new TipDialog.TipSureListener() {
            @Override
            public void onSure() {
                quitLogin();
            }

            @Override
            public void onCancel() {

            }
        });

    }

    //自定义布局管理器 实现不能滑动
    public class NoScrollLayoutManager extends LinearLayoutManager {
        /**
         * Both directions report that scrolling is not possible, so a RecyclerView using this
         * manager cannot scroll its own content.
         */
        public NoScrollLayoutManager(Context context) {
            super(context);
        }
        @Override
        public boolean canScrollVertically() {
            //直接返回false不允许滑动
            return false;
        }
        @Override
        public boolean canScrollHorizontally() {
            //直接返回false不允许滑动
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initMineRecyclerView() {
    }
}
