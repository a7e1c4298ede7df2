/*
 * Hosts the app's four-tab main screen: a radio group whose buttons swap fragments in a shared
 * container, plus a door-open button and the startup work this screen triggers. On create it
 * restores any tab fragments the fragment manager kept by tag. It then picks the starting tab from
 * an intent extra and simulates a click, so onClick adds or shows that fragment and hides the
 * rest. It also fetches a token for the cloud video SDK, sets up the download manager, and listens
 * on local broadcasts so that a login with an inactive account is sent to the password-change
 * screen. The business tab can hide and show the bottom bar through callbacks that post to the
 * main thread, and back must be pressed twice within two seconds to exit.
 */
package com.sylarix.bodaxinyuan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.sylarix.bodaxinyuan.common.Gloabals;
import com.sylarix.bodaxinyuan.common.network.download.DownloadConfiguration;
import com.sylarix.bodaxinyuan.common.network.download.DownloadManager;
import com.sylarix.bodaxinyuan.common.permission.DefaultPermissHelper;
import com.sylarix.bodaxinyuan.common.view.MyActivity;
import com.sylarix.bodaxinyuan.module.business.BusinessFragment;
import com.sylarix.bodaxinyuan.module.home.controller.HomeNewFragment;
import com.sylarix.bodaxinyuan.module.home.module.GetHKTokenModule;
import com.sylarix.bodaxinyuan.module.infomation.InfomationFragment;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.module.mine.controller.LoginActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.MineFragment2;
import com.sylarix.bodaxinyuan.module.mine.controller.XiuGaiPwdActivity;
import com.sylarix.bodaxinyuan.module.mine.module.GetH5AddressModule;
import com.sylarix.bodaxinyuan.module.mine.module.OpenDoorModule;
import com.sylarix.bodaxinyuan.utils.CallPhoneUtil;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.PermissionHintHelper;
import com.sylarix.bodaxinyuan.utils.StatusBarUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class MainActivity extends MyActivity implements View.OnClickListener {
    private static final String TAG = "com.sylarix.bodaxinyuan.MainActivity";
    /**
     * Tab indexes; selectItem uses them as child positions in main_radio, so they must match the
     * order of the radio buttons in the layout.
     */
    public static final int PAGE_INDEX_MAIN = 0;
    public static final int PAGE_INDEX_MARKET = 1;
    public static final int PAGE_INDEX_SERVICE = 2;
    public static final int PAGE_INDEX_MORE = 3;

    /**
     * Intent extra key holding the start tab as a decimal string, e.g. "2" opens the service tab.
     */
    public static final String KEY_CURRENT_INDEX = "currentindex";
    /**
     * Index of the visible tab; each onClick branch sets it, and the check after the switch reads
     * it to clear the service button.
     */
    int currentindex = 0;

    private RadioGroup main_radio;
    private RadioButton icon_home;
    private RadioButton icon_market;
    private RadioButton icon_persion;
    private RadioButton icon_service;
    private Context context;
    private DefaultPermissHelper mPermissHelper;

    private LinearLayout container;
    /**
     * Bottom tab bar that hiddenTabbar and showTabbar toggle.
     */
    private View bootem_tabbar;
    private HomeNewFragment mainFrag;

    private BusinessFragment businessFragment;
    private MineFragment2 mineFragment;
    private InfomationFragment infomationFragment;
    private String value;
    /**
     * Time in ms of the last back press that showed the exit hint; it is 0 until the first press.
     */
    private long new_time = 0;
    private String locationCity = "";

    private LinearLayout main_open_door;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPermissHelper = new DefaultPermissHelper();
        context = this;
        initView();
        // After a restore, the fragment manager re-adds fragments under their tags. Picking them
        // up here keeps onClick from adding a second copy under the same tag.
        if (savedInstanceState != null) {
            Fragment mFragment_HomeFragment = getFragmentByStringTag(savedInstanceState, "HomeFragment");
            if (mFragment_HomeFragment instanceof HomeNewFragment) {
                mainFrag = (HomeNewFragment) mFragment_HomeFragment;
            }
            Fragment mFragment_BusinessFragment = getFragmentByStringTag(savedInstanceState, "BusinessFragment");
            if (mFragment_BusinessFragment instanceof BusinessFragment) {
                businessFragment = (BusinessFragment) mFragment_BusinessFragment;
            }
            Fragment mFragment_MineFragment = getFragmentByStringTag(savedInstanceState, "MineFragment");
            if (mFragment_MineFragment instanceof MineFragment2) {
                mineFragment = (MineFragment2) mFragment_MineFragment;
            }

            Fragment mFragment_ServiceFragment = getFragmentByStringTag(savedInstanceState, "InfomationFragment");
            if (mFragment_ServiceFragment instanceof InfomationFragment) {
                infomationFragment = (InfomationFragment) mFragment_ServiceFragment;
                Log.e("MainActivity", "onCreate-->savedInstanceState-serviceFragment");
            }
        }
        // initUI must run after initView and after the restore step, because its simulated click
        // reads both the views and the fragment fields.
        initUI();
        initDownload();

        // The SDK init happens later, asynchronously, once the token arrives.
        getHKToken();
        initReceiver();
        // A stored login skips LoginActivity, which fetches the H5 addresses; fetch them here.
        if (MyApplication.getInstance().isLogined()) {
            new GetH5AddressModule(this, false).getH5Add();
        }
    }

    private LoginReceiver loginReceiver;

    /**
     * Registered on the local broadcast manager, so only broadcasts sent in-process reach it;
     * onDestroy unregisters it.
     */
    private void initReceiver() {
        loginReceiver = new LoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loginSucceed");
        intentFilter.addAction("force-loginout-broadcast");
        intentFilter.addAction("getDataSucceed");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
    }

    private void getHKToken() {
        GetHKTokenModule getHKTokenModule = new GetHKTokenModule(this, false);
        getHKTokenModule.getHKToken();
        // On success the token is stored in Gloabals.HK_TOKEN first, because initHKYunMou reads it
        // from that global rather than from a parameter.
        getHKTokenModule.setGetHKTokenListener(new GetHKTokenModule.GetHKTokenListener() {
            @Override
            public void getToeknSuccess(String accessToken) {
                Gloabals.HK_TOKEN = accessToken;
                initHKYunMou();
            }

            @Override
            public void getTokenError(String errMsg) {

            }
        });
    }

    private void initHKYunMou() {
        // Debug logging is off and the SDK's data cache is encrypted; the callbacks only log the
        // outcome.
        CloudOpenSDK.getInstance().setLogDebugMode(false)
                .setDataCacheEncrypt(true, "CACHE_ENCRYPT_KEY_PLACEHOLDER")
                .init(MyApplication.getInstance(), Gloabals.HK_TOKEN, new OnCommonCallBack() {
                    @Override
                    public void onSuccess() {
                        LogUtil.i("AppApplication", "初始化成功");
                    }

                    @Override
                    public void onFailed(Exception e) {
                        LogUtil.i("AppApplication", "初始化失败");
                    }
                });
    }

    private void initView() {
        main_radio = this.findViewById(R.id.main_radio);
        icon_home = this.findViewById(R.id.icon_home);
        icon_market = this.findViewById(R.id.icon_market);
        icon_persion = this.findViewById(R.id.icon_persion);
        icon_service = this.findViewById(R.id.icon_service);
        container = this.findViewById(R.id.container);
        bootem_tabbar = this.findViewById(R.id.bootem_tabbar);
        mPermissHelper.setFullCheck(true);
        main_open_door = findViewById(R.id.main_open_door);
        // Without stored user info the tap opens the login screen; otherwise it asks
        // OpenDoorModule to open the door with a null token.
        main_open_door.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().getUserInfo() == null) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    IntentUtil.startNewActivityWithData(MainActivity.this, intent);
                } else {
                    openDoor(null);
                }
            }
        });
    }

    /**
     * Each call builds a new OpenDoorModule; the token is passed straight through to setOpenDoor.
     */
    private void openDoor(String token) {
        OpenDoorModule openDoorModule = new OpenDoorModule(this, true);
        openDoorModule.setOpenDoor(token);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissHelper.handlePermissionsResult(requestCode, permissions, grantResults);
        // Request code 10001 closes CallPhoneUtil's dialog, and 10002 and 10003 close the hint
        // from hintHelper, after the permission helper has handled the result.
        if (requestCode == 10001) {
            CallPhoneUtil.dimissDialog();
        } else if (requestCode == 10003) {
            // hintHelper is created only by getHintHelper, so it stays null if nothing asked for
            // it, and the dismissal is skipped.
            if (hintHelper != null) {
                hintHelper.dismiss();
            }
        } else if (requestCode == 10002) {
            if (hintHelper != null) {
                hintHelper.dismiss();
            }
        }
    }

    private  PermissionHintHelper hintHelper;

    /**
     * Lazily creates one shared PermissionHintHelper, so the permission result handler dismisses
     * the same instance that callers obtained here.
     */
    public PermissionHintHelper getHintHelper() {
        Log.i("getHintHelper", "getHintHelper:22222222222222222222");
        if (hintHelper == null) {
            hintHelper = new PermissionHintHelper();
        }
        return hintHelper;
    }

    private void initUI() {
        // A missing or empty extra keeps tab 0; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        value = getIntent().getStringExtra(KEY_CURRENT_INDEX);
        if (!TextUtils.isEmpty(value)) {
            currentindex = Integer.valueOf(value);
        }

        // The listeners must be attached before selectItem, whose performClick relies on them.
        icon_home.setOnClickListener(this);
        icon_market.setOnClickListener(this);
        icon_persion.setOnClickListener(this);
        icon_service.setOnClickListener(this);
        selectItem(currentindex);
    }

    /**
     * 选中菜单
     */
    public void selectItem(int position) {
        // performClick on the radio child fires onClick, which does the fragment swap. A position
        // with no child gives null from getChildAt, and the click then throws.
        if (main_radio != null) {
            main_radio.getChildAt(position).performClick();
            // The service button is checked or cleared by hand here, matching the clear done at
            // the end of onClick.
            if (position == PAGE_INDEX_SERVICE) {
                icon_service.setChecked(true);
            } else {
                icon_service.setChecked(false);
            }
        }
    }

    /**
     * Looks up the fragment in the support fragment manager by the tag onClick added it with.
     */
    private Fragment getFragmentByStringTag(Bundle savedInstanceState, String stringTag) {
        return getSupportFragmentManager().findFragmentByTag(stringTag);
    }

    /**
     * Caches the support fragment manager in mFragmentManager on first use and starts a fresh
     * transaction on each call.
     */
    private FragmentTransaction getFragmentTransaction() {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        return mFragmentManager.beginTransaction();
    }

    @Override
    public void onClick(View v) {
        // One transaction per tap: hide the other three fragments, then add the chosen one on
        // first use or show it if hidden, and commit once at the end.
        FragmentTransaction transaction = getFragmentTransaction();
        switch (v.getId()) {
            case R.id.icon_home:
                StatusBarUtil.clearStatusBarFlag(this);
                StatusBarUtil.addStatusBarFlag(this);
                currentindex = PAGE_INDEX_MAIN;
                container.setBackgroundResource(R.color.transparent);
                // First tap on home: mainFrag is null, so a HomeNewFragment is added under the tag
                // "HomeFragment", the same tag onCreate looks up on restore.
                hideFragments(transaction, businessFragment, mineFragment, infomationFragment);
                if (mainFrag == null) {
                    mainFrag = new HomeNewFragment();
                    transaction.add(R.id.container, mainFrag, "HomeFragment");
                } else {
                    if (mainFrag.isHidden()) {
                        transaction.show(mainFrag);
                    }
                }
                break;
            case R.id.icon_market:
                StatusBarUtil.clearStatusBarFlag(this);
                StatusBarUtil.addStatusBarFlag(this);
                currentindex = PAGE_INDEX_MARKET;
                container.setBackgroundResource(R.color.transparent);
                hideFragments(transaction, mainFrag, mineFragment, infomationFragment);
                if (businessFragment == null) {
                    businessFragment = new BusinessFragment();
                    transaction.add(R.id.container, businessFragment, "BusinessFragment");
                } else {
                    if (businessFragment.isHidden()) {
                        transaction.show(businessFragment);
                        businessFragment.onHiddenChanged(true);
                    }
                }
                // The tabbar callbacks are set again on every market tap, so the fragment holds
                // handlers bound to this activity instance.
                businessFragment.setShowHiddenTabbar(new BusinessFragment.ShowHiddenTabbar() {
                    @Override
                    public void jssdkCallShowTabbar() {
                        showTabbar();
                    }

                    @Override
                    public void jssdkCallHiddenTabbar() {
                        hiddenTabbar();
                    }
                });
                break;
            case R.id.icon_service:
                // Unlike the other tabs, this one adds the status bar flag without clearing it
                // first.
                StatusBarUtil.addStatusBarFlag(this);
                currentindex = PAGE_INDEX_SERVICE;
                container.setBackgroundResource(R.color.transparent);
                hideFragments(transaction, mineFragment, businessFragment, mainFrag);
                if (infomationFragment == null) {
                    infomationFragment = new InfomationFragment();
                    transaction.add(R.id.container, infomationFragment, "InfomationFragment");
                } else {
                    if (infomationFragment.isHidden()) {
                        transaction.show(infomationFragment);
                    }
                }
                break;
            case R.id.icon_persion:
                StatusBarUtil.clearStatusBarFlag(this);
                StatusBarUtil.addStatusBarFlag(this);
                currentindex = PAGE_INDEX_MORE;
                container.setBackgroundResource(R.color.transparent);
                hideFragments(transaction, mainFrag, businessFragment, infomationFragment);
                if (mineFragment == null) {
                    mineFragment = new MineFragment2();
                    transaction.add(R.id.container, mineFragment, "MineFragment");
                } else {
                    if (mineFragment.isHidden()) {
                        transaction.show(mineFragment);
                    }
                }
                break;
        }
        // 不是信息页时取消信息按钮的选中状态
        if (currentindex != PAGE_INDEX_SERVICE) {
            icon_service.setChecked(false);
        }
        // commitAllowingStateLoss lets the swap go through even after state has been saved; the
        // change may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }


    /**
     * 隐藏底部导航栏
     */
    public void hiddenTabbar() {
        // Posting to the main looper lets the business fragment's callbacks call this from any
        // thread, while the view change itself runs on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                bootem_tabbar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示底部导航栏
     */
    public void showTabbar() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                bootem_tabbar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initDownload() {
        // Five core threads, daemon so they do not keep the process alive, each named from the
        // pattern with a counter.
        ScheduledThreadPoolExecutor executorService = new ScheduledThreadPoolExecutor(5, new BasicThreadFactory.Builder()
                .namingPattern("example-schedule-pool-%d").daemon(true).build());
        // The executor, thread priority and a core size of five go into the download
        // configuration, with files cached under the app's external cache directory.
        DownloadConfiguration downloadConfiguration = new DownloadConfiguration.Builder(getApplicationContext())
                .setCacheDir(getExternalCacheDir()).setTaskExecutor(executorService).setThreadPriority(5)
                .setThreadPoolCoreSize(5).build();
        // This init runs on every onCreate of this activity.
        DownloadManager.getInstance(this).init(downloadConfiguration);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the back key on press down and routes it to onBackPressed, so that key is not
        // passed to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // new_time starts at 0, so the first press shows the hint. Example: a press at 10 000 ms
        // records that time; a second press at 11 500 ms is 1 500 ms later, within the 2 000 ms
        // window, so the app exits. A press at 13 000 ms would instead show the hint again and
        // restart the window.
        long time = System.currentTimeMillis();
        if ((time - new_time) > 2000) {
            ToastUtil.show(this, "再按一次退出程序");
            new_time = time;
        } else {
            MyApplication.getInstance().exitApp();
        }
    }

    /**
     * Acts only on loginSucceed and force-loginout-broadcast; for getDataSucceed, which is also
     * registered, onReceive does nothing.
     */
    public class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "loginSucceed") || TextUtils.equals(action, "force-loginout-broadcast")) {
                LoginNormalRsp userInfo = MyApplication.getInstance().getUserInfo();
                // An active state of "0" sends the user to the password-change screen with the
                // username. The call chain requires getResult, getUserInfo and getActiveState to
                // be non-null whenever user info exists.
                if (userInfo != null && userInfo.getResult().getUserInfo().getActiveState().equals("0")) {
                    String username = userInfo.getResult().getUserInfo().getUsername();
                    Intent intent1 = new Intent(MainActivity.this, XiuGaiPwdActivity.class);
                    intent1.putExtra("type", "修改密码");
                    intent1.putExtra("username", username);
                    IntentUtil.startNewActivityWithData(MainActivity.this, intent1);
                }
            }
        }
    }
}
