/*
 * Routes taps on home-menu entries to native screens, web pages, phone calls, door opening and an
 * in-app update flow. The caller's Context, Activity and service phone are kept in static fields,
 * so the constructor must run before JumpActivity. JumpActivity checks login state and the entry's
 * accessRights, then picks a branch by the entry's name or its androidUrls. The update path runs
 * checkVersion, then download's dialog, then the APK download, then checkIsAndroidO and
 * installApk, passing the download URL and file through the static appPath and apkFile fields.
 * installApk refuses any APK whose package name or signatures differ from the running app.
 */
package com.sylarix.bodaxinyuan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.dialog.TipDialog;
import com.sylarix.bodaxinyuan.common.dialog.UpApkDialog;
import com.sylarix.bodaxinyuan.common.permission.DefaultPermissHelper;
import com.sylarix.bodaxinyuan.common.permission.OnPermissionListener;
import com.sylarix.bodaxinyuan.common.view.PopWindowUtil;
import com.sylarix.bodaxinyuan.module.home.bean.HomeValueBean;
import com.sylarix.bodaxinyuan.module.home.controller.AllMenuActivity;
import com.sylarix.bodaxinyuan.module.home.controller.FkyyFirstActivity;
import com.sylarix.bodaxinyuan.module.home.controller.HomeMoreActivity;
import com.sylarix.bodaxinyuan.module.home.controller.NewServeActivity;
import com.sylarix.bodaxinyuan.module.mine.bean.DeviceInfoResponse;
import com.sylarix.bodaxinyuan.module.mine.bean.OtherMenJinRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.VersionUpdateRsp;
import com.sylarix.bodaxinyuan.module.mine.controller.FkewmActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.LoginActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.MessageListActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.SetDefaultMenJinActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.SetMjHujiaoActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.XiuGaiPwdActivity;
import com.sylarix.bodaxinyuan.module.mine.module.CheckVersionModule;
import com.sylarix.bodaxinyuan.module.mine.module.DownLoadApkModule;
import com.sylarix.bodaxinyuan.module.mine.module.OpenDoorModule;
import com.sylarix.bodaxinyuan.module.mine.module.OtherDeviceModule;
import com.sylarix.bodaxinyuan.webview.BrowserActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 类描述：页面跳转工具类
 */
public class JumpActivityUtils {
    /**
     * Number dialed by the customer-service entry; it is set only through the constructor.
     */
    private static String servicePhone;
    /**
     * Context from the constructor; checkIsAndroidO and installApk cast it to Activity, so it must
     * be one when the update path runs.
     */
    private static Context context;
    /**
     * Activity used to start every screen and host the dialogs; because the field is static, the
     * latest constructor call applies to all callers.
     */
    private static Activity mActivity;
    /**
     * Update prompt built in download, held in a field so that its own listener callbacks can
     * dismiss it.
     */
    private static UpApkDialog upApkDialog;
    /**
     * Request code passed with each intent that opens the unknown-sources settings screen
     * (download, checkIsAndroidO and showTip).
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 1122;
    /**
     * Download URL from the last successful version check; onSure reads it when the user confirms.
     */
    private static String appPath;
    /**
     * Last downloaded APK, set in the download success callback before it is handed to
     * checkIsAndroidO.
     */
    private static File apkFile;
    /**
     * Created in checkVersion and used by checkIsAndroidO to request REQUEST_INSTALL_PACKAGES, so
     * the update flow must pass through checkVersion first.
     */
    private static DefaultPermissHelper mPermissHelper;

    /**
     * 如果使用拨打电话方法  必须调用带3个参数的构造方法
     * @param context
     */
    public JumpActivityUtils(Context context,Activity mActivity,String servicePhone){
        // Writes all three arguments into static fields shared by every static method here;
        // building another instance replaces them for all later calls.
        this.context = context;
        this.mActivity=mActivity;
        this.servicePhone=servicePhone;
    }

