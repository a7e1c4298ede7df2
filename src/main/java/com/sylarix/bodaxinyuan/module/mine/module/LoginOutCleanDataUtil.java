/*
 * Clears the stored login response and the selected community id by overwriting both
 * shared-preference entries with empty strings, so later reads see "" instead of the old values.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.util.Log;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.utils.SharedPreferencesUtil;

public class LoginOutCleanDataUtil {

    public static void cleanUpData(){
        MyApplication instance = MyApplication.getInstance();

        Log.e("TAG", "cleanUpData:USEREALAUTHVO 1"+LoginModule.USEREALAUTHVO );

        //清空用户信息
        instance.getSharedPreferencesUtil();
        SharedPreferencesUtil.putData(LoginModule.USEREALAUTHVO,"");
        //清空小区
        instance.getSharedPreferencesUtil();
        // NoticeListModule treats "" as unset and falls back to the login's community id.
        SharedPreferencesUtil.putData(HomeNewValueModule.Home_villageId, "");
    }


}
