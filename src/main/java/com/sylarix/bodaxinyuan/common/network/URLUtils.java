/*
 * Collects the server base addresses and endpoint path strings that the Retrofit interfaces and
 * builders put together into request URLs. The nested classes group paths by server, and most
 * paths are literal constants so they can appear in annotations.
 */
package com.sylarix.bodaxinyuan.common.network;

import com.sylarix.bodaxinyuan.utils.IdeCompat;

/**
 * @description 功能描述：地址
 */
public class URLUtils {
    /**
     * Computed from IdeCompat when the class loads, so it is not a compile-time constant and can
     * be joined only at run time, as in RetrofitBuilder and UploadFileApi, never inside an
     * annotation.
     */
    public static final String API_BASE_URL = IdeCompat.getUrlHost() + "bdxy-community/";

    /**
     * Base address for the cloud OAuth token service whose path is in HaiKangYunMou.
     */
    public static final String HKYM_API_BASE_URL = "https://api2.hik-cloud.com/";//海康云眸
    /**
     * Plain-HTTP base address for the SiYuan paths below.
     */
    public static final String SIYUAN_API_BASE_URL = "http://203.0.113.10:8885/";//思源

    /**
     * Prefix joined into the two home-value paths; as a literal constant it keeps those joined
     * strings usable in annotations.
     */
    public static final String API_BASE = "";

    public static class HaiKangYunMou {
        /**
         * This path has no leading slash, so Retrofit appends it under the base URL's own path
         * rather than at the host root.
         */
        public static final String LOGINNORMALBODY = "api/v1/auth/open/oauth/token";
    }

    /**
     * Most paths here begin with '/', so Retrofit resolves them against the host root and drops
     * the base URL's path, which is why each one spells out /bdxy-community/ again. UPPHOTO is the
     * exception: it is relative and ends in '/'. QUERYHOMELISTENER and SETHOME hold the same path.
     */
    public static class Login {
        /**
         * 首页接口
         */
        public static final String CSTINDEXNEW = "/bdxy-community/app/menu/index";

        /**
         * Same menu path as CSTINDEXNEW with a No suffix, a naming pattern that the home-value
         * pair below repeats.
         */
        public static final String UNLOGIN = "/bdxy-community/app/menu/indexNo";
        /**
         * 首页value
         */
        public static final String HOME_NEW_VALUE = API_BASE + "/bdxy-community/app/menu/home";
        /**
         * HomeNewValueNo posts this path with no parameters, while HomeNewValue posts the path
         * above with villageId and mobile.
         */
        public static final String HOME_NEW_VALUE_NO_LOGIN = API_BASE + "/bdxy-community/app/menu/homeNo";

        /**
         * Notice
         */
        public static final String NoticeList = "/bdxy-community/app/menu/noticeList";
        /**
         * NoticeList and NoticeDetail are called with GET, unlike most paths in this class, which
         * are sent as POST.
         */
        public static final String NoticeDetail = "/bdxy-community/app/menu/noticeDetail";

        /**
         * 检查版本号
         */
        public static final String CHECK_VERSION = "/bdxy-community/sys/queryAppByConition";
        /**
         * 获取帐号登录接口
         */
        public static final String LOGINNORMALBODY = "/bdxy-community/sys/app-login";
        /**
         * 发送短信验证码
         */
        public static final String SENDSMS = "/bdxy-community/sys/app-sms";
        /**
         * 设备列表
         */
        public static final String MENJINLISTDEVICE = "/bdxy-community/sys/get-device";
        /**
         * 注册
         */
        public static final String REGISTER = "/bdxy-community/sys/app-reg";
        /**
         * 消息接口
         */
        public static final String MES = "/bdxy-community/sys/app-regsms";
        /**
         * 验证码登录
         */
        public static final String SMSLOGIN = "/bdxy-community/sys/app-phonelogin";
        /**
         * 密码登录
         */
        public static final String APP_TELEPWD = "/bdxy-community/sys/app-telepwd";
        /**
         * 退出
         */
        public static final String QUITLOGIN = "/bdxy-community/sys/app-logout";
        /**
         * 家属列表
         */
        public static final String FAMILY_MEMBER = "/bdxy-community/sys/get-family-member";
        /**
         * 删除家属
         */
        public static final String DELETE_FAMILY_MEMBER = "/bdxy-community/sys/setdelect";
        /**
         * 修改家属
         */
        public static final String UPDATE_FAMILY_MEMBER = "/bdxy-community/sys/updatefamilymember";
        /**
         * 添加家属
         */
        public static final String ADD_FAMILY_MEMBER = "/bdxy-community/sys/add-family-member";

