/*
 * Builds and parses the JSON messages exchanged with page scripts. parse turns a request string
 * into a CommonJsBirdgeReq, getUserInfo produces a success reply, and backDataByJs hands a reply
 * string to a WeakHandler as message 2 for that handler's owner to deliver. Parse failures show up
 * as a toast on the stored activity.
 */
package com.sylarix.bodaxinyuan.webview;

import android.app.Activity;
import android.os.Message;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.bean.CommonJsBirdgeReq;
import com.sylarix.bodaxinyuan.common.bean.UserInfoJsRsp;
import com.sylarix.bodaxinyuan.common.permission.DefaultPermissHelper;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.sylarix.bodaxinyuan.utils.WeakHandler;

public class CommonWebJsImpl {


    //用户信息
    public static final String METHOD_USER_USERINFO = "_UserInfo";
    //调用修改语言类型
    public static final String METHOD_USER_CALLLANGUAGETYPE = "callLanguageType";
    /**
     * Code placed in every reply built by getUserInfo to mark success.
     */
    public static final String SUCCESS_CODE = "00000";

    private Activity mActivity;
    private DefaultPermissHelper mPermissHelper;

    public CommonWebJsImpl(Activity activity, DefaultPermissHelper permissHelper) {
        mActivity = activity;
        mPermissHelper = permissHelper;
    }
    /**
     * 返回数据给Js
     * @param handler
     * @param json
     */
    public void backDataByJs(WeakHandler handler, String json) {
        // The receiving handler decides what message 2 means; the JSON string travels in obj.
        Message message = new Message();
        message.what = 2;
        message.obj = json;
        handler.sendMessage(message);
    }

    /**
     * 解析json数据
     *
     * @param jsonStr
     * @return 解析失败时返回null
     */
    public CommonJsBirdgeReq parse(String jsonStr) {
        try {
            return JsonUtil.fromJson(jsonStr, CommonJsBirdgeReq.class);
        } catch (ClassCastException e) {
            // Only these two exception types are caught. On either one the user sees the
            // parse-failure toast and the caller gets null, so callers must null-check the result.
            ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.parse_fail));
        } catch (NullPointerException e) {
            ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.parse_fail));
        }
        return null;
    }


    /**
     * 用户信息
     *
     * @param activity
     * @return
     */
    public String getUserInfo(Activity activity) {
        // The activity argument is not read. The message text comes from mActivity, and Data is
        // left as freshly constructed.
        UserInfoJsRsp jsRsp = new UserInfoJsRsp();
        UserInfoJsRsp.Data data = new UserInfoJsRsp.Data();
        jsRsp.setCode(SUCCESS_CODE);
        jsRsp.setMessage(mActivity.getResources().getString(R.string.success_msg));
        jsRsp.setData(data);
        return JsonUtil.toJson(jsRsp);
    }



}
