/*
 * Starts the Hikvision cloud SDK when a push notification is tapped, then routes the
 * notification's extras JSON to a screen, setting no content view of its own. Taps arriving from
 * MyJpushReceiver carry from="jpush" and the extras string under "PushMessage". Any other launch
 * takes the raw notification JSON from the intent data or the "JMessageExtra" extra, routes its
 * n_extras field the same way, and reports msg_id as opened to JPush. toJump parses the extras
 * into PushMessage. A "msg" type opens MessageDetailActivity. An "sp" type opens MainActivity for
 * cancel or hangUp commands and HaikangRealPlayActivity2 for any other command.
 */
package com.sylarix.bodaxinyuan.module.jiguang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.hikvision.cloud.sdk.CloudOpenSDK;
import com.hikvision.cloud.sdk.core.OnCommonCallBack;
import com.sylarix.bodaxinyuan.MainActivity;
import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.Gloabals;
import com.sylarix.bodaxinyuan.module.mine.controller.HaikangRealPlayActivity2;
import com.sylarix.bodaxinyuan.module.mine.controller.MessageDetailActivity;
import com.sylarix.bodaxinyuan.module.mine.controller.NotificationExtrasBean;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenClickActivity extends Activity {
    private static final String TAG = "OpenClickActivity";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化海康开放平台
        initHKYunMou();
        String from = getIntent().getStringExtra("from");
        // A missing or empty "from", or any value other than "jpush", falls back to parsing the
        // raw notification payload.
        if (!TextUtils.isEmpty(from)) {
            if (TextUtils.equals(from, "jpush")) {
                toJump(getIntent().getStringExtra("PushMessage"));
            } else {
                handleOpenClick();
            }
        } else {
            handleOpenClick();
        }
    }

    /**
     * 初始化海康云眸
     */
    private void initHKYunMou() {
        CloudOpenSDK.getInstance().setLogDebugMode(false)
                //设置本地缓存加密
                .setDataCacheEncrypt(true, "YOUR_CACHE_ENCRYPT_KEY")
                .init(MyApplication.getInstance(), Gloabals.HK_TOKEN, new OnCommonCallBack() {
                    @Override
                    public void onSuccess() {
                        LogUtil.i("AppApplication", "initHKYunMou,初始化成功");

                    }

                    @Override
                    public void onFailed(Exception e) {
                        LogUtil.i("AppApplication", "initHKYunMou,初始化失败");
                    }
                });
    }

    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");

        //获取自定义消息内容
        String customContentString = null;
        // The data URI takes precedence; the JMessageExtra extra is read only when the data is
        // absent or empty.
        if (getIntent().getData() != null) {
            customContentString = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(customContentString) && getIntent().getExtras() != null) {
            customContentString = getIntent().getExtras().getString("JMessageExtra");
        }

        LogUtil.w(TAG, "msg content is " + customContentString);

        // With no payload found, the method returns without routing or reporting the open.
        if (TextUtils.isEmpty(customContentString)) {
            return;
        }

        try {
            // Content that is not JSON throws JSONException, caught below, so neither routing nor
            // the open report happens.
            JSONObject customJson = new JSONObject(customContentString);
            LogUtil.e("TAG", "handleOpenClick: " + customContentString);

            if (!TextUtils.isEmpty(customContentString)) {
                // Routing happens before the other fields are read; finish() inside toJump does
                // not stop this method, so the open is still reported.
                toJump(customJson.optString("n_extras"));
            }


            String msgId = customJson.optString(KEY_MSGID);
            // optInt gives 0 when rom_type is missing, which getPushSDKName maps to "jpush".
            byte whichPushSDK = (byte) customJson.optInt(KEY_WHICH_PUSH_SDK);
            String title = customJson.optString(KEY_TITLE);
            String content = customJson.optString(KEY_CONTENT);
            String extras = customJson.optString(KEY_EXTRAS);

            StringBuilder showMsg = new StringBuilder();
            showMsg.append("msgId:" + String.valueOf(msgId) + "\n");
            showMsg.append("title:" + String.valueOf(title) + "\n");
            showMsg.append("content:" + String.valueOf(content) + "\n");
            showMsg.append("extras:" + String.valueOf(extras) + "\n");
            showMsg.append("platform:" + getPushSDKName(whichPushSDK));

            // optString returns an empty string when msg_id is missing, and that empty id is what
            // gets reported.
            JPushInterface.reportNotificationOpened(this, msgId);

        } catch (JSONException e) {
            LogUtil.w(TAG, "parse notification error");
        }

    }

    /**
     * 跳转
     *
     * @param notificationExtras
     */
    private void toJump(String notificationExtras) {
        try {
            // Any exception in parsing or starting a screen, including a null result from
            // fromJson, is caught by the Throwable handler below and ignored, so nothing opens.
            PushMessage pushMessage = JsonUtil.fromJson(notificationExtras, PushMessage.class);
            // A msgType other than "msg" or "sp" opens no screen.
            if (TextUtils.equals(pushMessage.getMsgType(), "msg")) {//消息
                Intent intent = new Intent(this, MessageDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("MsgId", pushMessage.getMsgId());
                bundle.putString("MsgName", pushMessage.getMsgTitles());
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (TextUtils.equals(pushMessage.getMsgType(), "sp")) {//视频
                //挂断取消视频通信 cmdType类型为cancel,取消和挂断操作类型cancel和hangUp
                NotificationExtrasBean notificationExtrasBean = JsonUtil.fromJson(notificationExtras, NotificationExtrasBean.class);

                // For cancel or hangUp, MainActivity starts with no flags and this activity is not
                // finished, unlike the other branches.
                if (TextUtils.equals(notificationExtrasBean.getCmdType(), "cancel") || TextUtils.equals(notificationExtrasBean.getCmdType(), "hangUp")) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, HaikangRealPlayActivity2.class);
                    Bundle bundle = new Bundle();
                    // The full extras string is passed on unparsed for the player screen to read.
                    bundle.putString("notificationExtras", notificationExtras);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (Throwable tr) {
        }
    }

    /**
     * Codes outside the listed cases, including 7 and any negative byte, fall to the default
     * "jpush".
     */
    private String getPushSDKName(byte whichPushSDK) {
        String name;
        switch (whichPushSDK) {
            case 0:
                name = "jpush";
                break;
            case 1:
                name = "xiaomi";
                break;
            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;
            case 4:
                name = "oppo";
                break;
            case 5:
                name = "vivo";
                break;
            case 8:
                name = "fcm";
                break;
            case 6:
                name = "asus";
                break;
            default:
                name = "jpush";
        }

        return name;
    }
}
