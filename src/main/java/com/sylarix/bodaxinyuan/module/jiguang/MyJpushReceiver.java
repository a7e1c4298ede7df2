/*
 * Handles JPush receiver callbacks. When a notification is tapped, its extras string is forwarded
 * to OpenClickActivity marked as coming from JPush. Notification-button clicks and alias results
 * are only logged.
 */
package com.sylarix.bodaxinyuan.module.jiguang;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;

public class MyJpushReceiver extends JPushMessageReceiver {
    private final static String TAG = MyJpushReceiver.class.getSimpleName();

    /**
     * 点击通知
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        LogUtil.d(TAG, "[MyReceiver] 注册ID是  : " + JPushInterface.getRegistrationID(context));
        LogUtil.i(TAG, "onNotifyMessageOpened:notificationMessage," + notificationMessage.toString());
        String nExtras = notificationMessage.notificationExtras;
        LogUtil.i(TAG, "onNotifyMessageOpened:notificationExtras," + nExtras);
        // With no extras, the tap is only logged and no screen is opened.
        if (nExtras == null)
            return;

        // OpenClickActivity reads "from" and "PushMessage" to route the tap to a screen.
        Intent resultIntent = null;
        resultIntent = new Intent(context, OpenClickActivity.class);

        // JPush Message定义
        resultIntent.putExtra("from", "jpush");
        resultIntent.putExtra("PushMessage", nExtras);

        // NEW_TASK is required because the context here is a receiver's, not an Activity's;
        // CLEAR_TOP clears any activities above an existing OpenClickActivity in the task.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(resultIntent);
    }

    /**
     * 点击通知栏按钮事件
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context,intent);
        // The clicked button's data is read from the intent's extras bundle under the JPush
        // action-extra key; no action follows beyond logging.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        LogUtil.i(TAG, "nActionExtra:" + nActionExtra);
        //开发者可以用该字段获取第几个按钮被点击以及按钮的相关信息，然后根据项目需求进行后续动作逻辑
        if (nActionExtra == null) {
            LogUtil.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
        }
    }

    /**
     * 别名操作结果回调
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        // The whole result object is serialized to JSON so the alias outcome can be read from the
        // log.
        Log.e(TAG, "onAliasOperatorResult: " + JsonUtil.toJson(jPushMessage));
    }
}
