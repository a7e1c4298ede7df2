/*
 * Drives the account screen: it inflates the layout, makes this fragment the click handler for the
 * rows and buttons, and fills the header from the login record held by MyApplication. A local
 * broadcast receiver, registered in onCreate and removed in onDestroy, redraws the header after a
 * login or a forced logout and may send the user to the password screen. The update path runs
 * checkVersion, then download, then the signature comparison, then checkIsAndroidO and installApk.
 * On Android 8.0 and later an install-permission prompt is added to that path. Logout goes through
 * a confirmation dialog before quitLogin clears local data and redraws the header.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.dialog.TipDialog;
import com.sylarix.bodaxinyuan.common.permission.DefaultPermissHelper;
import com.sylarix.bodaxinyuan.common.permission.OnPermissionListener;
import com.sylarix.bodaxinyuan.common.view.CircleImageView;
import com.sylarix.bodaxinyuan.common.view.MyFragment;
import com.sylarix.bodaxinyuan.module.mine.bean.HomeRspNew;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.VersionUpdateRsp;
import com.sylarix.bodaxinyuan.module.mine.module.CheckVersionModule;
import com.sylarix.bodaxinyuan.module.mine.module.DownLoadApkModule;
import com.sylarix.bodaxinyuan.module.mine.module.LoginOutCleanDataUtil;
import com.sylarix.bodaxinyuan.module.mine.module.QuitLoginModule;
import com.sylarix.bodaxinyuan.utils.AppUtil;
import com.sylarix.bodaxinyuan.utils.ButtonUtils;
import com.sylarix.bodaxinyuan.utils.H5addressUtils;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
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

/**
 * 我的页面
 */
public class MineFragment extends MyFragment implements View.OnClickListener {
    /**
     * Log tag, used when the app version name is printed before an update check.
     */
    public static final String TAG = "MineFragment";

    /**
     * Layout inflated in onCreateView; initView finds every child view through it, so it must be
     * assigned before initView runs.
     */
    private View root_view;

    /**
     * Menu rows found by ID in initView; a click on any of them goes to onClick, which picks the
     * target screen by view ID.
     */
    private LinearLayout mine_morenmenjin;
    private LinearLayout mine_fkewm;
    private LinearLayout mine_jiashu;
    private LinearLayout mine_jianchagengxin;
    private LinearLayout mine_bangzhuwendang;
    private LinearLayout mine_xiugiamima;
    private LinearLayout mine_menjindujiao;
    private LinearLayout mine_myinfo;
    private LinearLayout mine_baoxiu;


    /**
     * Spacer that addStatusViewWithColor sizes to the status bar height, so the content below
     * starts under the system bar.
     */
    private LinearLayout layout_status_bar;

    /**
     * Header texts, set only when a user record exists: the second shows the real name or a login
     * prompt, the first shows the text from getXiaoquName.
     */
    private TextView setting_gongsi;
    private TextView setting_username;

    /**
     * 头像
     */
    private CircleImageView mine_headview;

