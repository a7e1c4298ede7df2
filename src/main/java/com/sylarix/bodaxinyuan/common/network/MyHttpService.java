/*
 * Declares the app's HTTP endpoints as a Retrofit interface, and its nested builders obtain
 * working proxies of it from HttpUtils or HttpUtilsWF. Most methods are POSTs that send their
 * arguments only as query-string parameters named by @Query, where Retrofit skips any null value.
 * A few send a bean as the body with @Body, and the notice calls use GET. Path constants come from
 * URLUtils and must be compile-time constants because they sit inside annotations. Each call
 * returns an RxJava Observable that sends nothing until subscribed, then parses the reply into the
 * declared type or keeps it raw as JsonObject or ResponseBody.
 */
package com.sylarix.bodaxinyuan.common.network;

import com.google.gson.JsonObject;
import com.sylarix.bodaxinyuan.module.home.FkyyBean;
import com.sylarix.bodaxinyuan.module.home.bean.DuoCaiListBean;
import com.sylarix.bodaxinyuan.module.home.bean.HkTokenRsp;
import com.sylarix.bodaxinyuan.module.home.bean.HomeValueBean;
import com.sylarix.bodaxinyuan.module.home.bean.SiYuanLogin;
import com.sylarix.bodaxinyuan.module.mine.bean.GetFkyyMessBean;
import com.sylarix.bodaxinyuan.module.mine.bean.GetIdHomeBean;
import com.sylarix.bodaxinyuan.module.mine.bean.GetMjhjHomeBean;
import com.sylarix.bodaxinyuan.module.mine.bean.GetVedioRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.HomeRspNew;
import com.sylarix.bodaxinyuan.module.mine.bean.JiaShuListBean;
import com.sylarix.bodaxinyuan.module.mine.bean.JiaShuListRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.MenJinListRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.MessageDetailRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.MessageListRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.MineInfoRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.NewServeBean;
import com.sylarix.bodaxinyuan.module.mine.bean.OtherMenJinRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.OtherisListener;
import com.sylarix.bodaxinyuan.module.mine.bean.VersionUpdateRsp;
import com.sylarix.bodaxinyuan.utils.LogUtil;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * @description 功能描述：网络请求的所有接口集合
 */
public interface MyHttpService {
    /**
     * Holder for the proxy used by ordinary calls, which comes from the HttpUtils singleton's
     * default server setup.
     */
    public static class Builder {
        public static MyHttpService getHttpServer() {
            return HttpUtils.getInstance().getDefaultServer(MyHttpService.class);
        }
    }

    public static class DownloadBuilder {
        /**
         * The listener is handed to HttpUtils.getFileServer, and how progress reaches it is
         * decided there, not in this interface.
         */
        public static MyHttpService getFileServer(FileProgressListener progressListener) {
            LogUtil.d("MyHttpService", "DownloadBuilder-->getFileServer");
            return HttpUtils.getInstance().getFileServer(MyHttpService.class, progressListener);
        }
    }

    /**
     * Holder for the upload proxy from HttpUtils.upLoadServer, meant for calls such as the two
     * uploadFile overloads.
     */
    public static class UpLoadBuilder {
        public static MyHttpService UploadServer() {
            return HttpUtils.getInstance().upLoadServer(MyHttpService.class);
        }
    }

    /**
     * Unlike the other holders, this one takes the base URL on each call.
     */
    public static class WFBuilder {
        public static MyHttpService getHttpServer(String baseUrl) {
            // The same baseUrl goes to both HttpUtilsWF.getInstance and getDefaultServer, so
            // relative paths resolve under the caller's host. Paths that begin with a slash keep
            // only that host and drop its path.
            return HttpUtilsWF.getInstance(baseUrl).getDefaultServer(MyHttpService.class, baseUrl);
        }
    }

    /**
     * 登录接口 loginNormal
     *
     * @param username
     * @param password
     * @return
     */
    @POST(URLUtils.Login.LOGINNORMALBODY)
    Observable<LoginNormalRsp> loginNormal1(@Query("username") String username,
                                            @Query("password") String password);

