package com.sylarix.bodaxinyuan.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

/**
 * Sets a title bar's background to translucent white, but only while the network is available.
 */
public class TitlViewColorUtil {
    private static TitlViewColorUtil titlViewColorUtil;
    /**
     * The application context of the first getInstance call's activity, so no activity is kept.
     * resetTitleViewColor reads it, so getInstance must run before that.
     */
    private static Context mContext;

    public static TitlViewColorUtil getInstance(Activity mActivity){
        if(titlViewColorUtil==null){
            synchronized (TitlViewColorUtil.class){
                if(titlViewColorUtil==null){
                    TitlViewColorUtil.mContext=mActivity.getApplicationContext();
                    titlViewColorUtil=new TitlViewColorUtil();
                }
            }
        }
        return titlViewColorUtil;
    }

    private TitlViewColorUtil() {
    }


    /**
     * 有网络时把标题栏背景设为指定透明度的白色
     */
    public static void resetTitleViewColor(ViewGroup view, int alpha) {
        // alpha runs 0–255, e.g. 128 gives half-transparent white and 255 opaque white. Without a
        // network, the color is left unchanged.
        if (view != null && NetWorkStateUtil.isNetworkAvailable(mContext))
            view.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
    }
}