    /**
     * The first two buttons are shown only when logged in; test_btn opens TestH5EditActivity.
     */
    private Button quit_btn;
    private Button qiehuanzhanghao;
    private Button test_btn;
    /**
     * Header area; tapping it opens LoginActivity only when no one is logged in.
     */
    private LinearLayout userinfo_layout;
    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    private LoginReceiver receiver;
    /**
     * Finds all views, registers this fragment as their click listener, draws the header from the
     * current login state and sizes the status bar spacer, which reads mActivity from MyFragment.
     */
    private void initView(){
        layout_status_bar = root_view.findViewById(R.id.layout_status_bar);
        mine_morenmenjin = root_view.findViewById(R.id.mine_morenmenjin);
        setting_gongsi = root_view.findViewById(R.id.setting_gongsi);
        mine_fkewm = root_view.findViewById(R.id.mine_fkewm);
        mine_jiashu = root_view.findViewById(R.id.mine_jiashu);
        test_btn = root_view.findViewById(R.id.test_btn);
        userinfo_layout = root_view.findViewById(R.id.userinfo_layout);
        quit_btn = root_view.findViewById(R.id.quit_btn);
        qiehuanzhanghao = root_view.findViewById(R.id.qiehuanzhanghao);
        mine_jianchagengxin = root_view.findViewById(R.id.mine_jianchagengxin);
        mine_bangzhuwendang = root_view.findViewById(R.id.mine_bangzhuwendang);
        setting_username = root_view.findViewById(R.id.setting_username);
        mine_xiugiamima = root_view.findViewById(R.id.mine_xiugiamima);
        mine_menjindujiao = root_view.findViewById(R.id.mine_menjindujiao);
        mine_headview = root_view.findViewById(R.id.mine_headview);
        mine_myinfo = root_view.findViewById(R.id.mine_myinfo);
        mine_baoxiu = root_view.findViewById(R.id.mine_baoxiu);

        mine_jianchagengxin.setOnClickListener(this);
        mine_bangzhuwendang.setOnClickListener(this);
        mine_myinfo.setOnClickListener(this);
        mine_baoxiu.setOnClickListener(this);
        userinfo_layout.setOnClickListener(this);
        mine_jiashu.setOnClickListener(this);
        test_btn.setOnClickListener(this);
        mine_menjindujiao.setOnClickListener(this);
        mine_morenmenjin.setOnClickListener(this);
        mine_fkewm.setOnClickListener(this);
        mine_xiugiamima.setOnClickListener(this);
        quit_btn.setOnClickListener(this);
        qiehuanzhanghao.setOnClickListener(this);
        // Draws the header at once, so the first frame already shows the cached login state.
        refresMineContent();

        // An alpha of 0 makes the spacer fully transparent; only its height matters.
        addStatusViewWithColor(Color.argb(0,255,255,255),layout_status_bar);
    }

    /**
     * 修改状态栏高度和颜色
     * @param color
     * @param linearLayout
     */
    private void addStatusViewWithColor(int color, LinearLayout linearLayout) {
        linearLayout.setBackgroundColor(color);
        // The cast requires the spacer's parent to be a LinearLayout, because getLayoutParams
        // returns the parent's params type; any other parent throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(mActivity);
        linearLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view exists, because both update paths and
        // onRequestPermissionsResult use it.
        mPermissHelper = new DefaultPermissHelper();
        mPermissHelper.setFullCheck(true);
        //注册登录成功广播
        receiver = new LoginReceiver();
        // Three actions share one receiver; onReceive acts only on loginSucceed and
        // force-loginout-broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction("loginSucceed");
        //强制退出登录广播消息
        filter.addAction("force-loginout-broadcast");
        filter.addAction("getDataSucceed");
        // LocalBroadcastManager delivers only broadcasts sent through it inside this app process.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in the callback that mirrors onCreate, so no broadcast reaches
        // refresMineContent after the fragment is destroyed.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the helper so that the OnPermissionListener callbacks in
        // checkVersion and checkIsAndroidO are called.
        mPermissHelper.handlePermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView();
        // Created after initView and used only by the update check to show a banner while the
        // install permission is requested.
        hintHelper = new PermissionHintHelper();
        return root_view;
    }


