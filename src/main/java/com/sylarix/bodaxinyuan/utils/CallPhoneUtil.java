/*
 * Asks for confirmation in a TipDialog before dialing, and checks CALL_PHONE only when the user
 * confirms. The static field holds one dialog at a time, and each new call dismisses the previous
 * dialog first.
 */
package com.sylarix.bodaxinyuan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sylarix.bodaxinyuan.common.dialog.TipDialog;

/**
 * 拨打电话：先确认号码，再（取得CALL_PHONE权限后）拨出
 */
public class CallPhoneUtil {

    private static TipDialog dialog;

    public static void CallPhone(final Context context, Activity activity, final String phone) {
        // A null or empty number shows a toast and opens no dialog.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(context, "暂无联系电话");
            return;
        }
        dimissDialog();
        dialog = new TipDialog(activity, "拨打 " + phone, "", "取消", "呼叫");
        dialog.setSureListener(new TipDialog.TipSureListener() {
            @Override
            public void onSure() {
                // Without CALL_PHONE it is asked for (10001); the host dismisses this dialog on the result.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 10001);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                // NEW_TASK lets the call start even when context is not an Activity, such as the
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    public static void dimissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the next call starts with
        // no dialog.
        dialog = null;
    }
}