    /**
     * 类描述： 点击事件跳转
     */
    public static void JumpActivity(String appTitle, HomeValueBean.indexMenuListBean bean) {
        // Returns early with no action when ButtonUtils reports a fast repeat tap.
        if (ButtonUtils.isFastDoubleClick())
            return;
        boolean isLogin = MyApplication.getInstance().isLogined();
        MyApplication.getInstance().getSharedPreferencesUtil();
        // Falls back to an empty string when no village id is stored; isQianYue treats that value
        // as no village chosen.
        String homeVillageId = (String) SharedPreferencesUtil.getData("home_villageId", "");
        //已登陆可跳转
        if(isLogin){
            // Gate for the whole logged-in branch: with accessRights 2 and no village, isQianYue
            // has already opened the no-access page and returned false, so nothing else runs.
            boolean isqianyue=isQianYue(mActivity,bean.getAccessRights(),homeVillageId);
            if(!isqianyue)return;
            // 该节点会跳转到其它门禁列表
            if (TextUtils.equals("其它门禁",bean.getNames())){
                getOherDevice(mActivity);
            }
            // 更多
            else if (TextUtils.equals("更多",bean.getNames())){
                Intent intent = new Intent(mActivity, HomeMoreActivity.class);
                intent.putExtra("app_title", appTitle);
                IntentUtil.startNewActivityWithData(mActivity, intent);
            }
            // 全部
            else if (TextUtils.equals("全部",bean.getNames())){
                Intent intent = new Intent(mActivity, AllMenuActivity.class);
                intent.putExtra("app_title", appTitle);
                IntentUtil.startNewActivityWithData(mActivity, intent);
            }
            // 一键开门
            else if (TextUtils.equals("一键开门",bean.getNames())){
               openDoor(mActivity,null);
            }
            //访客预约
            else if (TextUtils.equals("访客预约",bean.getNames())){
                Intent intent=new Intent(mActivity,FkyyFirstActivity.class);
                mActivity.startActivity(intent);
            }
            //最新服务
            else if (TextUtils.equals("最新服务",bean.getNames())){
                Intent intent=new Intent(mActivity, NewServeActivity.class);
                mActivity.startActivity(intent);
            }
            //联系客服
            else if (TextUtils.equals("联系客服",bean.getNames())){
                // Uses the constructor's context and servicePhone, so the instance must have been
                // built with the phone number.
                CallPhoneUtil.CallPhone(context,mActivity,servicePhone);
            }
            //检查更新
            else if (TextUtils.equals("检查更新",bean.getNames())){
                // Splits the version name at fixed positions, so it expects single-digit major and
                // minor parts: 1.2.15 gives major 1, minor 2 and fix 15.
                String appVersionName = AppUtil.getAppVersionName(mActivity);
                String versionMajor = appVersionName.substring(0, 1);
                String versionMinor = appVersionName.substring(2, 3);
                String versionFix = appVersionName.substring(4);

                checkVersion(mActivity,context, versionFix, versionMajor, versionMinor);
            }
            //消息列表
            else if (TextUtils.equals("queryMessage",bean.getAndroidUrls())){
                Intent intent=new Intent(mActivity, MessageListActivity.class);
                mActivity.startActivity(intent);
            }
            //修改密码
            else if (TextUtils.equals("changePwd",bean.getAndroidUrls())){
                // Reads the username through a chain of getters on the stored login info.
                String userName = MyApplication.getInstance().getUserInfo().getResult().getUserInfo().getUsername();
                Intent intent = new Intent(mActivity, XiuGaiPwdActivity.class);
                intent.putExtra("type","修改密码");
                intent.putExtra("username", userName);
                IntentUtil.startNewActivityWithData(mActivity, intent);
            }
            //门禁管理
            else if (TextUtils.equals("manageDoorControl",bean.getAndroidUrls())){
                Intent intent=new Intent(mActivity, SetMjHujiaoActivity.class);
                IntentUtil.startNewActivityWithData(mActivity, intent);
            }
            // 设置默认门禁
            else if (TextUtils.equals("setDefaultDoorControl",bean.getAndroidUrls())){
                Intent intent = new Intent(mActivity, SetDefaultMenJinActivity.class);
                IntentUtil.startNewActivityWithData(mActivity, intent);
            }
            //访客二维码
            else if (TextUtils.equals("queryVisitorQRcodex",bean.getAndroidUrls())){
                Intent intent = new Intent(mActivity, FkewmActivity.class);
                IntentUtil.startNewActivityWithData(mActivity, intent);
            }
            // 其他接口
            else if (!TextUtils.isEmpty(bean.getAndroidUrls())) {
                Intent intent = new Intent(mActivity, BrowserActivity.class);
                intent.putExtra("web_url", bean.getAndroidUrls());
                intent.putExtra("web_title", bean.getNames());
                IntentUtil.startNewActivityWithData(mActivity, intent);
            }
        }else{
            //未登录时只开放无需权限的菜单，其余跳转登录
            if(bean.getAccessRights()==0){
                //保租房申请、车位存储室直接跳H5
                if(bean.getNames().equals("保租房申请")||bean.getNames().equals("车位存储室")){
                    // Without login, only entries with accessRights 0 get here. These two names
                    // are checked first and open their androidUrls in the browser directly.
                    Intent intent = new Intent(mActivity, BrowserActivity.class);
                    intent.putExtra("web_url", bean.getAndroidUrls());
                    intent.putExtra("web_title", bean.getNames());
                    IntentUtil.startNewActivityWithData(mActivity, intent);
                }
                // 该节点会跳转到其它门禁列表
                else if (TextUtils.equals("其它门禁",bean.getNames())){
                    // accessRights is 0 in this branch, so isQianYue returns true and the door
                    // list loads.
                    boolean isqianyue=isQianYue(mActivity,bean.getAccessRights(),homeVillageId);
                    if(isqianyue){
                        getOherDevice(mActivity);
                    }
                }
                // 更多
                else if (TextUtils.equals("更多",bean.getNames())){
                    Intent intent = new Intent(mActivity, HomeMoreActivity.class);
                    intent.putExtra("app_title", appTitle);
                    IntentUtil.startNewActivityWithData(mActivity, intent);
                }
                // 全部
                else if (TextUtils.equals("全部",bean.getNames())){
                    Intent intent = new Intent(mActivity, AllMenuActivity.class);
                    intent.putExtra("app_title", appTitle);
                    IntentUtil.startNewActivityWithData(mActivity, intent);
                }
                // 一键开门
                else if (TextUtils.equals("一键开门",bean.getNames())){
                   openDoor(mActivity,null);
                }
                //访客预约
                else if (TextUtils.equals("访客预约",bean.getNames())){
                    Intent intent=new Intent(mActivity,FkyyFirstActivity.class);
                    mActivity.startActivity(intent);
                }
                //最新服务
                else if (TextUtils.equals("最新服务",bean.getNames())){
                    Intent intent=new Intent(mActivity, NewServeActivity.class);
                    mActivity.startActivity(intent);
                }
                //联系客服
                else if (TextUtils.equals("联系客服",bean.getNames())){
                    CallPhoneUtil.CallPhone(mActivity,mActivity,servicePhone);
                }
                //检查更新
                else if (TextUtils.equals("检查更新",bean.getNames())){
                    String appVersionName = AppUtil.getAppVersionName(mActivity);
                    String versionMajor = appVersionName.substring(0, 1);
                    String versionMinor = appVersionName.substring(2, 3);
                    String versionFix = appVersionName.substring(4);

                    // Passes the static context on; installApk later casts it to Activity.
                    checkVersion(mActivity,context, versionFix, versionMajor, versionMinor);
                }
                //消息列表
                else if (TextUtils.equals("queryMessage",bean.getAndroidUrls())){
                    Intent intent=new Intent(mActivity, MessageListActivity.class);
                    mActivity.startActivity(intent);
                }
                //修改密码
                else if (TextUtils.equals("changePwd",bean.getAndroidUrls())){
                    String userName = MyApplication.getInstance().getUserInfo().getResult().getUserInfo().getUsername();
                    Intent intent = new Intent(mActivity, XiuGaiPwdActivity.class);
                    intent.putExtra("type","修改密码");
                    intent.putExtra("username", userName);
                    IntentUtil.startNewActivityWithData(mActivity, intent);
                }
                // 其他接口
                else if (!TextUtils.isEmpty(bean.getAndroidUrls())) {
                    Intent intent = new Intent(mActivity, BrowserActivity.class);
                    intent.putExtra("web_url", bean.getAndroidUrls());
                    intent.putExtra("web_title", bean.getNames());
                    IntentUtil.startNewActivityWithData(mActivity, intent);
                }

            }else{
                // Entries with any nonzero accessRights need login, so the user is sent to
                // LoginActivity.
                Intent intent = new Intent(mActivity, LoginActivity.class);
                IntentUtil.startNewActivityWithData(mActivity, intent);
            }
        }
    }