    /**
     * Redraws the header from MyApplication.getUserInfo(). A non-null record shows the name, the
     * community text, the avatar and the logout and switch buttons, and sets the admin-only rows.
     * A null record shows a login prompt and hides the two buttons.
     */
    private void refresMineContent(){
        MyApplication.getInstance().getSharedPreferencesUtil();
        String homeDataJson = (String) SharedPreferencesUtil.getData("homeDataJson","");
        HomeRspNew homeRspNew = JsonUtil.fromJson(homeDataJson,HomeRspNew.class);
        LoginNormalRsp loginNormalRsp = MyApplication.getInstance().getUserInfo();
        if (loginNormalRsp != null){
            LoginNormalRsp.UserInfo userInfo = loginNormalRsp.getResult().getUserInfo();
            setting_username.setText(userInfo.getRealname());
            quit_btn.setVisibility(View.VISIBLE);
            qiehuanzhanghao.setVisibility(View.VISIBLE);
            setting_gongsi.setVisibility(View.VISIBLE);
            setting_gongsi.setText(userInfo.getXiaoquName());
            // Picasso loads the avatar URL in the background and shows the default head image
            // until the image arrives.
            Picasso.with(getContext())
                    .load(userInfo.getAvatar())
                    .placeholder(R.mipmap.touxiang)
                    .into(mine_headview);
            // A userType of "2" hides the family-member and door-call rows; any other value, such
            // as "1", shows both of them.
            if (loginNormalRsp.getResult().getUserInfo().getUserType().equals("2")){
                //不是管理员
                mine_jiashu.setVisibility(View.GONE);
                mine_menjindujiao.setVisibility(View.GONE);
            }else {
                //是管理员
                mine_jiashu.setVisibility(View.VISIBLE);
                mine_menjindujiao.setVisibility(View.VISIBLE);
            }
        }else {
            // Logged-out state: only the two buttons are hidden here; the admin-only rows and the
            // community text keep whatever visibility they had before.
            setting_username.setText("请登录");
            quit_btn.setVisibility(View.GONE);
            qiehuanzhanghao.setVisibility(View.GONE);
        }


    }

