/*
 * Holds the process-wide application object and context, the list of open activities, and the
 * stored login state. Third-party setup waits for privacy consent. onCreate always sets up
 * HttpUtils. It runs initSdk at once if consent for the current version code is stored; otherwise
 * it listens on the SPUtil.FILE_NAME preferences and re-checks after every write there. initSdk
 * runs its body at most once and drops the listener. Activities go into the list through
 * addActivity and leave it through finishActivity or exitApp.
 */
package com.sylarix.bodaxinyuan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sylarix.bodaxinyuan.common.Gloabals;
import com.sylarix.bodaxinyuan.common.network.HttpUtils;
import com.sylarix.bodaxinyuan.module.home.controller.AppLaunchActivity;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.module.mine.module.LoginModule;
import com.sylarix.bodaxinyuan.utils.AppUtil;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.SPUtil;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;
import com.sylarix.bodaxinyuan.webview.X5CorePreLoadService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：全局Context、Activity栈、登录信息，以及同意隐私政策后才初始化的第三方SDK。
 */
public class MyApplication extends Application {

    /**
     * Set in attachBaseContext and again in onCreate, so it is null only before attachBaseContext.
     */
    public static MyApplication instance;
    /**
     * Holds the base context first, then the application context from onCreate onward.
     */
    private static Context context;

    /**
     * An unsynchronized list without duplicates; finishActivity removes entries, so exitApp walks
     * a copy of it.
     */
    private List<Activity> activityList = new ArrayList<>();
    /**
     * Created lazily by regToWx, either from initSdk or on the first getWeiXinApi call.
     */
    private IWXAPI weiXinApi;
    /**
     * Set to true before any SDK call, so the body of initSdk runs at most once per process even
     * if both paths reach it.
     */
    private boolean sdkInited = false;
    /**
     * SharedPreferences keeps its listeners weakly, so the listener is held here.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener privacyListener;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Gloabals and HttpUtils read getContext() while they load.
        instance = this;
        context = base;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // Runs whether or not consent is stored; only the work in initSdk waits for it.
        HttpUtils.getInstance().init(this, BuildConfig.DEBUG);
        // 隐私政策：AppLaunchActivity 同意后写入 sp_privacy=true 和当前版本号，之后才初始化SDK
        if (isPrivacyAgreed()) {
            initSdk();
        } else {
            // Fires for any key written to the file and repeats the full check each time. For
            // example, writing sp_privacy=true alone still fails the version test, and init starts
            // only once the matching version code is written too.
            privacyListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
                    if (isPrivacyAgreed()) {
                        initSdk();
                    }
                }
            };
            getSharedPreferences(SPUtil.FILE_NAME, Context.MODE_PRIVATE)
                    .registerOnSharedPreferenceChangeListener(privacyListener);
        }
    }

    /**
     * The same test AppLaunchActivity uses to skip the privacy dialog.
     */
    private boolean isPrivacyAgreed() {
        // Defaults to false when the key has never been written.
        boolean privacy = (boolean) SPUtil.get(this, AppLaunchActivity.SP_PRIVACY, false);
        // The stored value must be a Long for this cast; the default 0 makes a fresh install fail
        // the check.
        long versionCode = (Long) SPUtil.get(this, AppLaunchActivity.SP_VERSION_CODE, (long) 0);
        // For example, consent given on version 5 and an update to 6: privacy is true but 5 != 6,
        // so the SDKs wait for a new consent.
        return privacy && versionCode == AppUtil.getAppVersionCode(this);
    }

    private void initSdk() {
        if (sdkInited) {
            return;
        }
        sdkInited = true;
        // After init, the listener is unregistered so later preference writes stop re-running the
        // consent check.
        if (privacyListener != null) {
            getSharedPreferences(SPUtil.FILE_NAME, Context.MODE_PRIVATE)
                    .unregisterOnSharedPreferenceChangeListener(privacyListener);
            privacyListener = null;
        }
        regToWx();
        JPushInterface.init(this);
        //X5内核预加载
        startService(new Intent(this, X5CorePreLoadService.class));
    }

    private void regToWx() {
        weiXinApi = WXAPIFactory.createWXAPI(this, Gloabals.WeiXinAppId, true);
        weiXinApi.registerApp(Gloabals.WeiXinAppId);
    }

    /**
     * If initSdk has not run yet, this call creates and registers the API itself.
     */
    public IWXAPI getWeiXinApi() {
        if (weiXinApi == null) {
            regToWx();
        }
        return weiXinApi;
    }

    public SharedPreferencesUtil getSharedPreferencesUtil() {
        return SharedPreferencesUtil.getInstance();
    }

    /**
     * 登录信息，未登录（或已退出，存的是""）时为null
     */
    public LoginNormalRsp getUserInfo() {
        // A missing key and a logged-out "" both give an empty string here.
        String json = (String) SharedPreferencesUtil.getData(LoginModule.USEREALAUTHVO, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtil.fromJson(json, LoginNormalRsp.class);
    }

    public boolean isLogined() {
        // Parses the stored JSON on every call; there is no cached user object.
        return getUserInfo() != null;
    }

    public boolean hadChangedPwd() {
        return (boolean) SharedPreferencesUtil.getData(LoginModule.HADCHANGEDPWD, false);
    }

    public void addActivity(Activity activity) {
        // Adding the same instance twice has no effect.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 出栈并关闭，动画由调用方设置。MyActivity.onDestroy 也会调用（此时只出栈）
     */
    public void finishActivity(Activity activity) {
        activityList.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    public void finishActivityNoAnim(Activity activity) {
        finishActivity(activity);
        // Called after finish() so the exit animation is replaced by none (0, 0).
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 关闭所有页面，退出应用
     */
    public void exitApp() {
        // Walks a copy because finishActivity removes from activityList; walking the list itself
        // would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityList)) {
            finishActivity(activity);
        }
        activityList.clear();
    }
}
