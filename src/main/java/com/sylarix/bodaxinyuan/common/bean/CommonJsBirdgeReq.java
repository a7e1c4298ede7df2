package com.sylarix.bodaxinyuan.common.bean;

/**
 * Request of the H5 page through the JS bridge: the method asked for and the JS function to
 * call back with the answer.
 */
public class CommonJsBirdgeReq {
    private String method;
    private String callback;

    public String getMethod() {
        return method;
    }

    public String getCallback() {
        return callback;
    }
}
