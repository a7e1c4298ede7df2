/*
 * Downloads an APK from a URL into the app directory while a progress dialog is shown, then hands
 * the saved file to a listener. downloadApk builds an Observer for the response body and
 * subscribes it to the file server's download call. A FileProgressListener given to that server
 * pushes progress values into the dialog and records when 100 is reached. onSubscribe shows the
 * dialog and registers the Disposable; onNext writes the body through writeCaches, and each
 * terminal path dismisses the dialog.
 */
package com.sylarix.bodaxinyuan.module.mine.module;

import android.app.Activity;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.common.dialog.DownLoadApkDialog;
import com.sylarix.bodaxinyuan.common.network.FileProgressListener;
import com.sylarix.bodaxinyuan.common.network.MyHttpService;
import com.sylarix.bodaxinyuan.utils.AppUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import okhttp3.ResponseBody;

/**
 * @Title: DownLoadApkModule
 * @Package com.sylarix.bodaxinyuan.module.mine.module
 * @Description: 下载apk
 */
public class DownLoadApkModule extends DownloadBaseRequestModule {
    private final String TAG = DownLoadApkModule.class.getSimpleName();
    private DownLoadApkSuccessListener downLoadApkSuccessListener;

    /**
     * 上下文
     */
    private Activity mActivity;
    /**
     * 下载文件进度
     */
    private DownLoadApkDialog downLoadApkDialog;

    /**
     * Stays 0 until the progress callback reports exactly 100; onNext checks it before declaring
     * success.
     */
    private int changeProgress;

    public DownLoadApkModule(Activity context) {
        super(context);
        mActivity = context;
    }

    public void setDownLoadApkSuccessListener(DownLoadApkSuccessListener downLoadApkSuccessListener) {
        this.downLoadApkSuccessListener = downLoadApkSuccessListener;
    }

    public void downloadApk(String apkUrl) {
        Observer<ResponseBody> observer = new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtil.i(TAG, "加载中...");
                //显示下载进度条
                showDwonloadDialog();
                // Registered so that clearing compositeDisposable in the base class's onDismiss
                // cancels this download.
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(ResponseBody value) {
                LogUtil.i(TAG, "请求成功...");
                try {
                    // The target path is the app dir plus the app name plus ".apk"; the same path
                    // is used on every download, and writeCaches truncates any earlier file there.
                    String madeFilePath = AppUtil.getAppDir(MyApplication.getInstance()) + AppUtil.getAppName(MyApplication.getInstance()) + ".apk";
                    File adkFile = new File(madeFilePath);
                    //写入下载的文件
                    File file = writeCaches(value, adkFile);
                    // Both conditions must hold: with no listener, or with progress never reaching
                    // 100, the written file is not reported, though the dialog is still dismissed.
                    if (downLoadApkSuccessListener != null && changeProgress == 100) {
                        downLoadApkSuccessListener.downLoadSuccess(file);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //隐藏下载进度条
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "加载失败...");
                String errorStr = e.getMessage();
                if (downLoadApkSuccessListener != null) {
                    downLoadApkSuccessListener.downLoadError(errorStr);
                }
                //隐藏下载进度条
                dismissDialog();
            }

            @Override
            public void onComplete() {
                LogUtil.i(TAG, "网络结束请求...");
                //隐藏下载进度条
                dismissDialog();
            }
        };
        MyHttpService.DownloadBuilder.getFileServer(new FileProgressListener() {
            @Override
            public void onFileProgressing(int progress) {
                LogUtil.i(TAG, "onFileProgressing..." + progress);
                // Relies on onSubscribe having already created the dialog; only a value of exactly
                // 100 sets changeProgress.
                downLoadApkDialog.setProgress(progress);
                if (progress == 100) {
                    changeProgress = progress;
                }
            }
        }).download(apkUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 显示下载进度条
     */
    private void showDwonloadDialog() {
        // A new dialog is created for each download, and its cancel button only dismisses it.
        downLoadApkDialog = new DownLoadApkDialog(mActivity);
        downLoadApkDialog.setSureListener(new DownLoadApkDialog.TipSureListener() {
            @Override
            public void onCancel() {
                downLoadApkDialog.dismiss();
            }
        });
        downLoadApkDialog.show();
    }

    /**
     * 隐藏下载进度条
     */
    private void dismissDialog() {
        downLoadApkDialog.dismiss();
    }

    /**
     * 写文件
     */
    public File writeCaches(ResponseBody responseBody, File cacheFile) {
        InputStream is = null;
        FileChannel channelOut = null;
        RandomAccessFile randomAccessFile = null;
        MappedByteBuffer mappedByteBuffer = null;
        long allLength = 0;    //apk总长度，动态获取
        try {
            if (!cacheFile.getParentFile().exists())
                cacheFile.getParentFile().mkdirs();
            is = responseBody.byteStream();
            randomAccessFile = new RandomAccessFile(cacheFile, "rwd");
            // Truncating to zero discards an earlier APK at this path before the file is mapped at
            // the new size.
            randomAccessFile.setLength(0);
            channelOut = randomAccessFile.getChannel();
            allLength = responseBody.contentLength();
            // The whole body is mapped at its declared contentLength and filled by sequential
            // puts, so the write relies on that length matching the streamed bytes; a negative
            // length makes map throw IllegalArgumentException, which is caught below.
            mappedByteBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE, 0,
                    allLength);
            // Reads 4 KB at a time, and put advances the buffer position by len on each pass; for
            // example, a 10,000-byte body takes reads of 4096, 4096 and 1808 bytes.
            byte[] buffer = new byte[4 * 1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                mappedByteBuffer.put(buffer, 0, len);
            }
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.i(TAG, e.getMessage());
        } finally {
            try {
                if (is != null)
                    is.close();
                if (channelOut != null)
                    channelOut.close();
                if (randomAccessFile != null)
                    randomAccessFile.close();
            } catch (IOException e) {
                LogUtil.i(TAG, e.getMessage());
            }
        }
        return cacheFile;
    }


    /**
     * 下载结果接口回调
     */
    public interface DownLoadApkSuccessListener {

        void downLoadSuccess(File file);

        void downLoadError(String errorStr);
    }

}
