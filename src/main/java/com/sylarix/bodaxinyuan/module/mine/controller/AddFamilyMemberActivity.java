/*
 * Shows a form for one family member: it creates a new one when the intent extra "type" is "1",
 * and otherwise shows an existing one read-only. onCreate reads the optional existing record,
 * binds the fields, then asks GetViagglelxModule for the certificate-type and kinship lists. Those
 * callbacks store the lists, fill the form from the existing record and later feed the two option
 * pickers. A pick stores the chosen code in idCardType or kinshipType, and the submit path sends
 * these with the typed name, phone and ID number through AddJiaShuModule or UpDateJiaShuModule.
 * Either reply ends in a dialog whose OK button closes the screen.
 */
package com.sylarix.bodaxinyuan.module.mine.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.mine.bean.GetFkyyMessBean;
import com.sylarix.bodaxinyuan.module.mine.bean.JiaShuListBean;
import com.sylarix.bodaxinyuan.module.mine.module.AddJiaShuModule;
import com.sylarix.bodaxinyuan.module.mine.module.GetViagglelxModule;
import com.sylarix.bodaxinyuan.module.mine.module.UpDateJiaShuModule;
import com.sylarix.bodaxinyuan.utils.AppUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddFamilyMemberActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Holds the "date" extra; an existing record is loaded only when it is "1".
     */
    String type ;
    private List<GetFkyyMessBean.ResultDTO.CertificateDTO> certificate;
    private TextView et_confirm_newpwd;
    private List<GetFkyyMessBean.ResultDTO.KinshipDTO> kinship;
    /**
     * Code value of the picked certificate type; it stays null until the certificate picker fires
     * and is sent unchanged by both submit paths.
     */
    private String idCardType;
    /**
     * Code value of the picked kinship; like idCardType, only the picker sets it.
     */
    private String kinshipType;
    private Button btn_submit_xiugai;
    /**
     * Existing member record, non-null only when the "date" extra is "1"; it prefills the form and
     * supplies the id for an update.
     */
    private JiaShuListBean.ResultDTO resultDTO;
    private TextView et_oldpwd;
    private TextView et_newpwd;
    private TextView et_idno;
    private TextView et_jiasu_gx;
    private String cType; //1:添加家属 其他:查看家属信息
    private String title;
    private String State;
    private List<String> mIdentifyTypes = new ArrayList<>();

    @Override
    protected void setActivityTitle(TitleView titleView) {
        cType = getIntent().getStringExtra("type");
        State = getIntent().getStringExtra("State");
        // equals is called on the extra itself, so the screen needs the "type" extra to be
        // present.
        if(cType.equals("1")){ //1:添加家属 其他:查看家属信息
            title = "创建家庭成员";
        }else{
            title = "家庭成员详情";
        }
        titleView.setActivityTitle(title);
    }

    private AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfamilymember);
        type =getIntent().getStringExtra("date");
        if(type!=null && type.equals("1")){
            // The record is read under a key equal to the "date" value, so a caller passing date
            // "1" must put the serializable record under the key "1".
            resultDTO = (JiaShuListBean.ResultDTO)getIntent().getSerializableExtra(type);
        }
        // The views are bound before the list request, so the callbacks find them ready when they
        // fill the form.
        initView();
        getViagglelxList();
    }

    private void initView() {
        mIdentifyTypes.add("身份证");
        mIdentifyTypes.add("军官证");
        mIdentifyTypes.add("港澳台身份证");
        et_jiasu_gx = findViewById(R.id.et_jiasu_gx);
        et_confirm_newpwd = findViewById(R.id.et_confirm_newpwd);
        btn_submit_xiugai = findViewById(R.id.btn_submit_xiugai);
        et_oldpwd = findViewById(R.id.et_oldpwd);
        et_newpwd = findViewById(R.id.et_newpwd);
        et_idno = findViewById(R.id.et_idno);


        et_confirm_newpwd.setOnClickListener(this);
        btn_submit_xiugai.setOnClickListener(this);
        et_jiasu_gx.setOnClickListener(this);


        // In view mode every input and both pickers are disabled and greyed, and the submit button
        // is hidden.
        if (!cType.equals("1")) {
            et_oldpwd.setEnabled(false);
            et_oldpwd.setTextColor(getResources().getColor(R.color.colorGray));

            et_newpwd.setEnabled(false);
            et_newpwd.setTextColor(getResources().getColor(R.color.colorGray));

            et_idno.setEnabled(false);
            et_idno.setTextColor(getResources().getColor(R.color.colorGray));

            et_confirm_newpwd.setEnabled(false);
            et_confirm_newpwd.setTextColor(getResources().getColor(R.color.colorGray));
            btn_submit_xiugai.setVisibility(View.GONE);

            et_jiasu_gx.setEnabled(false);
            et_jiasu_gx.setTextColor(getResources().getColor(R.color.colorGray));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_xiugai://完成
                // The same button routes by cType: "1" creates a member, and any other value
                // updates the record held in resultDTO.
                if(cType.equals("1")){
                    addJiaShuModule();
                }else{
                    upDateJiaShuModule();
                }
                break;
            case R.id.et_confirm_newpwd://证件类型选择
                // Hiding the keyboard first keeps it from covering the picker; any view in the
                // window supplies the window token, and here the submit button does.
                closeKeybord(btn_submit_xiugai);
                showPreTypePickerView();
                break;
            case R.id.et_jiasu_gx://亲属关系选择
                closeKeybord(btn_submit_xiugai);
                showKinshipTypePickerView();
                break;
        }
    }

    public void openKeybord(TextView mEditText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 关闭软键盘
     */
    public void closeKeybord(TextView mEditText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }


    /**
     * Serves both the success and the error reply, so OK closes the screen either way and a retry
     * means reopening it.
     */
    private void showResult(String message){
        builder = new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       finish();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    public void addJiaShuModule() {


        // The checks run in order and stop at the first failure: the name must be present, the
        // phone must pass AppUtil.isMobile, then the ID number is checked.
        if(TextUtils.isEmpty(et_oldpwd.getText().toString())){
            ToastUtil.show(AddFamilyMemberActivity.this,"请输入家属姓名");
            return;
        }

        if (!AppUtil.isMobile(et_newpwd.getText().toString())) {
            ToastUtil.show(AddFamilyMemberActivity.this,"请输入正确的手机号");
            return;
        }

        // The ID number is validated only when the picked certificate value equals "GC0005001";
        // with no type picked (null) or any other type, any text is accepted.
        if (idCardType!=null) {
            if (idCardType.equals("GC0005001")) {
                if (!(AppUtil.isRealIDCard(et_idno.getText().toString()))) {
                    ToastUtil.show(AddFamilyMemberActivity.this,"请输入正确的身份证号");
                    return;
                }
            }
        }

        AddJiaShuModule module = new AddJiaShuModule(AddFamilyMemberActivity.this, true);
        // Argument order is ID number, certificate code, phone, name, kinship code; the three text
        // fields are trimmed here, while the checks above ran on the untrimmed text.
        module.upDataJiaShu(et_idno.getText().toString().trim(), idCardType,    et_newpwd.getText().toString().trim(),   et_oldpwd.getText().toString().trim(),kinshipType);
        module.setQuerySuccessListener(new AddJiaShuModule.QueryJiaShuListener() {
            @Override
            public void queryJiaShuListSuccess(String txt) {
                showResult(txt);
            }

            @Override
            public void queryJiaShuListError(String txt) {
                showResult(txt);
            }
        });

    }

    public void upDateJiaShuModule() {


        UpDateJiaShuModule module = new UpDateJiaShuModule(AddFamilyMemberActivity.this, true);
        // Same order as the add call, with the record id placed before the kinship code; the two
        // codes carry only picks made on this screen, because the prefill sets labels, not these
        // fields.
        module.upDataJiaShu(et_idno.getText().toString().trim(), idCardType,   et_newpwd.getText().toString().trim(),    et_oldpwd.getText().toString().trim(), resultDTO.getId(),kinshipType);
        module.setQuerySuccessListener(new UpDateJiaShuModule.QueryJiaShuListener() {
            @Override
            public void queryJiaShuListSuccess(String txt) {
                showResult(txt);
            }

            @Override
            public void queryJiaShuListError(String txt) {
                showResult(txt);
            }
        });

    }


    /**
     * 获取默认数据
     */
    public void getViagglelxList() {
        // The module reports each option list through its own callback; only the certificate and
        // kinship lists are kept, and the visitor, gender and error callbacks do nothing.
        GetViagglelxModule module = new GetViagglelxModule(AddFamilyMemberActivity.this, true);
        module.getViagglelx();
        module.setGetViagglelxListener(new GetViagglelxModule.GetViagglelxListener() {
            @Override
            public void getCertificateSuccess(List<GetFkyyMessBean.ResultDTO.CertificateDTO> certificateDTOList) {
                certificate = certificateDTOList;
                // The text fields are filled here rather than in onCreate, so an existing record
                // shows empty fields until the certificate list arrives.
                if (resultDTO != null) {
                    et_oldpwd.setText(resultDTO.getUsername());
                    et_newpwd.setText(resultDTO.getPhone());
                    et_idno.setText(resultDTO.getIdNumber());
                    if (!TextUtils.isEmpty(resultDTO.getIdType())) {
                        // The stored code is compared with each entry's value and the matching
                        // name is shown; the loop doesn't stop early, so if two entries share a
                        // value the later name wins, and with no match the label keeps its layout
                        // text.
                        for (int i = 0; i < certificate.size(); i++) {
                            if (resultDTO.getIdType().equals(certificate.get(i).getValue())) {
                                et_confirm_newpwd.setText(certificate.get(i).getName());
                            }
                        }
                    }
                }
            }

            @Override
            public void getViagglelxError() {

            }

            @Override
            public void getVisitorSuccess(List<GetFkyyMessBean.ResultDTO.VisitorDTO> visitorDTOList) {

            }

            @Override
            public void getGenderSuccess(List<GetFkyyMessBean.ResultDTO.GenderDTO> genderDTOList) {

            }

            @Override
            public void getKinshipSuccess(List<GetFkyyMessBean.ResultDTO.KinshipDTO> kinshipDTOList) {
                kinship = kinshipDTOList;
                if (resultDTO != null) {
                    if (!TextUtils.isEmpty(resultDTO.getKinship())) {
                        // Same lookup for kinship: for example, a stored value equal to the third
                        // entry's value shows the third entry's name.
                        for (int i = 0; i < kinship.size(); i++) {
                            if (resultDTO.getKinship().equals(kinship.get(i).getValue())) {
                                et_jiasu_gx.setText(kinship.get(i).getName());
                            }
                        }
                    }
                }
            }


        });
    }


    private void showPreTypePickerView() {
        // The list stays null until the certificate callback runs, so a tap before the reply, or
        // after an error, only shows a toast.
        if (certificate == null) {
            ToastUtil.show(AddFamilyMemberActivity.this,"无数据。。。");
        } else {
            //条件选择器
            List<String> shipData = new ArrayList<>();
            // Names are added in list order, so the picker index options1 maps straight back to
            // the same certificate entry.
            for (int i = 0; i < certificate.size(); i++) {
                shipData.add(certificate.get(i).getName());
            }
            OptionsPickerView pvOptions = new OptionsPickerBuilder(AddFamilyMemberActivity.this, new OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    et_confirm_newpwd.setText(certificate.get(options1).getName());
                    idCardType = certificate.get(options1).getValue();
                }
            }).setSelectOptions(0).setOutSideCancelable(false).build();
            pvOptions.setPicker(shipData);
            pvOptions.show();
        }
    }

    /**
     * Mirrors the certificate picker but writes the kinship label and kinshipType.
     */
    private void showKinshipTypePickerView() {
        if (kinship == null) {
            ToastUtil.show(AddFamilyMemberActivity.this,"无数据。。。");
        } else {
            //条件选择器
            List<String> shipData = new ArrayList<>();
            for (int i = 0; i < kinship.size(); i++) {
                shipData.add(kinship.get(i).getName());
            }
            OptionsPickerView pvOptions = new OptionsPickerBuilder(AddFamilyMemberActivity.this, new OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    et_jiasu_gx.setText(kinship.get(options1).getName());
                    kinshipType = kinship.get(options1).getValue();
                }
            }).setSelectOptions(0).setOutSideCancelable(false).build();
            pvOptions.setPicker(shipData);
            pvOptions.show();

        }
    }

}