    /**
     * 退出登录 quitLogin
     *
     * @param token
     * @return
     */
    @POST(URLUtils.Login.QUITLOGIN)
    Observable<BaseRsp> quitLogin(@Query("token") String token);

    /**
     * @param mobile
     * @return
     */
    @POST(URLUtils.Login.MES)
    Observable<BaseRsp> mes(@Query("mobile") String mobile);

    /**
     * 注册接口 register
     *
     * @param phone
     * @param password
     * @return
     */
    @POST(URLUtils.Login.REGISTER)
    Observable<BaseRsp> register(@Query("phone") String phone, @Query("password") String password, @Query("regType") String regType, @Query("smscode") String smscode);

    /**
     * 设备列表
     *
     * @param userId
     * @return
     */
    @POST(URLUtils.Login.MENJINLISTDEVICE)
    Observable<MenJinListRsp> getMjList(@Query("userId") String userId);

    /**
     * 家属列表
     *
     * @param userId
     * @return
     */
    @POST(URLUtils.Login.FAMILY_MEMBER)
    Observable<JiaShuListBean> getJiaShuList(@Query("userId") String userId);

    /**
     * 删除 家属
     *
     * @param userId
     * @param id
     * @return
     */
    @POST(URLUtils.Login.DELETE_FAMILY_MEMBER)
    Observable<JiaShuListRsp> deleteJiaShuList(@Query("userId") String userId,
                                               @Query("id") String id);

    /**
     * 修改 家属
     *
     * @param idnumber
     * @param idtype
     * @param phone
     * @param userId
     * @param username
     * @param id
     * @param kinshipType
     * @return
     */
    @POST(URLUtils.Login.UPDATE_FAMILY_MEMBER)
    Observable<JiaShuListRsp> upDateJiaShu(@Query("idnumber") String idnumber,
                                           @Query("idtype") String idtype,
                                           @Query("phone") String phone,
                                           @Query("userId") String userId,
                                           @Query("username") String username,
                                           @Query("id") String id,
                                           @Query("kinshipType") String kinshipType);

    /**
     * 发送短信验证码
     *
     * @param mobile
     * @return
     */
    @POST(URLUtils.Login.SENDSMS)
    Observable<BaseRsp> sendSms(@Query("mobile") String mobile);


    /**
     * 添加 家属
     *
     * @param idnumber
     * @param idtype
     * @param phone
     * @param username
     * @param userId
     * @param kinship
     * @return
     */
    @POST(URLUtils.Login.ADD_FAMILY_MEMBER)
    Observable<JiaShuListRsp> addJiaShu(@Query("idnumber") String idnumber,
                                        @Query("idtype") String idtype,
                                        @Query("phone") String phone,
                                        @Query("username") String username,
                                        @Query("userId") String userId,
                                        @Query("kinship") String kinship);

    /**
     * 查询首页侦听
     *
     * @param userId
     * @return
     */
    @POST(URLUtils.Login.QUERYHOMELISTENER)
    Observable<OtherisListener> queryHomeListener(@Query("userId") String userId);

    /**
     * 修改手机号码
     *
     * @param phone
     * @param userId
     * @return
     */
    @POST(URLUtils.Login.CHANGEPHONE)
    Observable<BaseRsp> changePhone(@Query("phone") String phone, @Query("userId") String userId);

    /**
     * 修改密码
     *
     * @param affirmpwd
     * @param pwd
     * @param mobile
     * @return
     */
    @POST(URLUtils.Login.PWDCHANGE)
    Observable<BaseRsp> pwdChange(@Query("affirmpwd") String affirmpwd, @Query("pwd") String pwd, @Query("mobile") String mobile);

    /**
     * 查询用户信息get-userDetail
     *
     * @param userId
     * @return
     */
    @POST(URLUtils.Login.USERDETAIL)
    Observable<MineInfoRsp> userDetail(@Query("userId") String userId);

    /**
     * 开门
     *
     * @param userId
     * @param deviceSerial
     * @param personId
     * @return
     */
    @POST(URLUtils.Login.openDoor)
    Observable<BaseRsp> openDoor2(@Query("userId") String userId
            , @Query("deviceSerial") String deviceSerial
            , @Query("personId") String personId
    );

