package com.sylarix.bodaxinyuan.module.mine.bean;

/**
 * The phone number a registration code is sent to.
 */
public class MesRequest {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
