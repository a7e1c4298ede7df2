/*
 * Launch screen that decides whether to show the privacy consent dialog and otherwise forwards
 * straight to MainActivity. isShowPrivicyPrivilegesDialog compares the stored consent flag and
 * stored version code against the installed version. The dialog buttons write both values back,
 * and accepting leads through showAppIntroduceView and intent() to goToMainPage. goToMainPage
 * clears local login data for a logged-in user whose password is unchanged and whose active state
 * is "0", then starts MainActivity and finishes. A storage-permission flow stores consent and
 * routes the same way, and onResume, onActivityResult and onRequestPermissionsResult re-enter that
 * routing when an outside screen returns.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.MainActivity;
import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.dialog.PrivacyDialog;
import com.sylarix.bodaxinyuan.common.dialog.TipDialog;
import com.sylarix.bodaxinyuan.common.permission.DefaultPermissHelper;
import com.sylarix.bodaxinyuan.common.permission.OnSimplePermissionListener;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.module.mine.module.LoginOutCleanDataUtil;
import com.sylarix.bodaxinyuan.utils.AppUtil;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.JumpPermissonSetUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.PermissionHintHelper;
import com.sylarix.bodaxinyuan.utils.SPUtil;
import com.sylarix.bodaxinyuan.webview.PrivacyWebActivity;
import com.sylarix.bodaxinyuan.webview.WebUrl;

import java.util.List;

/**
 * App启动界面
 */
public class AppLaunchActivity extends Activity implements IAppLaunchLayout {

    private static final String TAG = "AppLaunchActivity";

    /**
     * Created in getPermission; onRequestPermissionsResult forwards system results to it whenever
     * it is non-null.
     */
    private DefaultPermissHelper mPermissHelper;
    /**
     * Consent flag read back from SP_PRIVACY; false until the user accepts the privacy dialog or
     * the permission callback stores true.
     */
    private boolean isCheckPrivacy = false;
    //引导页标识
    public static final int REQ_CODE_INTRODUCE = 10010;

    private PermissionHintHelper hintHelper;

    /**
     * Set when the user leaves for the app settings page from the permission tip; while it is
     * true, each onResume routes on through intent().
     */
    private boolean tipOnSureIntent;

