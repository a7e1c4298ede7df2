/*
 * Uploads one image file to the HTTP service and gives the parsed NewServeBean to a listener.
 * uploadFiles wraps the file in a request body, runs the call on an io thread and delivers the
 * reply to the main thread, where onHttpSuccess checks the errorcode. Code 200 passes the whole
 * bean to getNewServeSuccess, while other codes and transport errors call getNewServeError. No
 * login data is read for this request.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;
import android.util.Log;

import com.sylarix.bodaxinyuan.common.network.BaseRequestModule;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.module.mine.bean.NewServeBean;
import com.sylarix.bodaxinyuan.utils.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 上传图片
 */
public class UpPhotoModule extends BaseRequestModule {
    private final String TAG = UpPhotoModule.class.getSimpleName();
    private Activity mActivity;

    public UpPhotoModule(Activity mActivity, boolean useProgressDialog) {
        super(mActivity, useProgressDialog);
        this.mActivity = mActivity;
    }

    //设置interface对象
    private UpPhotoModule.GetNewServeListener getNewServeListener;

    //设置监听方法
    public void setGetViagglelxListener(UpPhotoModule.GetNewServeListener listener) {
        this.getNewServeListener = listener;
    }

    public void uploadFiles(File file) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MyHttpService.Builder.getHttpServer()
                .uploadFile(requestBody)
                .observeOn((AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.io())
                .subscribe(this);
    }


    @Override
    protected void onHttpSuccess(String json) {
        // Logs the raw response body under the literal tag "TAG", not under this class's TAG
        // field.
        Log.e("TAG", "onHttpSuccess: " + json);
        NewServeBean newServeBean = JsonUtil.fromJson(json, NewServeBean.class);
        if (newServeBean.getErrorcode() == 200) {
            if (getNewServeListener != null) {
                getNewServeListener.getNewServeSuccess(newServeBean);
            }
        } else {
            if (getNewServeListener != null) {
                getNewServeListener.getNewServeError();
            }
        }

    }

    @Override
    protected void onHttpError() {
        if (getNewServeListener != null) {
            getNewServeListener.getNewServeError();
        }
    }


    public interface GetNewServeListener {
        //加载方法的成功回调
        void getNewServeSuccess(NewServeBean bean);

        //加载方法的失败回调
        void getNewServeError();
    }
}
