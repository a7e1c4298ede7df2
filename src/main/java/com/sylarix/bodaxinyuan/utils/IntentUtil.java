/*
 * Static helpers that start and finish activities, most of them pairing the call with a transition
 * animation. Helpers that animate first call startActivity, startActivityForResult or finish, then
 * overridePendingTransition, because Android applies an override to the transition just requested.
 * Most finishing goes through MyApplication.instance, so that object must be set up before those
 * helpers run. Other helpers open outside screens: system settings, an app store page with a web
 * fallback, and the contact picker.
 */
package com.sylarix.bodaxinyuan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;

public class IntentUtil
{
    public static void startNewActivity(Activity old, Class<?> cls)
    {
        Intent intent = new Intent(old, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The left-to-right helper runs right after this start so its animation replaces the
        // default one for this launch.
        old.startActivity(intent);
        // 有动画
        setIntentTransitionLeftToRight(old);
    }

    /**
     * @param op    原页面
     * @param cl    目标页面
     */
    public static void startNewActivityIn(Activity op, Class<?> cl)
    {
        Intent intent = new Intent(op, cl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The target can read the "starttype" extra to tell it was opened through this path.
        intent.putExtra("starttype", "in");
        op.startActivity(intent);
        // The caller is closed right after the start, so it does not stay beneath the new screen;
        // the override follows both calls.
        MyApplication.instance.finishActivity(op);
        setIntentTransitionIn(op);
    }

    /**
     * 有左右动画
     */
    public static void setIntentTransitionRightToLeft(Activity o)
    {
        o.overridePendingTransition(R.anim.activity_anim_in_left,
                R.anim.activity_anim_out_right);
    }

    /**
     * 复用启动
     */
    public static void setIntentTransitionIn(Activity o)
    {
        // One resource is passed for both enter and exit, so both screens play
        // R.anim.activity_anim_in.
        o.overridePendingTransition(R.anim.activity_anim_in,
                R.anim.activity_anim_in);
    }

    /**
     * 有右左动画
     */
    public static void setIntentTransitionLeftToRight(Activity o)
    {
        o.overridePendingTransition(R.anim.activity_anim_in_right,
                R.anim.activity_anim_out_left);
    }

    /**
     * 设置result
     */
    public static void setResult(Activity o, int resultCode)
    {
        // The result is set before finishing, because Android delivers only the result present
        // when the activity finishes.
        o.setResult(resultCode);
        MyApplication.instance.finishActivityNoAnim(o);
    }

    public static void setResult(Activity o, int resultCode, Intent intent)
    {
        o.setResult(resultCode, intent);
        MyApplication.instance.finishActivityNoAnim(o);
    }

    /**
     * 有左右动画 startNewActivity 开启页面入栈
     */
    /** 开启页面 */
    public static void startNewActivity(Activity old, Class<?> newCls,
                                        boolean isFinish)
    {
        // The new screen is started before the caller is finished; with isFinish false the caller
        // stays on the back stack.
        old.startActivity(new Intent(old, newCls));
        if (isFinish)
        {
            MyApplication.instance.finishActivity(old);
        }
        setIntentTransitionLeftToRight(old);
    }

    /**
     * @param oldActivity 原页面
     * @param newCls      目标页面
     * @param req         需要返回的resultcode requestcode
     */
    public static void startNewActivityForResult(Activity oldActivity,
                                                 int req, Class<?> newCls)
    {
        // req comes back as requestCode in the caller's onActivityResult; the intent built here
        // carries no extras.
        oldActivity.startActivityForResult(new Intent(oldActivity, newCls), req);
        setIntentTransitionLeftToRight(oldActivity);
    }

    /**
     * @param oldActivity 原页面
     * @param req         需要返回的resultcode requestcode
     */
    public static void startNewActivityForResultIn(Activity oldActivity,
                                                   int req, Intent intent)
    {
        // The caller is finished right after the request, and the shared in animation is applied.
        oldActivity.startActivityForResult(intent, req);
        MyApplication.instance.finishActivity(oldActivity);
        setIntentTransitionIn(oldActivity);
    }

    /**
     * @param oldF
     * @param newCls
     * @param req
     * @Title: startNewActivityForResult
     * @Description: Fragment使用有左右动画startForResult
     * @return: void
     */
    public static void startNewActivityForResult(Fragment oldF, int req,
                                                 Class<?> newCls)
    {
        // Starting through the Fragment routes the result to the fragment's onActivityResult;
        // getActivity() is null when the fragment is detached, so the fragment must be attached.
        oldF.startActivityForResult(new Intent(oldF.getActivity(), newCls), req);
        setIntentTransitionLeftToRight(oldF.getActivity());
    }

    /**
     * @param oldF
     * @param req
     * @Title: startNewActivityForResult
     * @Description: Fragment使用有左右动画startForResult
     * @return: void
     */
    public static void startNewActivityForResult(Fragment oldF, int req,
                                                 Intent intent)
    {
        // Same as the Class overload, but the caller builds the intent, so its extras travel with
        // it.
        oldF.startActivityForResult(intent, req);
        setIntentTransitionLeftToRight(oldF.getActivity());
    }

    /**
     * @param oldActivity 原页面
     * @param req         需要返回的resultcode requestcode
     */
    public static void startNewActivityForResultWithData(Activity oldActivity,
                                                         int req, Intent intent)
    {
        oldActivity.startActivityForResult(intent, req);
        setIntentTransitionLeftToRight(oldActivity);
    }

    /**
     * @param oldActivity 原页面
     * @param req         需要返回的resultcode requestcode
     */
    public static void startNewActivityForResult(Activity oldActivity,
                                                 int req, Intent intent)
    {
        // Behaves like startNewActivityForResultWithData: plain request, left-to-right slide,
        // caller kept open.
        oldActivity.startActivityForResult(intent, req);
        setIntentTransitionLeftToRight(oldActivity);
    }

    /**
     * @param oldActivity 原页面
     */
    public static void startNewActivityWithData(Activity oldActivity,
                                                Intent intent)
    {
        // Delegates with isFinish false, so the caller stays open.
        startNewActivityWithData(oldActivity, intent, false);
    }

    /* 从哪里来回哪里去，好像HuoD，无动画 */
    public static void startNewActivityToHuoD(Activity oldActivity,
                                              Intent intent)
    {
        // No override is applied, so the system default transition plays.
        oldActivity.startActivity(intent);
    }

    /**
     * @param oldActivity 原页面
     */
    public static void startNewActivityWithData(Activity oldActivity,
                                                Intent intent, boolean isFinish)
    {
        // Same start-then-finish order as the Class overload, but with a caller-built intent.
        oldActivity.startActivity(intent);
        if (isFinish)
        {
            MyApplication.instance.finishActivity(oldActivity);
        }
        setIntentTransitionLeftToRight(oldActivity);
    }

    /**
     * 从哪里来回哪里去，好像HuoD，无动画
     *
     * @param activity
     */
    public static void finishActivityToHuoD(Activity activity)
    {
        // A null activity is ignored.
        if (activity != null)
        {
            MyApplication.instance.finishActivityNoAnim(activity);
        }
    }

    /**
     * 有左右动画 finishActivity出栈
     *
     * @param activity
     */
    public static void finishActivity(Activity activity)
    {
        if (activity != null)
        {
            // The right-to-left slide mirrors the left-to-right slide used when opening screens.
            MyApplication.instance.finishActivity(activity);
            setIntentTransitionRightToLeft(activity);
        }
    }

    /* 无动画 */
    public static void finishActivityNoAnim(Activity activity)
    {
        if (activity != null)
        {
            // Null is ignored; this calls MyApplication's ordinary finishActivity and applies no
            // override here.
            MyApplication.instance.finishActivity(activity);
        }
    }

    /**
     * 有左右动画 finishActivity出栈
     *
     * @param activity
     */
    public static void finishActivity(Activity activity, int resultCoed)
    {
        // Unlike the single-argument overload there is no null check, so activity must be
        // non-null.
        activity.setResult(resultCoed);
        MyApplication.instance.finishActivity(activity);
        setIntentTransitionRightToLeft(activity);
    }

    /**
     * @param activity
     * @param resultCoed
     * @param intent
     * @Title: finishActivity
     * @Description: 有intent
     * @return: void
     */
    public static void finishActivity(Activity activity, int resultCoed,
                                      Intent intent)
    {
        // The intent is the data handed to the caller's onActivityResult.
        activity.setResult(resultCoed, intent);
        MyApplication.instance.finishActivity(activity);
        setIntentTransitionRightToLeft(activity);
    }

    /**
     * 打开系统设置
     */
    public static void goSetting(Activity activity)
    {
        // Opens the top-level system settings screen with the usual opening slide.
        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        setIntentTransitionLeftToRight(activity);
    }

    /**
     * 跳转到购买页面
     *
     * @param: @param
     *             oldActivity
     * @param: @param
     *             intent
     * @param: @param
     *             isFinish
     * @return: void
     */
    public static void startActivityToBilling(Activity oldActivity,
                                              Intent intent, boolean isFinish)
    {
        oldActivity.startActivity(intent);
        // Here the override comes before the optional finish and uses the right-to-left slide used
        // elsewhere for closing.
        setIntentTransitionRightToLeft(oldActivity);
        if (isFinish)
        {
            MyApplication.instance.finishActivity(oldActivity);
        }
    }

    public static void jumpToMarket(Context context, String pkname, String channel)
    {

        Uri uri = Uri.parse("market://details?id=" + pkname);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is needed because context may be a non-Activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A non-null channel limits the intent to that store package; null lets the system pick
        // any handler of market URIs.
        if (channel != null)
        {
            //com.qihoo.appstore <360>
            //com.android.vending <google play>
            //com.tencent.android.qqdownloader <应用宝>
            //com.xiaomi.market <小米>
            //com.qihoo.appstore <小米不能再次用>
            //com.baidu.appsearch <百度助手>
            //com.oppo.market <oppo>
            //com.heimavist.HappyMarket <1号助手>
            //com.hiapk.marketpho <安智>
            //com.huawei.appmarket <华为市场>
            //com.hiapk.marketpho <安智>
            //com.android.browser <手机浏览器>
            //cn.goapk.market <安卓市场>
            //com.lenovo.leos.appstore <联想>
            //com.android.vending <谷歌>
            //com.pp.assistant <pp助手>
            //com.ruan.marketpho <好多>
            intent.setPackage(channel);
        }

        // If no activity can handle the intent, startActivity throws ActivityNotFoundException and
        // control reaches the catch.
        try
        {
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            //手机未连接网络，或未安装应用宝
            ToastUtil.showToast(context.getApplicationContext(), "未检测到应用宝客户端。");
            // The fallback opens a web page for the same package name; this second start is not
            // inside a try, so a failure here reaches the caller.
            Uri uri2 = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=" + pkname);
            Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
        }

    }

    public static void startSystemMailList(Activity activity, int requestCode)
    {
        // ACTION_PICK on the contacts URI opens the system contact picker.
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_PICK, uri);
        // requestCode only identifies the result. The picked contact comes back as the data URI in
        // onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * 第二次从上向下
     */
    public static void setIntentTransitionDownToOn(Activity o)
    {
        // Enters with activity_anim_in_on while the old screen plays activity_anim_in.
        o.overridePendingTransition(R.anim.activity_anim_in_on,
                R.anim.activity_anim_in);
    }

    public static void finishActivtyOnToDown(Activity activity)
    {
        // Calls finish directly rather than through MyApplication, then overrides the closing
        // animation.
        activity.finish();
        setIntentTransitionOnToDown(activity);
    }

    public static void setIntentTransitionOnToDown(Activity o)
    {
        o.overridePendingTransition(R.anim.activity_anim_in,
                R.anim.activity_anim_in_down);
    }
}