    public static final String SP_VERSION_CODE = "sp_version_code";
    public static final String SP_PRIVACY = "sp_privacy";//保存隐私政策弹框显示标识
    /**
     * Version code saved with the last consent decision, 0 when nothing has been saved yet.
     */
    private long versionCode;
    /**
     * Installed version code, filled in by isShowPrivicyPrivilegesDialog and written back by the
     * dialog buttons and the permission callback.
     */
    private long currentVersionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen, hidden navigation and sticky immersive mode are applied to the window before
        // setContentView, so the bars stay hidden unless the user swipes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // On Android 9 and later the layout may extend into a display cutout along the short
        // edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        LogUtil.v("here", "come here");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_launch);
        // Either shows the consent dialog and waits for its buttons, or routes to the main page at
        // once.
        if (isShowPrivicyPrivilegesDialog()) {
            showPrivacy();
        } else {
            refreshToken();
            goToMainPage();
        }


    }

    private void initApp() {
    }

    /*
    是否需要显示隐私政策弹框
     */
    private boolean isShowPrivicyPrivilegesDialog() {

        currentVersionCode = AppUtil.getAppVersionCode(this);
        //获取版本更新代码
        versionCode = (Long) SPUtil.get(this, SP_VERSION_CODE, (long) 0);
        isCheckPrivacy = (boolean) SPUtil.get(this, SP_PRIVACY, false);
        // Example: consent saved under version 14 with version 15 installed returns true, so each
        // version change asks again; with nothing saved, versionCode is 0 and the flag is false,
        // so it also returns true.
        if (!isCheckPrivacy || versionCode != currentVersionCode) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置动画
     *
     * @param rootLayout
     */
    @Override
    public void setAnimation(View rootLayout) {
        LogUtil.i(TAG, "setAnimation=================");
    }

    private void refreshToken() {
    }

    @Override
    public void goToMainPage() {
        LogUtil.i(TAG, "goToMainPage=================");
        //主页
        //是否登陆
        boolean logined = MyApplication.getInstance().isLogined();
        boolean hadChangedPwd = MyApplication.getInstance().hadChangedPwd();
            if (logined) {
                if (hadChangedPwd) {
                    goMainActivity();
                } else {
                    LoginNormalRsp userInfo = MyApplication.getInstance().getUserInfo();
                    // Only reached for a logged-in user with hadChangedPwd false: an active state
                    // of "0" clears stored login data before the main page opens; getResult() and
                    // getUserInfo() must be non-null.
                    if (userInfo != null && userInfo.getResult().getUserInfo().getActiveState().equals("0")) {
                        LoginOutCleanDataUtil.cleanUpData();
                    }
                    goMainActivity();
                }
            } else {
                goMainActivity();
            }
    }

    /**
     * Finishing after the start removes the launch screen, so Back from MainActivity does not
     * return here.
     */
    private void goMainActivity() {
        startActivity(new Intent(AppLaunchActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void showAppIntroduceView() {
        LogUtil.i(TAG, "showAppIntroduceView=================");
        intent();
    }

    @Override
    public void onAppIntroduceDismiss() {
        LogUtil.i(TAG, "onAppIntroduceDismiss=================");
        goToMainPage();
    }

    @Override
    public void showChooseCityPage() {
        LogUtil.i(TAG, "showChooseCityPage=================");
    }

    @Override
    public void startTimer() {
        LogUtil.i(TAG, "startTimer=================");
    }

    @Override
    public void stopTimer() {
        LogUtil.i(TAG, "stopTimer=================");
    }

    @Override
    public void startDbSave() {
        LogUtil.i(TAG, "startDbSave=================");
    }


    /**
     * Shared entry for routing to the main page, also called from onResume after the settings page
     * returns.
     */
    private void intent() {
        goToMainPage();
    }

    //权限获取
    private void getPermission() {
        mPermissHelper = new DefaultPermissHelper();
        mPermissHelper.setFullCheck(true);

        // Requests read and write external storage through the helper, which reports back through
        // the three callbacks below.
        mPermissHelper.checkPermission(this, new OnSimplePermissionListener() {

            @Override
            public void OnPermissionDenied(List<String> refusedPermisions) {
                LogUtil.i(TAG, "OnPermissionDenied=========" + refusedPermisions.size());
                // An empty denied list does nothing; otherwise the hint is dismissed and the app
                // routes to the main page.
                if (refusedPermisions.size() != 0) {
                    hintHelper.dismiss();
                    goToMainPage();
                    LogUtil.i(TAG, "OnPermissionDenied=========" + refusedPermisions.get(0));
                }
            }

            @Override
            public void OnRefusedPermisson(String... permissionList) {
                if (hintHelper != null) {
                    hintHelper.dismiss();
                }
                LogUtil.i(TAG, "OnRefusedPermisson=========");
                if (permissionList == null) {
                    return;
                }

                // Each permission overwrites showMsg, so the last entry decides the text:
                // [READ_PHONE_STATE, ACCESS_FINE_LOCATION] shows the location text. Unrecognised
                // permissions give the generic text, so any non-empty list yields a message.
                String showMsg = "";
                for (String permission : permissionList) {
                    if (TextUtils.equals(permission, Manifest.permission.READ_PHONE_STATE)) {
                        showMsg = getResources().getString(R.string.request_phonestate);
                    } else if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showMsg = getResources().getString(R.string.request_storage);
                    } else if (TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showMsg = getResources().getString(R.string.request_storage);
                    } else if (TextUtils.equals(permission, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        showMsg = getResources().getString(R.string.request_location);
                    } else if (TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        showMsg = getResources().getString(R.string.request_location);
                    } else
                        showMsg = getResources().getString(R.string.request_permission);

                }

                if (!TextUtils.isEmpty(showMsg)) {
                    final TipDialog mGoSetDialog = new TipDialog(AppLaunchActivity.this,
                            getResources().getString(R.string.request), showMsg);
                    mGoSetDialog.show();
                    mGoSetDialog.setSureListener(new TipDialog.TipSureListener() {
                        @Override
                        public void onSure() {
                            // Set before leaving so that onResume routes to the main page when the
                            // user comes back from the settings page.
                            tipOnSureIntent = true;
                            JumpPermissonSetUtil.jumpToAppDetailPage(AppLaunchActivity.this);
                        }

                        @Override
                        public void onCancel() {
                            goToMainPage();
                        }
                    });
                }
            }

            @Override
            public void OnPermissonResult(boolean hasOperated) {
                LogUtil.i(TAG, "OnPermissonResult=========" + hasOperated);
                if (hintHelper != null) {
                    hintHelper.dismiss();
                }
                // Both outcomes store the installed version with consent true and then route, so
                // the privacy dialog does not show again for this version.
                if (hasOperated == true) {
                    //初始化全局变量
                    SPUtil.put(AppLaunchActivity.this, SP_VERSION_CODE, currentVersionCode);
                    SPUtil.put(AppLaunchActivity.this, SP_PRIVACY, true);
                    goToMainPage();
                } else {
                    SPUtil.put(AppLaunchActivity.this, SP_VERSION_CODE, currentVersionCode);
                    SPUtil.put(AppLaunchActivity.this, SP_PRIVACY, true);
                    goToMainPage();
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set only by the permission tip's sure button, so an ordinary resume does nothing here.
        if (tipOnSureIntent) {
            intent();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the introduction request code routes to the main page.
        if (requestCode == REQ_CODE_INTRODUCE) {
            onAppIntroduceDismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding lets the helper resolve the request and call the listener given in
        // getPermission.
        if (mPermissHelper != null)
            mPermissHelper.handlePermissionsResult(requestCode, permissions, grantResults);

        if (hintHelper != null) {
            hintHelper.dismiss();
        }
        // For request code 10003 the goToMainPage routing is repeated inline, including the
        // active-state data cleanup.
        if (requestCode == 10003) {
            boolean logined = MyApplication.getInstance().isLogined();
            boolean hadChangedPwd = MyApplication.getInstance().hadChangedPwd();
            if (logined) {
                if (hadChangedPwd) {
                    goMainActivity();
                } else {
                    LoginNormalRsp userInfo = MyApplication.getInstance().getUserInfo();
                    if (userInfo != null && userInfo.getResult().getUserInfo().getActiveState().equals("0")) {
                        LoginOutCleanDataUtil.cleanUpData();
                    }
                    goMainActivity();
                }
            } else {
                goMainActivity();
            }
        }
    }

    private void showPrivacy() {
        //显示隐私政策
        final PrivacyDialog dialog = new PrivacyDialog(this);
        TextView tvTips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView cannelBtn = dialog.findViewById(R.id.btn_exit);
        TextView sureBtn = dialog.findViewById(R.id.btn_enter);
        dialog.show();
        String string = getResources().getString(R.string.privacy_tips);
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);
        // Both keys must occur in privacy_tips, because a missing key gives -1 and setSpan then
        // throws; only the first occurrence of each key is styled.
        int key1Index = string.indexOf(key1);
        int key2Index = string.indexOf(key2);
        SpannableString spannableString = new SpannableString(string);

        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._D5900A)), key1Index, key1Index + key1.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color._D5900A)), key2Index, key2Index + key2.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag makes 18 a dip size, so both keys render at 18dp whatever the screen
        // density.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), key1Index, key1Index + key1.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), key2Index, key2Index + key2.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The first key opens FUWUXIEYI and the second opens YINSIZHENGCE in PrivacyWebActivity;
        // updateDrawState removes the default link underline.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent webIntent = new Intent(AppLaunchActivity.this, PrivacyWebActivity.class);
                webIntent.putExtra("web_url", WebUrl.FUWUXIEYI);
                IntentUtil.startNewActivityWithData(AppLaunchActivity.this, webIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, key1Index, key1Index + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent webIntent = new Intent(AppLaunchActivity.this, PrivacyWebActivity.class);
                webIntent.putExtra("web_url", WebUrl.YINSIZHENGCE);
                IntentUtil.startNewActivityWithData(AppLaunchActivity.this, webIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, key2Index, key2Index + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // A transparent highlight leaves no tap background, and LinkMovementMethod is what lets
        // the ClickableSpans receive clicks.
        tvTips.setHighlightColor(0);
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(spannableString);

        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The dialog takes 80% of the display width, so a 1080px-wide display gives 864px.
        p.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);
        // Declining stores consent false with the current version, so the dialog shows again on
        // next launch, and then the launcher closes without opening MainActivity.
        cannelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SPUtil.put(AppLaunchActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(AppLaunchActivity.this, SP_PRIVACY, false);
                //直接退出App
                finish();
            }
        });
        // Accepting stores consent true for the current version, so the next launch skips the
        // dialog, and then continues to the main page.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SPUtil.put(AppLaunchActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(AppLaunchActivity.this, SP_PRIVACY, true);
                showAppIntroduceView();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the permission hint so that no popup outlives this activity.
        if (hintHelper != null) {
            hintHelper.dismiss();
        }
    }
}
