package com.sylarix.bodaxinyuan.module.mine.controller;

/**
 * Extras of a door-call push: command ("cancel"/"hangUp" end the call), camera serial,
 * verification code and channel.
 */
public class NotificationExtrasBean {
    private String cmdType;
    private String deviceSerial;
    private String verificationCode;
    private String channelNo;

    public String getCmdType() {
        return cmdType;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public String getChannelNo() {
        return channelNo;
    }
}
