/*
 * Shows the activity_nopeople layout under a title from the launching intent's "title" extra.
 * share builds a visitor-booking link by AES-encrypting the logged-in user's ID, URL-encoding the
 * ciphertext as the receptionistId query value, and handing the link with a fixed title and
 * description to ShareUtil.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.os.Bundle;
import android.view.View;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.ShareUtil;
import com.sylarix.bodaxinyuan.utils.encrypt.AesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class NoPeopleActivity extends TitleBarActivity implements View.OnClickListener{
    private static final String TAG = NoPeopleActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_nopeople);
    }

    @Override
    protected void setActivityTitle(TitleView titleView) {
        // If the intent carries no "title" extra, null is passed to the title view.
        titleView.setActivityTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void share() {

        LoginNormalRsp userinfo = MyApplication.getInstance().getUserInfo();
        // Requires a stored login; a null user info, result or nested user info throws
        // NullPointerException here.
        String id = userinfo.getResult().getUserInfo().getId();
        LogUtil.e(TAG,"AES动态" + "secretKey ---->" + id);
        String content = AesUtil.encrypt("YOUR_AES_KEY", id);//访客预约id加密
        LogUtil.e(TAG,"AES加密后json数据 ---->" + content);
        // Stays null only if encoding fails, and is then passed to the share call as is.
        String url = null;
        // Every Java platform supports UTF-8, so the catch is not expected to run.
        try {
            url = "https://visitor.example/fkyy/?receptionistId=" + URLEncoder.encode(content, "UTF-8");
            URLDecoder.decode(URLEncoder.encode(content, "UTF-8"),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String decrypt = AesUtil.decrypt("YOUR_AES_KEY", content);
        LogUtil.e(TAG,"AES解密后json数据 ---->" + decrypt);
        ShareUtil shareUtil = ShareUtil.getInstance(NoPeopleActivity.this);
        shareUtil.shareFkyyUrl(NoPeopleActivity.this,url,"访客预约申请","访客进行预约申请，成功后可通过人脸或平台返回的二维码进行验证开门");
    }

}