    /**
     * 获取消息详情
     *
     * @param userId
     * @param msgId
     * @return
     */
    @POST(URLUtils.Login.MESSAGEDETAIL)
    Observable<MessageDetailRsp> getMessageDetail(@Query("userId") String userId,
                                                  @Query("msgId") String msgId);

    /**
     * 获取消息中心
     *
     * @param userId
     * @return
     */
    @POST(URLUtils.Login.MESSAGELIST)
    Observable<MessageListRsp> getMessagelist(@Query("userId") String userId,
                                              @Query("pageNo") String pageNo,
                                              @Query("pageSize") String pageSize
    );

    /**
     * 获取新闻/公告信息
     *
     * @param phone
     * @param projectId
     * @return
     */
    @POST(URLUtils.SiYuan.NEWSINFO)
    Observable<BaseRsp> getNewsInfo(@Query("phone") String phone,
                                    @Query("projectId") String projectId);

    /**
     * 获取视频
     *
     * @param userId
     * @return
     */
    @POST(URLUtils.Login.GETVEDIO)
    Observable<GetVedioRsp> getVedio(@Query("userId") String userId);

    /**
     * 检查版本号
     *
     * @param appType
     * @param compileVersion
     * @param majorVersion
     * @param subVersion
     * @return
     */
    @POST(URLUtils.Login.CHECK_VERSION)
    Observable<VersionUpdateRsp> checkVersion(@Query("appType") String appType,
                                              @Query("compileVersion") String compileVersion,
                                              @Query("majorVersion") String majorVersion,
                                              @Query("subVersion") String subVersion);

    /**
     * 验证码登录
     *
     * @param mobile
     * @param smscode
     * @return
     */
    @POST(URLUtils.Login.SMSLOGIN)
    Observable<LoginNormalRsp> smsLogin(@Query("mobile") String mobile, @Query("smscode") String smscode);

    /**
     * 获取 访客静态kEY
     *
     * @param mobile
     * @return
     */
    @POST(URLUtils.Login.VISITERMSESSCODE)
    Observable<LoginNormalRsp> appMessCode(@Query("mobile") String mobile);

    /**
     * 获取访客预约
     *
     * @param userId
     * @return
     */
    @POST(URLUtils.Login.VISITERAPPLIST)
    Observable<JsonObject> visiterApplist(@Query("userId") String userId,
                                          @Query("pageNo") String pageNo,
                                          @Query("pageSize") String pageSize);

    /**
     * 修改密码
     *
     * @param username
     * @param confirmpassword
     * @param oldpassword
     * @param password
     * @return
     */
    @POST(URLUtils.Login.UPDATEPASSWORD)
    Observable<BaseRsp> xiuGaimm(@Query("confirmpassword") String confirmpassword,
                                 @Query("oldpassword") String oldpassword,
                                 @Query("password") String password,
                                 @Query("username") String username
    );

    /**
     * 访客预约
     *
     * @return
     */
    @POST(URLUtils.Login.VISITOR_APPOINTMENT)
    Observable<BaseRsp> visitorAppointment(@Body FkyyBean fkyyBean);

    /**
     * 思源登录
     *
     * @param siYuanLogin
     * @return
     */
    @POST(URLUtils.SiYuan.NEWORDER)
    Observable<BaseRsp> login(@Body SiYuanLogin siYuanLogin);


    /**
     * 首页 VALUE
     *
     * @param villageId
     * @param mobile
     * @return
     */
    @POST(URLUtils.Login.HOME_NEW_VALUE)
    Observable<HomeValueBean> HomeNewValue(@Query("villageId") String villageId,
                                           @Query("mobile") String mobile
    );

    /**
     * 首页 VALUE
     *
     * @return
     */
    @POST(URLUtils.Login.HOME_NEW_VALUE_NO_LOGIN)
    Observable<HomeValueBean> HomeNewValueNo();

    /**
     * Notice列表
     *
     * @param
     * @return
     */
    @GET(URLUtils.Login.NoticeList)
    Observable<DuoCaiListBean> NoticeList(@Query("pageNo") int pageNo,
                                          @Query("pageSize") int pageSize,
                                          @Query("type") int type,
                                          @Query("villageId") String villageId
    );

