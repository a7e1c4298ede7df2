package com.sylarix.bodaxinyuan.common.network;

/**
 * Common fields of every server reply: success flag, error code (200 = ok, 401 = login expired)
 * and the server's message.
 */
public class BaseRsp {
    private boolean success;
    private int errorcode;
    private String error;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorcode() {
        return errorcode;
    }

    public String getError() {
        return error;
    }
}
