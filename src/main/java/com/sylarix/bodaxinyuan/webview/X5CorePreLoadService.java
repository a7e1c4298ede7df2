/*
 * IntentService that prepares the X5 web core on its worker thread for each intent. It
 * pre-initialises only when the core is not yet initialised, then always calls initX5Environment
 * with a callback whose methods do nothing.
 */
package com.sylarix.bodaxinyuan.webview;

import android.app.IntentService;
import android.content.Intent;

import com.sylarix.bodaxinyuan.MyApplication;
import com.tencent.smtt.sdk.QbSdk;

/**
 *
 * @des   X5预加载模块
 */
public class X5CorePreLoadService extends IntentService {

    private static final String TAG = X5CorePreLoadService.class.getSimpleName();

    public X5CorePreLoadService() {
        super(TAG);
    }

    QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
        @Override public void onCoreInitFinished() {
        }

        @Override public void onViewInitFinished(boolean b) {
        }
    } ;

    @Override protected void onHandleIntent(Intent intent) {
        initX5();
    }

    //x5初始化
    private void initX5() {
        if(!QbSdk.isTbsCoreInited()){// preinit只需要调用一次，如果已经完成了初始化，那么就直接构造view
            QbSdk.preInit(MyApplication.getContext(), null);
        }
        QbSdk.initX5Environment(MyApplication.getContext(), cb);
    }

}
