/*
 * Holds one mutable static flag that WeChat share callbacks read to pick the broadcast label.
 */
package com.sylarix.bodaxinyuan.wxapi;

public class ShareType {
    public static String isWX = "0";
}
