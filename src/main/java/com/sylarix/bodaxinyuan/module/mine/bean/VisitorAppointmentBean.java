/*
 * Holds one visitor appointment as eleven strings: visitorAdd, name, type, phone, ID card type and
 * number, sex, start and end time, picture and village. Unlike the response classes beside it, it
 * does not extend BaseRsp. Every field starts null, and no accessor checks or converts its value,
 * so the caller that fills it decides the formats.
 */
package com.sylarix.bodaxinyuan.module.mine.bean;

public class VisitorAppointmentBean {

    private String visitorAdd;
    private String visitorName;
    private String visitorType;
    private String visitorTel;
    private String visitorIdCardType;
    private String visitorIdCardNum;
    private String visitorSex;
    /**
     * Start and end times are plain strings, and nothing here checks that the end follows the
     * start or that either one parses as a time; a start of 18:00 with an end of 09:00 is stored
     * unchanged.
     */
    private String visitorStartTime;
    private String visitorEndTime;
    /**
     * visitorPic is a string like the other fields, and this class does not fix what form its
     * content takes.
     */
    private String visitorPic;
    private String visitorVillage; // 所在小区ID

    public String getVisitorVillage() {
        return visitorVillage;
    }

    public void setVisitorVillage(String visitorVillage) {
        this.visitorVillage = visitorVillage;
    }

    public String getVisitorAdd() {
        return visitorAdd;
    }

    public void setVisitorAdd(String visitorAdd) {
        this.visitorAdd = visitorAdd;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getVisitorType() {
        return visitorType;
    }

    public void setVisitorType(String visitorType) {
        this.visitorType = visitorType;
    }

    public String getVisitorTel() {
        return visitorTel;
    }

    public void setVisitorTel(String visitorTel) {
        this.visitorTel = visitorTel;
    }

    public String getVisitorIdCardType() {
        return visitorIdCardType;
    }

    public void setVisitorIdCardType(String visitorIdCardType) {
        this.visitorIdCardType = visitorIdCardType;
    }

    public String getVisitorIdCardNum() {
        return visitorIdCardNum;
    }

    public void setVisitorIdCardNum(String visitorIdCardNum) {
        this.visitorIdCardNum = visitorIdCardNum;
    }

    public String getVisitorSex() {
        return visitorSex;
    }

    public void setVisitorSex(String visitorSex) {
        this.visitorSex = visitorSex;
    }

    public String getVisitorStartTime() {
        return visitorStartTime;
    }

    public void setVisitorStartTime(String visitorStartTime) {
        this.visitorStartTime = visitorStartTime;
    }

    public String getVisitorEndTime() {
        return visitorEndTime;
    }

    public void setVisitorEndTime(String visitorEndTime) {
        this.visitorEndTime = visitorEndTime;
    }

    public String getVisitorPic() {
        return visitorPic;
    }

    public void setVisitorPic(String visitorPic) {
        this.visitorPic = visitorPic;
    }
}
