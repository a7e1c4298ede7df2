/*
 * WebChromeClient for an X5 WebView: it drives a ProgressBar, reports page titles, swaps a
 * full-screen custom view (such as video) in and out, and serves page file inputs. For a modern
 * file input, onShowFileChooser asks the injected DefaultPermissHelper for CAMERA. On a grant,
 * goChooseImage stores the callback in the static uploadFiles, hands it to ReceiveFileUri, and
 * offers camera or album; both are started on the hosting Activity with code 125. No activity
 * result is read here, so the Activity must answer the callback, while cancelCallback answers the
 * stored callbacks with null. context must be an Activity, and setPermissHelper must come first.
 */
package com.sylarix.bodaxinyuan.webview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.dialog.ActionSheetDialog;
import com.sylarix.bodaxinyuan.common.dialog.TipDialog;
import com.sylarix.bodaxinyuan.common.permission.DefaultPermissHelper;
import com.sylarix.bodaxinyuan.common.permission.OnSimplePermissionListener;
import com.sylarix.bodaxinyuan.utils.JumpPermissonSetUtil;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebChrome extends WebChromeClient {

    /**
     * View taken out of its parent while a custom view is shown full screen, and put back when it
     * is hidden.
     */
    private FrameLayout normalView;
    /**
     * 进度条
     */
    private ProgressBar mPageLoadingProgressBar;
    /**
     * Records the latest camera permission result from onShowFileChooser.
     */
    private boolean canmeraUseable;
    private DefaultPermissHelper mDefaultPermissHelper;

    private Context context;

    private ReceiveTitle receiveTitle;
    private ReceiveFileUri receiveFileUri;
    private TakePicUri mTakePicUri;
    /**
     * Static so the static cancelCallback can reach the callbacks; they are shared by every
     * instance.
     */
    private static ValueCallback<Uri> uploadFile;
    private static ValueCallback<Uri[]> uploadFiles;
    /**
     * One-element array holding the FileProvider URI that the camera writes the latest photo to.
     */
    private Uri[] takePicUri;

    public WebChrome(ProgressBar mPageLoadingProgressBar, FrameLayout normalView, Context context) {
        this.mPageLoadingProgressBar = mPageLoadingProgressBar;
        this.normalView = normalView;
        this.context = context;
    }

    /**
     * 自定义视频播放相关 start
     */
    View myVideoView;
    /**
     * The view that onHideCustomView puts back in place of myVideoView.
     */
    View myNormalView;
    /**
     * Set by onShowCustomView and told when the custom view goes away.
     */
    IX5WebChromeClient.CustomViewCallback callback;

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        mPageLoadingProgressBar.setProgress(newProgress);
        // At 100 the bar is hidden and the title is pushed. A title that appears inside the
        // current URL, such as a page reporting its own address as its title, is not passed on.
        if (newProgress == 100) {
            mPageLoadingProgressBar.setVisibility(View.GONE);
            String title = webView.getTitle();
            if (receiveTitle != null) {
                if (!webView.getUrl().contains(title)) {
                    receiveTitle.OnReceivedTitle(title);
                }
            }
        } else {
            mPageLoadingProgressBar.setVisibility(View.VISIBLE);
        }
        Log.i("wq", "=======" + newProgress);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        return super.onJsConfirm(webView, url, message, jsResult);

    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // The custom view takes normalView's place in the same parent; normalView must already
        // have a ViewGroup parent. addView without an index puts the view last among the parent's
        // children.
        FrameLayout normalView = this.normalView;
        ViewGroup viewGroup = (ViewGroup) normalView.getParent();
        viewGroup.removeView(normalView);
        viewGroup.addView(view);
        this.myVideoView = view;
        this.myNormalView = normalView;
        callback = customViewCallback;
    }

    @Override
    public void onHideCustomView() {
        // The callback is told first and then cleared, so a repeated hide does not notify it
        // twice.
        if (callback != null) {
            callback.onCustomViewHidden();
            callback = null;

        }
        // Without a prior onShowCustomView this is a no-op, and the layout is left as it is.
        if (myVideoView != null) {
            ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
            viewGroup.removeView(myVideoView);
            viewGroup.addView(myNormalView);
            myVideoView = null;
        }

    }


    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        return super.onJsAlert(null, url, message, jsResult);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (receiveTitle != null) {
            // Same filter as in onProgressChanged: a title contained in the URL is dropped.
            if (!webView.getUrl().contains(title)) {
                receiveTitle.OnReceivedTitle(title);
            }
        }
    }

    public interface ReceiveTitle {
        void OnReceivedTitle(String title);
    }

    /**
     * Receives the Uri[] callback before the camera or album choice is shown, so the host can
     * answer it after the picked activity returns.
     */
    public interface ReceiveFileUri {
        void onReceiveFile(ValueCallback<Uri[]> uri);
    }

    /**
     * Receives the camera output URI; the camera writes there, so the host needs it to answer the
     * callback.
     */
    public interface TakePicUri {
        void onTakePicUri(Uri[] uri);
    }

    public void setReceiveFileUri(ReceiveFileUri mReceiveFileUri) {
        this.receiveFileUri = mReceiveFileUri;
    }

    public void setTakePicUri(TakePicUri mTakePicUri) {
        this.mTakePicUri = mTakePicUri;
    }

    public void setReceiveTitle(ReceiveTitle receiveTitle) {
        this.receiveTitle = receiveTitle;
    }

    public void onShowFileChooser(ReceiveTitle receiveTitle) {
        this.receiveTitle = receiveTitle;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        Log.i("test", "openFileChooser 2");
        uploadFile = uploadFile;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        Log.i("test", "openFileChooser 1");
        uploadFile = uploadFile;
    }

    /**
     * Older single-file entry: the callback goes to the static uploadFile and a generic chooser
     * starts with request code 0.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        Log.i("test", "openFileChooser 3");
        uploadFile = uploadMsg;
        openFileChooseProcess();
    }

    private void openFileChooseProcess() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        ((Activity) context).startActivityForResult(Intent.createChooser(intent, "test"), FILECHOOSER_RESULTCODE);
    }

    /**
     * The camera permission is requested first. The camera/album dialog opens only when it is
     * granted; a refusal answers this request's callback with null. The request is always taken
     * (true): its callback is answered later, whatever the answer to the permission request.
     */
    @Override
    public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mDefaultPermissHelper.checkPermission((Activity) context, new OnSimplePermissionListener() {
            @Override
            public void OnPermissionDenied(List<String> deniedPermissions) {
                // The page's callback is answered with null, so the file input is not left
                // waiting.
                filePathCallback.onReceiveValue(null);
                if (deniedPermissions.size() == 0) {

                }
            }

            @Override
            public void OnRefusedPermisson(String... permisson) {
                filePathCallback.onReceiveValue(null);
                String info = "";
                if (permisson == null) {
                    return;
                }
                // Only the last refused permission's message survives the loop. For example,
                // [CAMERA, WRITE_EXTERNAL_STORAGE] shows the storage message. An empty array
                // leaves info unset, so no dialog appears.
                for (String temp : permisson) {
                    if (TextUtils.equals(temp, Manifest.permission.READ_PHONE_STATE)) {
                        info = context.getResources().getString(R.string.request_phonestate);
                    } else if (TextUtils.equals(temp, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        info = context.getResources().getString(R.string.request_storage);
                    } else if (TextUtils.equals(temp, Manifest.permission.CAMERA)) {
                        info = context.getResources().getString(R.string.request_camera);
                    } else {
                        info = context.getResources().getString(R.string.request_permission);
                    }
                }
                if (!TextUtils.isEmpty(info)) {
                    TipDialog tipDialog = new TipDialog((Activity) context, context.getResources().getString(R.string.request), info);
                    tipDialog.show();
                    tipDialog.setSureListener(new TipDialog.TipSureListener() {
                        @Override
                        public void onSure() {
                            JumpPermissonSetUtil.jumpToAppDetailPage(context);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }
            }

            @Override
            public void OnPermissonResult(boolean hasPermission) {
                // A refusal calls cancelCallback, which answers the stored static callbacks. A
                // grant goes on to the camera or album choice.
                if (!hasPermission) {
                    canmeraUseable = false;
                    cancelCallback();
                } else {
                    canmeraUseable = true;
                    goChooseImage(filePathCallback);
                }
            }
        }, Manifest.permission.CAMERA);

        return true;
    }

    private void goChooseImage(ValueCallback<Uri[]> filePathCallback) {
        // Stored statically so that cancelling the dialog can answer it through cancelCallback.
        uploadFiles = filePathCallback;
        if (receiveFileUri != null) {
            receiveFileUri.onReceiveFile(filePathCallback);
        }
        ArrayList<String> list = new ArrayList();
        list.add("拍照");
        list.add("从相册选择");
        // List order sets the index: 0 is the camera and 1 is the album.
        showTakePicOrPhotoesDialog(context, "选择", list, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {

                if (which == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = getSavePhotoPath();
                    takePicUri = new Uri[1];
                    // The authority string must match the FileProvider declared in the manifest.
                    // getUriForFile throws IllegalArgumentException for a path that the provider's
                    // configured paths do not cover.
                    takePicUri[0] = FileProvider.getUriForFile(context, "com.sylarix.bodaxinyuan.fileprovider", file);
                    if (mTakePicUri != null) {
                        // The URI is handed out before the camera starts, because the result needs
                        // it to find the photo.
                        mTakePicUri.onTakePicUri(takePicUri);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, takePicUri[0]);
                    ((Activity) context).startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);

                } else if (1 == which) {
                    Log.i("test", "openFileChooser 4:" + filePathCallback.toString());
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    ((Activity) context).startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);

                }
            }
        });
    }

    /**
     * The hosting Activity tells results apart by these codes: 0 for the generic chooser, 125 for
     * camera and album.
     */
    private static final int FILECHOOSER_RESULTCODE = 0;
    private static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 125;

    /**
     * Tapping an item dismisses an AlertDialog list without cancelling it, so only back or an
     * outside touch reaches the cancel listener and calls cancelCallback.
     */
    public static void showTakePicOrPhotoesDialog(Context context, String title, ArrayList<String> items,
                                                  final ActionSheetDialog.OnSheetItemClickListener onClickPicDialogItemListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onClickPicDialogItemListener.onClick(which);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelCallback();
            }
        });
        dialog.show();
    }

    /**
     * Both legacy and modern callbacks are answered with null when set; the fields keep their
     * values.
     */
    public static void cancelCallback() {
        if (uploadFiles != null) {
            uploadFiles.onReceiveValue(null);
        }

        if (uploadFile != null) {
            uploadFile.onReceiveValue(null);
        }
    }

    private File getSavePhotoPath() {
        // Builds a name such as camera plus the current milliseconds plus .jpg under the app's
        // external Pictures directory, so each capture gets its own file.
        String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/camera" + System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        // Only the directory is created; the camera app writes the file itself.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    /**
     * Must be called before a page opens a file chooser, because onShowFileChooser uses the helper
     * directly.
     */
    public void setPermissHelper(DefaultPermissHelper mDefaultPermissHelper) {
        this.mDefaultPermissHelper = mDefaultPermissHelper;
    }
}
