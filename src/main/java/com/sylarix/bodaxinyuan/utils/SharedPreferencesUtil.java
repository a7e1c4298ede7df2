/*
 * Static wrappers over SPUtil that supply the application context so callers need none; the
 * singleton holds no state, because both methods are static.
 */
package com.sylarix.bodaxinyuan.utils;

import com.sylarix.bodaxinyuan.MyApplication;

/**
 * 应用数据存储（登录信息、当前小区、token等），不需要传Context，存取规则同SPUtil
 */
public class SharedPreferencesUtil {

    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

    private SharedPreferencesUtil() {
    }

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    public static void putData(String key, Object value) {
        SPUtil.put(MyApplication.getContext(), key, value);
    }

    /**
     * 返回值类型与defValue相同
     */
    public static Object getData(String key, Object defValue) {
        return SPUtil.get(MyApplication.getContext(), key, defValue);
    }
}
