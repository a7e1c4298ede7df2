/*
 * Asks the server whether a newer app version exists and hands any update details to a listener.
 * checkVersion sends the app type and the three version parts on an IO thread, and this module
 * observes on the main thread. onHttpSuccess then parses the reply into a VersionUpdateRsp. A 200
 * reply with a null result is only toasted as already up to date; a non-null result goes to
 * checkSuccess, and other codes or transport failures go to checkError.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;
import android.util.Log;

import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.VersionUpdateRsp;
import com.sylarix.bodaxinyuan.utils.JsonUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @Title: CheckVersionModule
 * @Package com.sylarix.bodaxinyuan.module.mine.module
 * @Description: 检测app是否有新版本
 */
public class CheckVersionModule extends BaseRequestModule {
    private final String TAG = CheckVersionModule.class.getSimpleName();
    private CheckVersionListener checkVersionListener;
    /**
     * 上下文
     */
    private Activity mActivity;

    public CheckVersionModule(Activity context, boolean isLoadingShow) {
        super(context, isLoadingShow);
        mActivity = context;
    }

    public void setcheckVersionListener(CheckVersionListener listener) {
        this.checkVersionListener = listener;
    }

    /**
     * The version is passed as separate compile, major and sub parts, all as strings.
     */
    public void checkVersion(String appType, String compileVersion, String majorVersion, String subVersion) {
        MyHttpService.Builder.getHttpServer().checkVersion(appType, compileVersion, majorVersion, subVersion)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * 网络请求成功接口回调
     */
    @Override
    protected void onHttpSuccess(String result) {
        Log.e("TAG", "onHttpSuccess: " + result);
        VersionUpdateRsp versionUpdateRsp = JsonUtil.fromJson(result, VersionUpdateRsp.class);
        if (versionUpdateRsp.getErrorcode() == 200) {
            // A null result means there is no update: the user sees a toast and the listener is
            // not called, so callers get neither checkSuccess nor checkError in this case.
            if (versionUpdateRsp.getResult() == null) {
                ToastUtil.show(mActivity, "当前已是最新版本");
            } else {
                if (checkVersionListener != null) {
                    checkVersionListener.checkSuccess(versionUpdateRsp);
                }

            }
        } else {
            versionUpdateRsp.getError();
            if (checkVersionListener != null) {
                checkVersionListener.checkError();
            }
        }
    }

    /**
     * 网络请求失败接口回调
     */
    @Override
    protected void onHttpError() {
        if (checkVersionListener != null) {
            checkVersionListener.checkError();
        }
    }

    /**
     * 检测结果接口回调
     */
    public interface CheckVersionListener {
        void checkSuccess(VersionUpdateRsp versionUpdateRsp);

        void checkError();
    }

}
