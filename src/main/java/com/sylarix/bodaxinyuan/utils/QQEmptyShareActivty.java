/*
 * Runs a QQ or Qzone share and reports its outcome. onCreate reads a target flag and a parameter
 * Bundle from the launching Intent, creates a Tencent instance, and hands the share to the SDK
 * together with one listener. The SDK's answer comes back through onActivityResult, which passes
 * it on to that same listener. The listener turns completion, cancel and error into local
 * broadcasts and then finishes the activity without animation. If the QQ package is missing, a
 * toast is shown and the activity finishes before any share starts.
 */
package com.sylarix.bodaxinyuan.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sylarix.bodaxinyuan.common.view.MyActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * description: qq空白分享页
 */
public class QQEmptyShareActivty extends MyActivity {

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Intent extra key under which the caller puts the share parameter Bundle.
     */
    public static final String QQ_FROM = "qq-from";
    /**
     * Intent extra key for the int that picks the target: 0 means QQ, anything else means Qzone.
     */
    public static final String QQ_FROM_DATA = "qq-from-data";
    private static final String TAG = QQEmptyShareActivty.class.getSimpleName();
    private Tencent mTencent;
    private BaseUiListener listener;

    /**
     * qq分享
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra defaults to 0, so a caller that only supplies the Bundle gets a plain QQ
        // share.
        int from = intent.getIntExtra(QQ_FROM_DATA, 0);
        Bundle params = intent.getBundleExtra(QQ_FROM);
        mTencent = Tencent.createInstance(QQ_APP_ID, this);
        listener = new BaseUiListener();
        if (!isQQClientAvailable(this)) {
            ToastUtil.show(this, "您还未安装QQ客户端");
            finish();
            return;
        }
        // For example, from = 1 goes to shareToQzone, and from = 0 goes to shareToQQ with the same
        // params Bundle.
        if (from == 0) {
            mTencent.shareToQQ(this, params, listener);
        } else {
            mTencent.shareToQzone(this, params, listener);
        }
    }

    private static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            // Flag 0 asks for no extra package details; an absent package throws
            // NameNotFoundException, which the code treats as "not installed".
            packageManager.getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the returned result to the SDK so that it can call back into listener; this must
        // be the same listener instance passed to the share call.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    /**
     * qq分享回调监听
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onCancel() {
            LogUtil.i(TAG, "onCancel");
            // A cancel is broadcast with the same error action as onError, so receivers see both
            // as a failed QQ share.
            SendShareResultBroadcastUtil.sendShareResultBroadcast(SendShareResultBroadcastUtil.SHARE_ERROR_QQ);
            IntentUtil.finishActivityNoAnim(QQEmptyShareActivty.this);
        }

        @Override
        public void onWarning(int code) {
            // Only logs; the activity stays open and nothing is broadcast.
            LogUtil.i(TAG, "onWarning");
        }

        @Override
        public void onComplete(Object response) {
            LogUtil.i(TAG, "onComplete");
            SendShareResultBroadcastUtil.sendShareResultBroadcast(SendShareResultBroadcastUtil.SHARE_SUCCESS_QQ);
            IntentUtil.finishActivityNoAnim(QQEmptyShareActivty.this);
        }

        @Override
        public void onError(UiError e) {
            LogUtil.i(TAG, "onError");
            SendShareResultBroadcastUtil.sendShareResultBroadcast(SendShareResultBroadcastUtil.SHARE_ERROR_QQ);
            IntentUtil.finishActivityNoAnim(QQEmptyShareActivty.this);
        }
    }
}
