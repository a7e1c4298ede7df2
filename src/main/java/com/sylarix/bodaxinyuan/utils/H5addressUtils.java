/*
 * Keeps page addresses and a title as process-wide static strings, so one screen can store a value
 * with a setter and another can read it later. Every field is public and starts as an empty
 * string, so it can also be written directly, bypassing the setters. There is no synchronization,
 * and the last write wins.
 */
package com.sylarix.bodaxinyuan.utils;

public class H5addressUtils {
    public static String NEWSADDR = "";
    public static String TITLE = "";
    /**
     * The constant is final, so getSerType always returns "1" whatever else has been set.
     */
    public final static String SER_TYPE = "1";//接口类型
    public static String BXJLDATEIL = "";
    public static String NEWSLISTDETAILUrl = "";

    public static String getBXJLDATEIL() {
        return BXJLDATEIL;
    }

    public static void setBXJLDATEIL(String BXJLDATEIL) {
        H5addressUtils.BXJLDATEIL = BXJLDATEIL;
    }

    public static String getNEWSLISTDETAILUrl() {
        // This is the only getter that turns a stored null into an empty string; the others return
        // null unchanged if null was set.
        if (NEWSLISTDETAILUrl == null) {
            return "";
        } else {
            return NEWSLISTDETAILUrl;
        }

    }

    public static void setNEWSLISTDETAILUrl(String NEWSLISTDETAILUrl) {
        H5addressUtils.NEWSLISTDETAILUrl = NEWSLISTDETAILUrl;
    }

    public static String getNEWSADDR() {
        return NEWSADDR;
    }

    public static void setNEWSADDR(String NEWSADDR) {
        H5addressUtils.NEWSADDR = NEWSADDR;
    }

    public static String getTITLE() {
        return TITLE;
    }

    public static void setTITLE(String TITLE) {
        H5addressUtils.TITLE = TITLE;
    }

    /**
     * The same get/set pattern covers these fields, each starting empty until a setter or direct
     * write fills it.
     */
    public static String ZX = "";
    public static String SNBX = "";
    public static String GQBX = "";
    public static String TSJY = "";//投诉建议
    public static String KHBS = "";
    public static String BXJL = "";//保险记录
    public static String ZBSQ = "";
    public static String BMHY = "";

    public static String getZX() {
        return ZX;
    }

    public static void setZX(String ZX) {
        H5addressUtils.ZX = ZX;
    }

    public static String getSNBX() {
        return SNBX;
    }

    public static void setSNBX(String SNBX) {
        H5addressUtils.SNBX = SNBX;
    }

    public static String getGQBX() {
        return GQBX;
    }

    public static void setGQBX(String GQBX) {
        H5addressUtils.GQBX = GQBX;
    }

    public static String getTSJY() {
        return TSJY;
    }

    public static void setTSJY(String TSJY) {
        H5addressUtils.TSJY = TSJY;
    }

    public static String getKHBS() {
        return KHBS;
    }

    public static void setKHBS(String KHBS) {
        H5addressUtils.KHBS = KHBS;
    }

    public static String getBXJL() {
        return BXJL;
    }

    public static void setBXJL(String BXJL) {
        H5addressUtils.BXJL = BXJL;
    }

    public static String getZBSQ() {
        return ZBSQ;
    }

    public static void setZBSQ(String ZBSQ) {
        H5addressUtils.ZBSQ = ZBSQ;
    }

    public static String getBMHY() {
        return BMHY;
    }

    public static void setBMHY(String BMHY) {
        H5addressUtils.BMHY = BMHY;
    }

    /**
     * 新接口serType=1
     */
    public static String getSerType() {
        return SER_TYPE;
    }
}
