/*
 * Holds a control type and a device code index as two strings in a plain mutable holder with no
 * base class; both start null, and the accessors neither check nor convert them.
 */
package com.sylarix.bodaxinyuan.module.mine.bean;

public class DeviceInfoResponse {
    /**
     * 控制类型
     */
    private String controlType;
    /**
     * 设备码
     */
    private String deviceCodeIndex;

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getDeviceCodeIndex() {
        return deviceCodeIndex;
    }

    public void setDeviceCodeIndex(String deviceCodeIndex) {
        this.deviceCodeIndex = deviceCodeIndex;
    }
}
