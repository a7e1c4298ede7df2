package com.sylarix.bodaxinyuan.utils;

/**
 * 分享回调的公共父接口
 */
public interface BaseShareListener {
}
