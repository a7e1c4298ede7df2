/*
 * Test screen of buttons, each wired through onClick to one action. One opens BrowserActivity on a
 * typed URL. Another requests storage and audio permissions before opening HaikangTestActivity.
 * Others call the video, new-order and news modules, or add and count LoginRecord rows through
 * GreenDaoManager. Permission results are handed on to mPermissHelper from
 * onRequestPermissionsResult.
 */
package com.sylarix.bodaxinyuan.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.permission.DefaultPermissHelper;
import com.sylarix.bodaxinyuan.common.permission.OnPermissionListener;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.loginrecord.db.GreenDaoManager;
import com.sylarix.bodaxinyuan.loginrecord.db.LoginRecord;
import com.sylarix.bodaxinyuan.module.home.module.GetNewOrderModule;
import com.sylarix.bodaxinyuan.module.home.module.GetNewsInfoModule;
import com.sylarix.bodaxinyuan.module.mine.controller.HaikangTestActivity;
import com.sylarix.bodaxinyuan.module.mine.module.GetVedioModule;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

import java.util.List;

public class TestH5EditActivity extends TitleBarActivity implements View.OnClickListener {
    private static final String TAG = TestH5EditActivity.class.getSimpleName();
    private EditText edit_url;
    private TextView tv_ceshi;
    private TextView tv_ceshihaikang;
    private TextView tv_keshiduijiang;
    private TextView tv_adduser;
    private TextView tv_queryall;
    private TextView tv_queryOrder;
    private TextView tv_queryNews;
    private TextView tv_siyuanlogin;

    private DefaultPermissHelper mPermissHelper;

    @Override
    protected void setActivityTitle(TitleView titleview) {
        titleview.setActivityTitle(R.string.testh5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testh5_edit);
        // One helper per activity, reused for each permission tap and for forwarding results.
        mPermissHelper = new DefaultPermissHelper();
        mPermissHelper.setFullCheck(true);
        initview();
    }

    private void initview() {
        edit_url = findViewById(R.id.edit_url);
        tv_ceshi = findViewById(R.id.tv_ceshi);
        tv_ceshihaikang = findViewById(R.id.tv_ceshihaikang);
        tv_keshiduijiang = findViewById(R.id.tv_keshiduijiang);
        tv_adduser = findViewById(R.id.tv_adduser);
        tv_queryall = findViewById(R.id.tv_queryall);
        tv_queryOrder = findViewById(R.id.tv_queryOrder);
        tv_queryNews = findViewById(R.id.tv_queryNews);
        tv_siyuanlogin = findViewById(R.id.tv_siyuanlogin);

        // All eight views share this activity as their listener; onClick tells them apart by id.
        tv_ceshi.setOnClickListener(this);
        tv_ceshihaikang.setOnClickListener(this);
        tv_keshiduijiang.setOnClickListener(this);
        tv_adduser.setOnClickListener(this);
        tv_queryall.setOnClickListener(this);
        tv_queryOrder.setOnClickListener(this);
        tv_queryNews.setOnClickListener(this);
        tv_siyuanlogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ceshi:
                // Trimmed so that input of only spaces counts as empty and gets the prompt instead
                // of opening a browser.
                String url = edit_url.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.show(this, "请输入地址");
                    return;
                }
                Intent intent = new Intent(this, BrowserActivity.class);
                // The URL travels under the "web_url" extra key, the same key PrivacyWebActivity
                // reads.
                intent.putExtra("web_url", url);
                IntentUtil.startNewActivityWithData(this, intent);
                break;
            case R.id.tv_ceshihaikang:
                // Asks for WRITE_EXTERNAL_STORAGE and RECORD_AUDIO. When the listener hears
                // granted it opens HaikangTestActivity, otherwise it shows request_camera_hint; a
                // refusal reported through OnRefusedPermisson does nothing here.
                mPermissHelper.checkPermission(this, new OnPermissionListener() {
                    @Override
                    public void OnPermissonResult(boolean granted) {
                        if (granted) {
                            Intent intent = new Intent(TestH5EditActivity.this, HaikangTestActivity.class);
                            IntentUtil.startNewActivityWithData(TestH5EditActivity.this, intent);
                        } else {
                            ToastUtil.show(TestH5EditActivity.this, getString(R.string.request_camera_hint));
                        }
                    }

                    @Override
                    public void OnRefusedPermisson(String... strings) {

                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
                break;
            case R.id.tv_keshiduijiang:
                // Both listener methods are empty, so the result of getVedio is not used here.
                GetVedioModule module = new GetVedioModule(this, true);
                module.getVedio();
                module.setGetVedioListener(new GetVedioModule.GetVedioListener() {
                    @Override
                    public void getVedioError() {

                    }

                    @Override
                    public void getVedioSuccess() {

                    }
                });
                break;
            case R.id.tv_adduser:
                // Every tap builds a record with the same fixed values, id 1L included.
                LoginRecord record = new LoginRecord(1L, "测试用户", "123456");
                GreenDaoManager.getGreenDaoManager().addRecord(record);
                break;
            case R.id.tv_queryall:
                List<LoginRecord> records = GreenDaoManager.getGreenDaoManager().queryAll();
                // Only the row count goes to the log, not the records themselves.
                LogUtil.i(TAG, records.size() + "");
                break;
            case R.id.tv_queryOrder:
                // As with the video request, the listener methods are empty and the result is not
                // used.
                GetNewOrderModule orderModule = new GetNewOrderModule(this, true);
                orderModule.getNewOrder();
                orderModule.setGetNewOrderListener(new GetNewOrderModule.GetNewOrderListener() {
                    @Override
                    public void getNewOrderError(String msg) {
                        
                    }

                    @Override
                    public void getNewOrderSuccess(String hasnewMessage) {

                    }
                });
                break;
            case R.id.tv_queryNews:
                // When not logged in, the tap does nothing and no message is shown.
                if (MyApplication.getInstance().isLogined()) {
                    GetNewsInfoModule newsInfoModule = new GetNewsInfoModule(this, true);
                    newsInfoModule.getNewsInfo();
                }
                break;
            // This id is handled but does nothing.
            case R.id.tv_siyuanlogin:

                break;
        }
    }

    private void testHaiKang() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system's permission answer on to mPermissHelper, the helper whose
        // checkPermission runs for the tv_ceshihaikang tap.
        mPermissHelper.handlePermissionsResult(requestCode, permissions, grantResults);
    }


}
