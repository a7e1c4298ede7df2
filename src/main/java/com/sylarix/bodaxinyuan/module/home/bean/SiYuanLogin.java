/*
 * Login body with eight string slots, P0 to P7, filled only through setters and read by reflection
 * when serialized. setP7 takes a String, so a P7 object has to be turned into JSON text by the
 * caller before it is stored.
 */
package com.sylarix.bodaxinyuan.module.home.bean;

/**
 * Login body for the SiYuan server: P0 is the command, P7 the JSON of the credentials.
 */
public class SiYuanLogin {
    private String P0;
    private String P1;
    private String P2;
    private String P3;
    private String P4;
    private String P5;
    private String P6;
    private String P7;

    public void setP0(String p0) {
        P0 = p0;
    }

    public void setP1(String p1) {
        P1 = p1;
    }

    public void setP2(String p2) {
        P2 = p2;
    }

    public void setP3(String p3) {
        P3 = p3;
    }

    public void setP4(String p4) {
        P4 = p4;
    }

    public void setP5(String p5) {
        P5 = p5;
    }

    public void setP6(String p6) {
        P6 = p6;
    }

    public void setP7(String p7) {
        P7 = p7;
    }

    /**
     * The field P7 and this nested class share a name. In the expression in setP7, Java resolves
     * the bare name P7 to the field, not the class.
     */
    public static class P7 {
        private String PhoneNum;
        private String PassWord;

        public void setPhoneNum(String phoneNum) {
            PhoneNum = phoneNum;
        }

        public void setPassWord(String passWord) {
            PassWord = passWord;
        }
    }
}
