package com.sylarix.bodaxinyuan.common.bean;

/**
 * OAuth token of the Hikvision cloud, stored under "haikaiyunmou_token".
 */
public class HaiKangTokenRsp {
    private String access_token;
    private String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }
}