    /**
     * Last downloaded package that passed the signature check; it is passed on to checkIsAndroidO.
     */
    private File apkFile;
    private DefaultPermissHelper mPermissHelper;
    private PermissionHintHelper hintHelper;
    /**
     * Request code for the unknown-sources settings screen; when that screen returns,
     * onActivityResult runs download() again.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 0x462;
    /**
     * Download address from the latest version check; download() reads it again when returning
     * from settings.
     */
    private String appPath;
    @Override
    public void onClick(View v) {
        // Login state is read once per click; most rows send a logged-out user to LoginActivity
        // instead of their own screen.
        boolean isLogin = MyApplication.getInstance().isLogined();
        switch (v.getId()){
            case R.id.userinfo_layout:
                // ButtonUtils drops rapid repeat taps, so one gesture cannot start two activities.
                if (ButtonUtils.isFastDoubleClick()) return;//多次触发了
                if (!isLogin){
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    IntentUtil.startNewActivityWithData(mActivity, intent);
                }

                break;
            case R.id.mine_morenmenjin:
                if (ButtonUtils.isFastDoubleClick()) return;
                Intent intent1 = isLogin ? new Intent(mActivity,SetDefaultMenJinActivity.class) : new Intent(mActivity,LoginActivity.class);
                IntentUtil.startNewActivityWithData(mActivity, intent1);
                break;
            // This row has no double-tap guard and no login check, so the QR screen opens in
            // either state.
            case R.id.mine_fkewm:
                Intent intent2 = new Intent(mActivity,FkewmActivity.class);
                IntentUtil.startNewActivityWithData(mActivity, intent2);
                break;
            case R.id.mine_jiashu:
                if (ButtonUtils.isFastDoubleClick()) return;
                Intent intent3 = isLogin ? new Intent(mActivity,JiaShuActivity.class) : new Intent(mActivity,LoginActivity.class);
                IntentUtil.startNewActivityWithData(mActivity, intent3);
                break;
            case R.id.mine_jianchagengxin:
                String versionName = AppUtil.getAppVersionName(mActivity);
                LogUtil.i(TAG,"appVersionName:" + versionName);

                // Slicing at fixed positions expects one-digit major and minor parts: "1.0.11"
                // gives major "1", minor "0", build "11", while "1.10.2" gives minor "1" and build
                // "0.2".
                String majorVersion = versionName.substring(0, 1);// 1.0.11主版本号
                String minorVersion = versionName.substring(2, 3);// 次版本号
                String build = versionName.substring(4);          // 编译版本号

                checkVersion(build, majorVersion, minorVersion);
                break;
            case R.id.mine_bangzhuwendang:
                Intent intent4 = new Intent(mActivity, BrowserActivity.class);
                // The help page opens in the in-app browser through the web_url extra.
                intent4.putExtra("web_url", WebUrl.bangzhuwendang);
                IntentUtil.startNewActivityWithData(mActivity, intent4);
                break;
            case R.id.mine_xiugiamima:
                if (ButtonUtils.isFastDoubleClick()) return;
                if (isLogin){
                    //登陆了
                    LoginNormalRsp loginNormalRsp = MyApplication.getInstance().getUserInfo();
                    String username = loginNormalRsp.getResult().getUserInfo().getUsername();
                    Intent intent30 = new Intent(mActivity,XiuGaiPwdActivity.class);
                    intent30.putExtra("type","修改密码");
                    intent30.putExtra("username",username);
                    IntentUtil.startNewActivityWithData(mActivity, intent30);
                }else {
                    Intent intent30 = new Intent(mActivity,LoginActivity.class);
                    IntentUtil.startNewActivityWithData(mActivity, intent30);
                }
                break;
            case R.id.mine_menjindujiao:
                if (ButtonUtils.isFastDoubleClick()) return;
                Intent intent31 = isLogin ? new Intent(mActivity, SetMjHujiaoActivity.class) : new Intent(mActivity,LoginActivity.class);
                IntentUtil.startNewActivityWithData(mActivity, intent31);

                break;
            case R.id.mine_myinfo:
                if (ButtonUtils.isFastDoubleClick()) return;
                Intent intent5 = isLogin ? new Intent(mActivity, MineInfoActivity.class) : new Intent(mActivity,LoginActivity.class);
                IntentUtil.startNewActivityWithData(mActivity, intent5);
                break;
            case R.id.quit_btn:
                if (ButtonUtils.isFastDoubleClick()) return;
                // exit() only shows the confirmation; the logout itself happens in quitLogin after
                // 确定 is pressed.
                exit();
                break;
            case R.id.qiehuanzhanghao:
                if (ButtonUtils.isFastDoubleClick()) return;
                Intent intent6 = isLogin ? new Intent(mActivity,ChangeUserActivity.class) : new Intent(mActivity,LoginActivity.class);
                IntentUtil.startNewActivityWithData(mActivity, intent6);
                break;
            case R.id.mine_baoxiu:
                // The login check comes before the double-tap guard here, so a logged-out tap
                // always reaches LoginActivity.
                if (!isLogin) {
                    IntentUtil.startNewActivityWithData(mActivity, new Intent(mActivity, LoginActivity.class));
                    break;
                }
                LoginNormalRsp loginNormalRsp = MyApplication.getInstance().getUserInfo();
                String phone = loginNormalRsp.getResult().getUserInfo().getPhone();
                String username = loginNormalRsp.getResult().getUserInfo().getUsername();
                // The repair-record page address comes from H5addressUtils and opens in the in-app
                // browser.
                String baoxiulu = H5addressUtils.getBXJL();
                if (ButtonUtils.isFastDoubleClick()) return;
                Intent intent8 = new Intent(mActivity, BrowserActivity.class);
                intent8.putExtra("web_url", baoxiulu);
                IntentUtil.startNewActivityWithData(mActivity, intent8);
                break;
            case R.id.test_btn:
                if (ButtonUtils.isFastDoubleClick()) return;
                // Opens the H5 test screen in either login state.
                Intent intent20 = new Intent(mActivity,TestH5EditActivity.class);
                IntentUtil.startNewActivityWithData(mActivity, intent20);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the installer request code from installApk: returning from the installer finishes
        // the host activity whatever resultCode is. Returning from unknown-sources settings
        // downloads the package again, and the install then passes through checkIsAndroidO once
        // more.
        switch (requestCode) {
            case 111:
                mActivity.finish();
                break;
            case GET_UNKNOWN_APP_SOURCES:
                download();
                break;
        }
    }

    /**
     * Shown when the runtime install permission is denied: 确定 opens the system unknown-sources
     * settings for a result, so onActivityResult can retry the download; 取消 closes the dialog.
     */
    private void showTip() {
        String title = getResources().getString(R.string.reminder);
        String message = getResources().getString(R.string.request_install_hint);
        TipDialog dialog = new TipDialog(mActivity, title, message, "取消", "确定");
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


    /**
     * Asks the server through CheckVersionModule with "1" and the three version parts. On success
     * it stores the download path and decides whether permission is needed before downloading;
     * checkError is empty, so nothing more happens here on failure.
     */
    private void checkVersion(String build, String majorVersion, String minorVersion) {
        CheckVersionModule module = new CheckVersionModule(mActivity, true);
        module.checkVersion("1", build, majorVersion, minorVersion);
        module.setcheckVersionListener(new CheckVersionModule.CheckVersionListener() {
            @Override
            public void checkSuccess(VersionUpdateRsp rsp) {
                appPath = rsp.getResult().getAppPath();

                //安卓8.0后增加应用安装位置权限控制
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    if (mActivity.getPackageManager().canRequestPackageInstalls()) {
                        download();
                    } else {
                        if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.REQUEST_INSTALL_PACKAGES) == PackageManager.PERMISSION_GRANTED) {
                            download();
                        } else {
                            // The hint banner stays up while the system request is pending and is
                            // dismissed in both callbacks.
                            hintHelper.showPermissionHint(mActivity, "请求安装未知应用来源的权限，用于软件的升级更新。");
                            mPermissHelper.checkPermission(mActivity, new OnPermissionListener() {
                                        @Override
                                        public void OnPermissonResult(boolean isGranted) {
                                            hintHelper.dismiss();
                                            // If the permission is granted the download starts; if
                                            // it is denied, showTip offers the settings route.
                                            if (isGranted)
                                                download();
                                            else
                                                showTip();
                                        }

                                        @Override
                                        public void OnRefusedPermisson(String... permissions) {
                                            hintHelper.dismiss();
                                        }
                                    }
                                    , android.Manifest.permission.REQUEST_INSTALL_PACKAGES);
                        }
                    }
                } else {
                    // Before 8.0 there is no per-app install grant, so the download starts at
                    // once.
                    download();
                }


            }

            @Override
            public void checkError() {
            }
        });
    }


    /**
     * Downloads appPath. On success the file goes through the signature check before any install;
     * on failure the module's message is shown as a toast.
     */
    private void download() {
        DownLoadApkModule mModule = new DownLoadApkModule(mActivity);
        mModule.downloadApk(appPath);
        mModule.setDownLoadApkSuccessListener(new DownLoadApkModule.DownLoadApkSuccessListener() {
            @Override
            public void downLoadSuccess(File outFile) {
                // A package with a different package name or signature is deleted and never
                // installed, and a toast reports the failed check.
                if (!isSignedLikeThisApp(mActivity, outFile)) {
                    outFile.delete();
                    ToastUtil.show(mActivity, "安装包校验失败");
                    return;
                }
                apkFile = outFile;
                checkIsAndroidO(mActivity,apkFile);
            }

            @Override
            public void downLoadError(String message) {
                ToastUtil.show(mActivity, message);
            }

        });
    }
    /**
     * Returns true only when the archive parses, declares this app's package name and has a
     * signature array equal to the installed app's, element by element in order; any null package
     * info or signature array gives false.
     */
    private boolean isSignedLikeThisApp(Context context, File file) {
        if (file == null) return false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null || archive.signatures == null || installed.signatures == null) return false;
            if (!context.getPackageName().equals(archive.packageName)) return false;
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Second permission gate, at install time. If granted, it installs; if denied, it shows a
     * toast and opens unknown-sources settings for a result, and on return onActivityResult
     * downloads again. OnRefusedPermisson is empty.
     */
    private void checkIsAndroidO(Context mContext,File mFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){//Android O 版本及以上
            if(mActivity.getPackageManager().canRequestPackageInstalls()){//允许安装
                installApk(mContext,mFile);
            } else {//请求安装权限
                mPermissHelper.checkPermission(mActivity, new OnPermissionListener() {
                    @Override
                    public void OnPermissonResult(boolean isGranted) {
                        if (isGranted){
                            installApk(mContext,mFile);
                        } else {//申请权限并且用户禁止，跳转到系统设置页面手动开启
                            String message = getResources().getString(R.string.request_install_hint);
                            ToastUtil.show(mActivity,message);
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                            // mContext here is the mActivity passed in from download(), so the
                            // cast to Activity holds.
                            IntentUtil.startNewActivityForResult((Activity) mContext,GET_UNKNOWN_APP_SOURCES,intent);
                        }
                    }

                    @Override
                    public void OnRefusedPermisson(String... permission) {}
                }, android.Manifest.permission.REQUEST_INSTALL_PACKAGES);
            }
        }else installApk(mContext,mFile);
    }


    private void installApk(Context mContext,File mFile) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //适配Android 7.0
            uri = FileProvider.getUriForFile(mContext,"com.sylarix.bodaxinyuan.fileprovider",mFile);
        } else uri = Uri.fromFile(mFile);

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(uri,"application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the installer read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Request code 111 makes onActivityResult finish the activity when the installer returns.
        IntentUtil.startNewActivityForResult((Activity) mContext,111,intent);
    }


    /**
     * Both outcomes clear local login data, redraw the header and show the logout toast; only
     * success also opens LoginActivity, so a failed server call still logs out locally.
     */
    private void quitLogin(){
        QuitLoginModule mModule = new QuitLoginModule(mActivity,true);
        mModule.quitLogin();
        mModule.setLoginSuccessListener(new QuitLoginModule.QuitLoginListener() {
            @Override
            public void quitSuccess() {
                LoginOutCleanDataUtil.cleanUpData();
                refresMineContent();
                ToastUtil.showToast(mActivity,mActivity.getResources().getString(R.string.logout));
                Intent intent = new Intent(mActivity, LoginActivity.class);
                IntentUtil.startNewActivityWithData(mActivity, intent);
            }

            @Override
            public void quitError() {
                LoginOutCleanDataUtil.cleanUpData();
                refresMineContent();
                ToastUtil.showToast(mActivity,mActivity.getResources().getString(R.string.logout));
            }
        });
    }


    /**
     * Inner class so that it can call refresMineContent and reach mActivity.
     */
    public class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions redraw the header; after a forced logout the user record may be null,
            // which skips the password check below.
            if (TextUtils.equals("loginSucceed", action) || TextUtils.equals("force-loginout-broadcast", action)) {
                refresMineContent();
                LoginNormalRsp loginNormalRsp = MyApplication.getInstance().getUserInfo();

                if (loginNormalRsp != null){
                    // An activeState of "0" sends the user straight to the change-password screen
                    // with the same extras as the menu row.
                    if (loginNormalRsp.getResult().getUserInfo().getActiveState().equals("0")){
                        //默认密码,走修改密码逻辑
                        String username = loginNormalRsp.getResult().getUserInfo().getUsername();
                        Intent intent30 = new Intent(mActivity,XiuGaiPwdActivity.class);
                        intent30.putExtra("type","修改密码");
                        intent30.putExtra("username",username);
                        IntentUtil.startNewActivityWithData(mActivity, intent30);
                    }
                }


            }
        }
    }


    /**
     * 确认后退出登录
     */
    public void exit() {
        String title = "温馨提示";
        String message = "您确定要退出登录吗？";
        // Cancel does nothing; only 确定 runs quitLogin.
        TipDialog dialog = new TipDialog(mActivity, title, message, "取消", "确定");
        dialog.show();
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

    @Override
    public void onResume() {
        // The header is not redrawn here; it is updated by initView, the broadcasts and quitLogin.
        super.onResume();
    }

}
