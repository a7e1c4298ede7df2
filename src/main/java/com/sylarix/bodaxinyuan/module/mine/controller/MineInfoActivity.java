/*
 * Shows the signed-in user's profile and lets them change their phone number. onCreate inflates
 * the layout. initView then binds the views, wires the change-phone icon, and fills the phone,
 * real name and avatar from the login data held by MyApplication. getMineInfo then queries the
 * profile record, and its first entry overwrites the village, house, phone and entrance-guard
 * fields. Tapping the icon opens TipDialogEditPhone, and the number the user confirms goes to
 * changePhone, which submits it through ChangePhoneModule and shows it only when the success
 * callback fires.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.dialog.TipDialogEditPhone;
import com.sylarix.bodaxinyuan.common.view.CircleImageView;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.module.mine.bean.MineInfoRsp;
import com.sylarix.bodaxinyuan.module.mine.module.ChangePhoneModule;
import com.sylarix.bodaxinyuan.module.mine.module.QueryMineInfoModule;
import com.squareup.picasso.Picasso;

public class MineInfoActivity extends  TitleBarActivity implements View.OnClickListener {
    private CircleImageView my_headview;
    private ImageView iv_change_phone;
    private TextView fangjianname;
    private TextView xiaoquname;
    private TextView tv_username;

    /**
     * phonenum is written from three places: the cached login data, the queried profile record and
     * a successful phone change; whichever of these runs last decides what is shown.
     */
    private TextView phonenum;
    private TextView menjinnum;


    @Override
    protected void setActivityTitle(TitleView titleView) {
        titleView.setActivityTitle("个人中心");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks up ids in
        // this layout.
        setContentView(R.layout.activity_mineinfo2);
        initView();
        getMineInfo();
    }

    private void initView(){
        my_headview = findViewById(R.id.my_headview);
        xiaoquname = findViewById(R.id.xiaoquname);
        tv_username = findViewById(R.id.tv_username);
        fangjianname = findViewById(R.id.fangjianname);
        phonenum = findViewById(R.id.phonenum);
        menjinnum = findViewById(R.id.menjinnum);
        iv_change_phone = findViewById(R.id.iv_change_phone);
        iv_change_phone.setOnClickListener(this);
        // When no login data is cached, the name and avatar keep their layout defaults, and the
        // phone is filled only by the profile query.
        LoginNormalRsp loginInfo = MyApplication.getInstance().getUserInfo();
        if (loginInfo!=null) {
            LoginNormalRsp.UserInfo userInfo = loginInfo.getResult().getUserInfo();
            phonenum.setText(userInfo.getPhone());
            tv_username.setText(userInfo.getRealname());
            // Picasso shows the touxiang mipmap while the avatar URL loads, and then replaces it
            // with the downloaded image.
            Picasso.with(this)
                    .load(userInfo.getAvatar())
                    .placeholder(R.mipmap.touxiang)
                    .into(my_headview);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_change_phone://修改手机号
                TipDialogEditPhone tipDialogEditPhone = new TipDialogEditPhone(this);
                tipDialogEditPhone.setSureListener(new TipDialogEditPhone.TipSureListener() {
                    @Override
                    public void onSure(String phone) {
                        changePhone(phone);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                tipDialogEditPhone.show();
                break;
        }
    }

    private void getMineInfo() {
        QueryMineInfoModule queryMineInfoModule = new QueryMineInfoModule(this, true);
        queryMineInfoModule.getMineInfo();
        queryMineInfoModule.setQuerySuccessListener(new QueryMineInfoModule.QueryMineInfoListener() {
            @Override
            public void queryMineInfoSuccess(MineInfoRsp minerequestinfobean) {
                try {
                // Only the first entry of the result list is shown. An empty list, or any
                // exception while reading the record, is caught and leaves the views as they were.
                MineInfoRsp.ResultBean mineContactInfo = minerequestinfobean.getResult().get(0);
                xiaoquname.setText(mineContactInfo.getVillageAlias());
                fangjianname.setText(mineContactInfo.getHouseName());
                phonenum.setText(mineContactInfo.getPhone());
                menjinnum.setText(mineContactInfo.getEntranceGuardNumber());
                } catch (Exception e) {

                }
            }

            @Override
            public void queryMineInfoError() {

            }
        });


    }

    private void changePhone(String phone) {
         ChangePhoneModule changePhoneModule = new ChangePhoneModule(this, true);
         changePhoneModule.setLoginSuccessListener(new ChangePhoneModule.ChangePhoneListener() {
             @Override
             public void changePhoneSuccess() {
                 // phone is the value confirmed in the dialog and captured by this callback, so
                 // the view shows the submitted number without querying the profile again.
                 phonenum.setText(phone);
             }

             @Override
             public void changePhoneError() {

             }
         });
         changePhoneModule.submit(phone);

    }
}
