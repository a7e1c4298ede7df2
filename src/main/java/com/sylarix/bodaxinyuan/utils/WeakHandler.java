/*
 * Sends messages to a main-thread Handler whose callback reaches the real callback through a weak
 * reference; if the real callback has been collected, a message is dropped and reported as
 * unhandled.
 */
package com.sylarix.bodaxinyuan.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程Handler。排队的消息只弱引用回调，回调（通常是页面的匿名内部类）由WeakHandler强引用，
 * 所以页面关闭后未处理的消息不会让页面泄漏，页面回收后消息直接丢弃。
 */
public class WeakHandler {

    private final Handler.Callback mCallback;
    private final Handler mHandler;

    public WeakHandler(Handler.Callback callback) {
        mCallback = callback;
        // The Handler is bound to the main looper, so sendMessage can be called from any thread
        // and handling always runs on the main thread.
        mHandler = new Handler(Looper.getMainLooper(), new WeakCallback(callback));
    }

    public boolean sendMessage(Message msg) {
        return mHandler.sendMessage(msg);
    }

    private static class WeakCallback implements Handler.Callback {
        private final WeakReference<Handler.Callback> mRef;

        WeakCallback(Handler.Callback callback) {
            mRef = new WeakReference<>(callback);
        }

        @Override
        public boolean handleMessage(Message msg) {
            Handler.Callback callback = mRef.get();
            return callback != null && callback.handleMessage(msg);
        }
    }
}