    /**
     * Notice详情
     *
     * @param
     * @return
     */
    @GET(URLUtils.Login.NoticeDetail)
    Observable<JsonObject> NoticeDetail(@Query("id") int id
    );

    /**
     * Posts userId to the same set-home path that queryHomeListener uses, because
     * QUERYHOMELISTENER and SETHOME hold the same string. The reply here is parsed as
     * GetMjhjHomeBean rather than OtherisListener.
     */
    @POST(URLUtils.Login.SETHOME)
    Observable<GetMjhjHomeBean> setHome(@Query("userId") String userId
    );

    /**
     * Takes no arguments and sends an empty POST; the reply is parsed as HkTokenRsp.
     */
    @POST(URLUtils.Login.GETHK_TOKEN)
    Observable<HkTokenRsp> getHKToken();

    /**
     * 设为默认监听器
     *
     * @param deviceId
     * @param userId
     * @return
     */
    @POST(URLUtils.Login.SETDEFAULTLISTENER)
    Observable<BaseRsp> setDefaultListener(@Query("id") String deviceId,
                                           @Query("userId") String userId);

    /**
     * 设置默认生效门禁
     *
     * @param userId
     * @param deviceId
     * @return
     */
    @POST(URLUtils.Login.SETACCESSCONTROL)
    Observable<BaseRsp> setAccesscontrol(@Query("userId") String userId,
                                         @Query("doorIndexCode") String deviceId);

    /**
     * Takes no arguments; the reply is parsed as HomeRspNew.
     */
    @POST(URLUtils.Login.NEWS)
    Observable<HomeRspNew> getNews();

    /**
     * Paging here uses the keys page and number, not the pageNo and pageSize pair that the message
     * and visitor lists use. Both values are strings, so the caller formats the numbers.
     */
    @POST(URLUtils.Login.NEWSERVE)
    Observable<NewServeBean> getNewServe(@Query("page") String page, @Query("number") String number, @Query("mobile") String mobile);

    /**
     * Shares its path with login(), and that path already carries a fixed op query. The phone
     * number is added as a further PhoneNum query parameter with no body. Because the path is
     * relative, the server it reaches depends on the base URL of the builder that made the proxy.
     */
    @POST(URLUtils.SiYuan.NEWORDER)
    Observable<BaseRsp> getNewOrder(@Query("PhoneNum") String mobile);

    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @Body MultipartBody body);

    /**
     * 上传头像
     */
    @Multipart
    @POST(URLUtils.Login.UPPHOTO)
    Observable<Object> uploadFile(@Part("file\"; filename=\"avatar.png\"") RequestBody file);

    /**
     * Opens a door identified by doorIndexCode, the same query key that setAccesscontrol fills
     * from its deviceId argument. openDoor2 above calls a different path and identifies the door
     * by deviceSerial and personId instead.
     */
    @POST(URLUtils.Login.OPEN_DOOR)
    Observable<BaseRsp> openDoor(@Query("userId") String userId,
                                 @Query("doorIndexCode") String doorIndexCode);

    /**
     * 获取预约类型接口
     *
     * @param userId
     * @return
     */
    @POST(URLUtils.Login.VIAGGLELX)
    Observable<GetFkyyMessBean> getViagglelx(@Query("userId") String userId);

    /**
     * 下载文件
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    /**
     * 海康云眸登录接口
     *
     * @return
     */
    @POST(URLUtils.HaiKangYunMou.LOGINNORMALBODY)
    Observable<Object> getYunMouToken(@Query("client_id") String client_id,
                                      @Query("client_secret") String client_secret,
                                      @Query("grant_type") String grant_type,
                                      @Query("scope") String scope);

    /**
     * 根据用户名获取基本信息
     */
    @POST(URLUtils.Login.GETIDHOME)
    Observable<GetIdHomeBean> getIdHome(@Query("userId") String userId);
    /**
     * 获取其他门禁设备
     */
    @POST(URLUtils.Login.GET_QTDEVICE)
    Observable<OtherMenJinRsp> getOherDevice(@Query("userId") String userId);
}