    // 需要权限但未选择小区时，跳转无权限页面
    private static boolean isQianYue(Activity mActivity,int accessRights,String homeVillageId){
        // Only accessRights 2 combined with an empty village id blocks. For example, accessRights
        // 2 with id "" opens the no-access page and returns false, while accessRights 1, or any
        // stored id, returns true.
        if(accessRights==2&&homeVillageId.equals("")){
            Intent intent = new Intent(mActivity, BrowserActivity.class);
            intent.putExtra("web_url", "https://app.example/fkyy/NotOpen.html?1=1");
            intent.putExtra("web_title", "暂无权限");
            IntentUtil.startNewActivityWithData(mActivity, intent);
            return false;
        }
        return true;
    }

    // 点击其它门禁  跳转到其它门禁列表
    private static void getOherDevice(Activity mActivity) {
        // Built with true as its second argument. On success the device list goes to
        // showDialogQitamenjin; on failure the message is shown as a toast.
        final OtherDeviceModule otherDeviceModule =
                new OtherDeviceModule(mActivity, true);
        otherDeviceModule.getOherDevice();
        otherDeviceModule.setGetOtherDeviceListener(
                new OtherDeviceModule.GetOherDeviceSuccessListener() {

                    @Override
                    public void getOherDeviceSuccess(
                            List<OtherMenJinRsp.ResultBean> result) {
                        //门禁列表
                        showDialogQitamenjin(mActivity,result);
                    }

                    @Override
                    public void getOherDeviceError(String msg) {
                        // Toast uses the static context, not the mActivity parameter.
                        ToastUtil.show(context,msg);
                    }

                });
    }

