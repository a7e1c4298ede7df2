/*
 * Receives the WeChat SDK callback after a payment and closes itself. onCreate builds the API
 * object and passes it the launching intent, and onNewIntent does the same for later intents. The
 * SDK then calls onResp, which logs the error code and finishes. onDestroy unregisters the local
 * pay-result receiver and clears the "Order" SharedPreferences file. The pay broadcast action
 * names are public constants.
 */
package com.sylarix.bodaxinyuan.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信支付后回调这个类
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    public static final String ACTION_WXPAY_SUCCESS="action_wxpay_success";
    public static final String ACTION_WXPAY_FILTER="action_wxpay_filter";
    private IWXAPI api;
    private Map<String, Object> OrderInfo;
    private String showPayResult = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Touches outside the window do not finish the activity.
        setFinishOnTouchOutside(false);
        // With an empty app id the activity finishes at once, and no API object is created or
        // given the intent.
        if (TextUtils.isEmpty("YOUR_WECHAT_APP_ID")) {
            ToastUtil.show(this, "没有找到相关APPID");
            finish();
        }else {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            api.handleIntent(getIntent(), this);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates the stored intent before handling, so getIntent() matches what the SDK just
        // processed.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    private String orderId = "";
    private String orderIdDisplay = "";
    private String fromType;
    private ShowPayResultReceiver payResultReceiver;

    @Override
    public void onResp(BaseResp resp) {
        // Every response, whether it is a payment or not, is logged and then closes the activity.
        LogUtil.i(TAG, "resp.errCode:" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int errCode = resp.errCode;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);//取消注册
        // All entries in the "Order" file are cleared on every close, and
        // commit() writes them synchronously.
        SharedPreferences packOrder = getSharedPreferences("Order", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = packOrder.edit();
        editor.clear();
        editor.commit();
        api = null;
    }

    /**
     * Local broadcast receiver whose onReceive takes no action.
     */
    private class ShowPayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }
}