        /**
         * 查询首页侦听
         */
        public static final String QUERYHOMELISTENER = "/bdxy-community/sys/set-home";
        /**
         * 修改手机号码
         */
        public static final String CHANGEPHONE = "/bdxy-community/sys/update-phone";
        /**
         * 修改密码
         */
        public static final String PWDCHANGE = "/bdxy-community/sys/pwdChange";
        /**
         * 修改密码
         */
        public static final String UPDATEPASSWORD = "/bdxy-community/sys/updatepwd";
        /**
         * appMessCode posts only mobile to this path and parses the reply as LoginNormalRsp.
         */
        public static final String VISITERMSESSCODE = "/bdxy-community/sys/visitorphone";

        /**
         * 访客预约
         */
        public static final String VISITOR_APPOINTMENT = "/bdxy-community/sys/villageinsert";
        /**
         * 查询用户信息
         */
        public static final String USERDETAIL = "/bdxy-community/sys/get-userDetail";
        /**
         * This lowercase constant is a different path from OPEN_DOOR below. openDoor2 posts here
         * with deviceSerial and personId, while openDoor posts to OPEN_DOOR with doorIndexCode.
         */
        public static final String openDoor = "/bdxy-community/sys/sp-opendoor";//门禁开门
        /**
         * 消息详情
         */
        public static final String MESSAGEDETAIL = "/bdxy-community/sys/messageDetail";
        /**
         * 获取消息中心
         */
        public static final String MESSAGELIST = "/bdxy-community/sys/messageList";

        /**
         * 海康视频
         */
        public static final String GETVEDIO = "/bdxy-community/sys/getsp";
        /**
         * 获取访客预约列表
         */
        public static final String VISITERAPPLIST = "/bdxy-community/sys/visitor-applist";
        /**
         * 设置默认门禁
         */
        public static final String SETHOME = "/bdxy-community/sys/set-home";
        /**
         * 获取海康token
         */
        public static final String GETHK_TOKEN = "/bdxy-community/cst/ym_token";
        /**
         * 设为默认监听器
         */
        public static final String SETDEFAULTLISTENER = "/bdxy-community/sys/set-listener";
        /**
         * 设置默认生效门禁
         */
        public static final String SETACCESSCONTROL = "/bdxy-community/sys/set-default-accesscontrol";

        /**
         * 首页新闻
         */
        public static final String NEWS = "/bdxy-community/cst/news";
        /**
         * 首页公告
         */
        public static final String CSTINDEX = "/bdxy-community/cst/index";
        /**
         * 首页服务
         */
        public static final String NEWSERVE = "/bdxy-community/cst/service";

        /**
         * 获取预约类型接口
         */
        public static final String VIAGGLELX = "/bdxy-community/sys/viagglelx";

        /**
         * 根据用户名获取基本信息
         */
        public static final String GETIDHOME = "/bdxy-community/sys/getidhome";

        /**
         * 获取其他门禁设备
         */
        public static final String GET_QTDEVICE = "/bdxy-community/sys/get-qtdevice";

        /**
         * 上传头像
         */
        public static final String UPPHOTO = "sys/upphoto/";

        /**
         * 开门
         */
        public static final String OPEN_DOOR = "/bdxy-community/sys/open-door";
    }

    public static class SiYuan {
        /**
         * 思源登录
         */
        public static final String NEWORDER = "NetApp/CstService.asmx?op=GetService";
        /**
         * 获取新闻/公告信息
         */
        public static final String NEWSINFO = "NetApp/CstService.asmx?op=GetNews";
    }
}