     // 其它门禁列表弹窗
    private static void showDialogQitamenjin(Activity mActivity,List<OtherMenJinRsp.ResultBean> result) {
        // Parallel lists: index i of doorNames and doorIndexCodes describes the same device, so a
        // picker position can select the matching code.
        final List<String> doorNames=new ArrayList<>();
        final List<String> doorIndexCodes=new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            String name = result.get(i).getAcsDevName();
            result.get(i).getAcsDevIndexCode();
            String doorIndexCode = result.get(i).getDoorIndexCode();
            // Devices with an empty name are left out of both lists, which keeps the positions
            // aligned. From [unnamed A, named B], only B is kept, at index 0, so picking 0 opens
            // B's door.
            if(!TextUtils.isEmpty(name)){
                doorNames.add(name);
                doorIndexCodes.add(doorIndexCode);
            }
        }
        // An empty result, or one with only unnamed devices, shows a toast and no picker.
        if(doorNames.size()==0){
            ToastUtil.show(mActivity,"暂无门禁可选");
            return;
        }
        PopWindowUtil popWindowUtil = new PopWindowUtil(mActivity);
        popWindowUtil.showQitamenjinDialog(mActivity,doorNames);
        popWindowUtil.setOnGetDialogDate(new PopWindowUtil.OnGetDialogDate() {
            @Override
            public void ongetData(String date, int position) {
                // The position comes from the picker built on doorNames, so it indexes
                // doorIndexCodes directly; the date string argument is not read.
                String doorCode = doorIndexCodes.get(position);
                openDoor(mActivity,doorCode);
            }
        });
    }

    /**
     * A null door code opens the no-access web page, and the one-tap entries pass null. A code
     * chosen in the picker is sent to OpenDoorModule instead.
     */
    private static void openDoor(Activity mActivity,String doorIndexCode){
        if(doorIndexCode==null){
            Intent intent = new Intent(mActivity, BrowserActivity.class);
            intent.putExtra("web_url", "https://app.example/fkyy/NotOpen.html");
            intent.putExtra("web_title", "暂无权限");
            IntentUtil.startNewActivityWithData(mActivity, intent);
        }else {
            new DeviceInfoResponse();
            final OpenDoorModule mOpenDoorModule = new OpenDoorModule(mActivity, true);
            mOpenDoorModule.setOpenDoor(doorIndexCode);
        }
    }


    /**
     * 类描述：检查更新
     *
     * @param context
     */
    private static void checkVersion(Activity mActivity, Context context, String versionFix, String versionMajor, String versionMinor) {
        // A new helper is stored in the static field on every check, and checkIsAndroidO relies on
        // it being set.
        mPermissHelper=new DefaultPermissHelper();
        mPermissHelper.setFullCheck(true); //设置全局检查
        CheckVersionModule checkVersionModule = new CheckVersionModule(mActivity, true);
        // Version parts are passed as fix, major and minor, in that order, after a leading "1".
        checkVersionModule.checkVersion("1", versionFix, versionMajor, versionMinor);
        checkVersionModule.setcheckVersionListener(new CheckVersionModule.CheckVersionListener() {

            @Override
            public void checkSuccess(VersionUpdateRsp versionUpdateRsp) {
                // A null response means there is no newer version, and the user is told so.
                // Otherwise the download URL is saved for onSure and the update content is shown
                // in the dialog.
                if (versionUpdateRsp != null) {
                    appPath = versionUpdateRsp.getResult().getAppPath();
                    download(mActivity,context, versionUpdateRsp.getResult().getUpdateContent());
                } else {
                    ToastUtil.show(context, "已是最新版本");
                }
            }

            @Override
            public void checkError() {
                ToastUtil.show(context, "请求失败");
            }

        });
    }

    /**
     * 类描述：弹出更新提示，确认后下载安装包
     * @param version
     */
    private static void download(Activity mActivity,Context context,String version) {
        // Dialog text is the update content from checkSuccess; cancel only dismisses the dialog.
        upApkDialog = new UpApkDialog(mActivity, version, new UpApkDialog.TipSureListener() {

            @Override
            public void onCancel() {
                upApkDialog.dismiss();
            }

            @Override
            public void onSure() {
                // On Android O and later, this app needs the per-app unknown-sources allowance to
                // install, so it is checked before any download starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean installAllowed = mActivity.getPackageManager().canRequestPackageInstalls();
                    // Allowed: the download of appPath starts and the dialog is dismissed; the APK
                    // reaches checkIsAndroidO once the download succeeds.
                    if (installAllowed) {
                        // 下载安装包
                        DownLoadApkModule downLoadApkModule = new DownLoadApkModule(mActivity);
                        downLoadApkModule.downloadApk(appPath);
                        downLoadApkModule.setDownLoadApkSuccessListener(new DownLoadApkModule.DownLoadApkSuccessListener() {

                            @Override
                            public void downLoadSuccess(File file) {
                                apkFile = file;
                                checkIsAndroidO(mActivity,context,apkFile);
                            }

                            @Override
                            public void downLoadError(String msg) {
                                ToastUtil.show(mActivity, msg);
                            }
                        });
                        upApkDialog.dismiss();
                    } else {
                        //跳转至“安装未知应用”权限界面，引导用户开启权限
                        ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.request_install_hint));
                        // Not allowed: shows the hint and opens the settings screen with
                        // GET_UNKNOWN_APP_SOURCES. The dialog is left open and no download starts.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        // The package URI names this app's id, so the settings screen opens on
                        // this app's own entry.
                        Uri uri = Uri.parse("package:com.sylarix.bodaxinyuan");
                        intent.setData(uri);
                        IntentUtil.startNewActivityForResult(mActivity, GET_UNKNOWN_APP_SOURCES, intent);
                    }

                } else {
                    //直接下载安装APK
                    // 下载安装包
                    DownLoadApkModule downLoadApkModule = new DownLoadApkModule(mActivity);
                    downLoadApkModule.downloadApk(appPath);
                    downLoadApkModule.setDownLoadApkSuccessListener(new DownLoadApkModule.DownLoadApkSuccessListener() {

                        @Override
                        public void downLoadSuccess(File file) {
                            apkFile = file;
                            checkIsAndroidO(mActivity,context,apkFile);
                        }

                        @Override
                        public void downLoadError(String msg) {
                            ToastUtil.show(mActivity, msg);
                        }
                    });
                    upApkDialog.dismiss();
                }
            }
        });
        upApkDialog.show();
    }

    /**
     * 类描述：Android O 及以上先检查安装未知应用权限，再安装
     * @param context
     * @param file
     */
    private static void checkIsAndroidO(Activity mActivity,Context context, File file) {
        // The allowance is checked again once the file has arrived; if it is missing,
        // mPermissHelper is asked for REQUEST_INSTALL_PACKAGES.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean installAllowed = mActivity.getPackageManager().canRequestPackageInstalls();
            if (installAllowed) {
                installApk(context, file);
            } else {
                mPermissHelper.checkPermission(mActivity, new OnPermissionListener() {
                    @Override
                    public void OnPermissonResult(boolean isGranted) {
                        // Granted installs the file; denied shows the hint and opens the
                        // unknown-sources settings screen.
                        if (isGranted) {
                            installApk(context, file);
                        } else {
                            ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.request_install_hint));
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                            // Casts the context argument, so the constructor's context must be an
                            // Activity here.
                            IntentUtil.startNewActivityForResult((Activity) context, GET_UNKNOWN_APP_SOURCES, intent);
                        }
                    }

                    @Override
                    public void OnRefusedPermisson(String... permission) {

                    }
                }, Manifest.permission.REQUEST_INSTALL_PACKAGES);

            }
        } else {
            // Before Android O the file is installed without any permission check.
            installApk(context, file);
        }
    }

    /**
     * 类描述：安装下载好的安装包
     *
     * @param apkFile
     */
    private static void installApk(Context context, File apkFile) {
        // A mismatch in package name or signatures stops here with a toast, and no installer is
        // launched.
        if (!isSignedAsThisApp(context, apkFile)) {
            ToastUtil.show(context, "安装包校验失败");
            return;
        }
        Intent intent = new Intent();
        Uri uri = null;
        // From Android N a content URI from the app's FileProvider authority is used, with read
        // access granted below; older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.sylarix.bodaxinyuan.fileprovider", apkFile);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Request code 111; casting context to Activity throws ClassCastException if a
        // non-Activity context was given.
        IntentUtil.startNewActivityForResult((Activity) context, 111, intent);
    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     */
    private static boolean isSignedAsThisApp(Context context, File file) {
        try {
            PackageManager pm = context.getPackageManager();
            // Reads package info from the APK on disk; if the file cannot be parsed the result is
            // null, which fails the check below.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Any missing signature data counts as a mismatch, so unreadable or unsigned archives
            // are rejected.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            // The package name must match this app's, so another app's APK is rejected even if it
            // has the same signer.
            if (!context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Arrays.equals compares element by element in order, so both signature arrays must
            // match one for one.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the installed package is not found, the check fails.
            return false;
        }
    }

    /**
     * Shows a reminder dialog with cancel and confirm; confirm opens the unknown-sources settings
     * screen with GET_UNKNOWN_APP_SOURCES.
     */
    private static void showTip(Activity context) {
        String title = context.getResources().getString(R.string.reminder);
        String message = context.getResources().getString(R.string.request_install_hint);
        TipDialog dialog = new TipDialog(context, title, message, "取消", "确定");
        dialog.show();
        dialog.setSureListener(new TipDialog.TipSureListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onSure() {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                IntentUtil.startNewActivityForResult(context, GET_UNKNOWN_APP_SOURCES, intent);
            }
        });
    }

}
