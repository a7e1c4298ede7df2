/*
 * Adapts an RxJava observer to upload callbacks: each emitted item goes to onUploadSuccess, errors
 * go to onUploadFail, and completion does nothing.
 */
package com.sylarix.bodaxinyuan.common.network;

import io.reactivex.observers.DefaultObserver;

/**
 * Description  <监听文件上传结果
 */
public abstract class FileUploadObserver<T> extends DefaultObserver<T> {
    /**
     * 上传成功的回调
     */
    public abstract void onUploadSuccess(T t);

    /**
     * 上传失败回调
     */
    public abstract void onUploadFail(Throwable e);

    /**
     * 上传错误回调
     */
    @Override
    public void onError(Throwable e) {
        onUploadFail(e);
    }

    /**
     * 上传成功回调
     */
    @Override
    public void onNext(T t) {
        onUploadSuccess(t);
    }

    @Override
    public void onComplete() {

    }

    /**
     * 上传进度回调
     */
    public abstract void onProgress(int progress);

    /**
     * 计算上传进度百分比并回调
     *
     * @param bytesWritten 当前已完成
     * @param contentLength       总长度
     */
    public void onProgressChange(long bytesWritten, long contentLength) {
        // Multiplies before dividing to keep precision: 512 of 2048 bytes gives 51200 / 2048 = 25;
        // a zero contentLength throws ArithmeticException.
        int progress = (int) ((bytesWritten * 100) / contentLength);
        onProgress(progress);
    }
}
