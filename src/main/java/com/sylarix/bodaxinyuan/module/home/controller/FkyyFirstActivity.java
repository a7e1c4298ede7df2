/*
 * Opens the visitor appointment screen, where the user either fills in a request themselves or
 * shares a link for someone else to fill in. On creation it checks storage read permission. If the
 * permission is missing, it shows a hint and asks the system, then removes the hint once any
 * permission result comes back. The fill-in-yourself choice starts FkyyActivity. The other choice
 * builds a share link carrying the logged-in user's id, encrypted with AesUtil and URL-encoded,
 * and hands it to ShareUtil.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.utils.IntentUtil;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.PermissionHintHelper;
import com.sylarix.bodaxinyuan.utils.ShareUtil;
import com.sylarix.bodaxinyuan.utils.encrypt.AesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class FkyyFirstActivity extends TitleBarActivity implements View.OnClickListener {
    private static final String TAG = FkyyFirstActivity.class.getSimpleName();
    private PermissionHintHelper hintHelper;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_up_pic;
    /**
     * These are the two choices, and both route their clicks to onClick.
     */
    private ConstraintLayout layout_myself_write, layout_other_write;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fkyy_first2);
        initview();
    }

    private void initview() {
        layout_myself_write = findViewById(R.id.layout_myself_write);
        layout_other_write = findViewById(R.id.layout_other_write);
        layout_myself_write.setOnClickListener(this);
        layout_other_write.setOnClickListener(this);
        getPermission();

    }

    private void getPermission() {
        hintHelper = new PermissionHintHelper();
        boolean hasPermission = false;
        hasPermission = (ContextCompat.checkSelfPermission(FkyyFirstActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE))==PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            // The permission is already held, so no hint stays up and no request is made.
            hintHelper.dismiss();

        } else {
            hintHelper.showPermissionHint(this, "需要读取您设备上的存储文件，该权限将用于访客预约功能。");
            // The hint stays up while the system dialog runs; onRequestPermissionsResult removes
            // it.
            ActivityCompat.requestPermissions(FkyyFirstActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10002);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The hint is dismissed for any request code, whether or not the permission was granted.
        if (hintHelper != null) {
            hintHelper.dismiss();
        }
    }

    @Override
    protected void setActivityTitle(TitleView titleView) {
        titleView.setActivityTitle("访客预约");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_myself_write:
                Intent intent = new Intent(this, FkyyActivity.class);
                IntentUtil.startNewActivityWithData(this, intent);
                break;
            case R.id.layout_other_write:
                share();

                break;
        }
    }

    private void share() {
        LoginNormalRsp userInfo = MyApplication.getInstance().getUserInfo();
        String userId = userInfo.getResult().getUserInfo().getId();
        LogUtil.e(TAG, "AES动态secretKey ---->" + userId);

        // The user id is encrypted before it goes into the link.
        String mAesStr  = AesUtil.encrypt("bdxy", userId);
        LogUtil.e(TAG, "AES加密后json数据 ---->" + mAesStr);

        String url = null;

        try {


        // URL-encoding keeps any characters of the encrypted text that are reserved in a query
        // string intact as the parameter value.
        String encodedAesStr = URLEncoder.encode(mAesStr, "UTF-8");

        // The encoded, encrypted id becomes the receptionistId query parameter of the shared link.
        url = "https://visitor.example/fkyy/?receptionistId="+encodedAesStr;

            String   url1 = URLEncoder.encode(mAesStr, "UTF-8");
            String   url2 = URLDecoder.decode(url1, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Decrypting the text just produced lets the log show whether it round-trips back to the
        // user id.
        String decrypt = AesUtil.decrypt("bdxy", mAesStr);

        LogUtil.e(TAG, "AES解密后json数据 ---->" + decrypt);

        // The instance is set up first, then the link is shared with a fixed title and
        // description.
        ShareUtil.getInstance(this);
        ShareUtil.shareFkyyUrl(this, url, "访客预约申请", "访客进行预约申请，成功后可通过人脸或平台返回的二维码进行验证开门");
    }

}
