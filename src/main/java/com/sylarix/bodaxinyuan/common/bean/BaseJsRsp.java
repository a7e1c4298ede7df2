package com.sylarix.bodaxinyuan.common.bean;

/**
 * Common part of every answer handed back to the H5 page: code ("00000" = success) and message.
 */
public class BaseJsRsp {
    private String code;
    private String message;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
