/*
 * Application-wide values shared through static fields: request codes, message strings taken from
 * string resources, file and folder names, and device settings that any code may read and
 * overwrite.
 */
package com.sylarix.bodaxinyuan.common;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;

public class Gloabals {
    public static final int RESULT_LOAD_IMAGE = 1;
    public static final int CAMERA_REQUEST_CODE = 0;
    public static final String HK_CLIENT_ID = "YOUR_HK_CLIENT_ID";
    public static final String HK_CLIENT_SECRET = "YOUR_HK_CLIENT_SECRET";
    //网络请求错误字段
    public static final String NETWORK_ERROR = MyApplication.getContext().getString(R.string.net_error_web);
    public static final String SERVER_NO_RESPOSE = MyApplication.getContext().getString(R.string.error_msg);
    public static final String LOGIN_OUTOFDATE = MyApplication.getContext().getString(R.string.login_outofdate);
    public static boolean showforceLoginOutDialog = false;
    //自己定义常量：
    //微信 AppId
    public static final String WeiXinAppId = "YOUR_WEIXIN_APP_ID";
    public static final String PHOTO_NAME = "photos";
    public static final String APP_DIR = "sylarix";
    public static final String PICTURE_NAME = "tempPic.jpg";
    public static final String SHARE_PATH = "share";

    /**
     * Not final, so any code can reassign these at runtime and every later reader sees the new
     * value.
     */
    public static String HK_TOKEN = "YOUR_HK_TOKEN";
    public static String DEVICE_SERIAL = "YOUR_DEVICE_SERIAL";
    public static int DEVICE_CHANNEL_NO = 1;
    public static String VERIFY_CODE = "YOUR_VERIFY_CODE";

}
