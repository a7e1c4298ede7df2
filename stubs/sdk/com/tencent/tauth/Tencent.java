// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent). A share is handed to the QQ app
// (package com.tencent.mobileqq) with startActivityForResult; when QQ returns, the caller passes
// the result to onActivityResultData, which answers through the IUiListener. Whether QQ is
// installed is left to the package manager, as the caller checks it. Result contract of the
// returning QQ activity: RESULT_OK with no KEY_ERROR_CODE (or 0) is a completed share, with the
// JSON text in KEY_RESPONSE as its response; a non-zero KEY_ERROR_CODE is an error; any other
// result code is a cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    /** Extras of the share intent sent to QQ (besides the caller's share params). */
    private static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_SHARE_TO = "share_to";
    /** Extras of the result QQ returns. */
    public static final String KEY_RESPONSE = "key_response";
    private static final String KEY_ERROR_CODE = "key_error_code";
    private static final String KEY_ERROR_MSG = "key_error_msg";
    private static final String KEY_ERROR_DETAIL = "key_error_detail";
    private static final int ERROR_PARAM = -6;
    private static final int ERROR_NO_QQ = -7;

    private static final Map<String, Tencent> INSTANCES = new HashMap<>();
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = INSTANCES.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId);
            INSTANCES.put(appId, tencent);
        }
        return tencent;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, "qq", REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, "qzone", REQUEST_QZONE_SHARE);
    }

    private void share(Activity activity, Bundle params, IUiListener listener, String target, int requestCode) {
        // A link share needs a title and a target url; an image share (req_type 5) a local image file.
        boolean image = params != null && params.getInt("req_type") == 5;
        if (params == null || (image ? !new File(String.valueOf(params.getString("imageLocalUrl"))).isFile()
                : TextUtils.isEmpty(params.getString("title")) || TextUtils.isEmpty(params.getString("targetUrl")))) {
            listener.onError(new UiError(ERROR_PARAM, "传入参数有误!", image ? "imageLocalUrl must be a local image" : "title and targetUrl are required"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra(EXTRA_APP_ID, appId);
        intent.putExtra(EXTRA_SHARE_TO, target);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(ERROR_NO_QQ, "没有安装QQ", e.getMessage()));
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        int errorCode = data == null ? 0 : data.getIntExtra(KEY_ERROR_CODE, 0);
        if (errorCode != 0) {
            listener.onError(new UiError(errorCode, data.getStringExtra(KEY_ERROR_MSG), data.getStringExtra(KEY_ERROR_DETAIL)));
            return true;
        }
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        try {
            listener.onComplete(TextUtils.isEmpty(response) ? new JSONObject() : new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(ERROR_PARAM, "服务器返回数据格式有误!", response));
        }
        return true;
    }
}
