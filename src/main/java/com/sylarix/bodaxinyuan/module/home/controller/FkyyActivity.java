/*
 * Collects a visitor appointment and posts it to the server: the community and house, the
 * visitor's name, gender, phone number, document type and number, visitor type, a visit window
 * within the next day, and an optional face photo. onCreate starts two loads. The communities and
 * houses come from GetIdHomeModule, and the visitor, document and gender option lists come from
 * GetViagglelxModule. Their callbacks fill the fields that the picker methods read, and each
 * picker writes the chosen ids and names back into fields. postFkyy copies those fields and the
 * text inputs into a FkyyBean. The photo comes from the camera or the gallery and is cropped with
 * UCrop into a fixed cache file, which onActivityResult stores in upfile. On submit, that file is
 * uploaded first, and the appointment is posted from the upload callback.
 */
package com.sylarix.bodaxinyuan.module.home.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sylarix.bodaxinyuan.MyApplication;
import com.sylarix.bodaxinyuan.R;
import com.sylarix.bodaxinyuan.common.dialog.TipDialog;
import com.sylarix.bodaxinyuan.common.network.FileUploadObserver;
import com.sylarix.bodaxinyuan.common.network.RetrofitClient;
import com.sylarix.bodaxinyuan.common.permission.DefaultPermissHelper;
import com.sylarix.bodaxinyuan.common.permission.OnPermissionListener;
import com.sylarix.bodaxinyuan.common.view.TitleBarActivity;
import com.sylarix.bodaxinyuan.common.view.TitleView;
import com.sylarix.bodaxinyuan.module.home.AppointmentModule;
import com.sylarix.bodaxinyuan.module.home.FkyyBean;
import com.sylarix.bodaxinyuan.module.mine.bean.GetFkyyMessBean;
import com.sylarix.bodaxinyuan.module.mine.bean.GetIdHomeBean;
import com.sylarix.bodaxinyuan.module.mine.bean.LoginNormalRsp;
import com.sylarix.bodaxinyuan.module.mine.module.FkyyMessCodeModule;
import com.sylarix.bodaxinyuan.module.mine.module.GetIdHomeModule;
import com.sylarix.bodaxinyuan.module.mine.module.GetViagglelxModule;
import com.sylarix.bodaxinyuan.utils.DisplayUtil;
import com.sylarix.bodaxinyuan.utils.IdeCompat;
import com.sylarix.bodaxinyuan.utils.LogUtil;
import com.sylarix.bodaxinyuan.utils.PermissionHintHelper;
import com.sylarix.bodaxinyuan.utils.PhotoUtil;
import com.sylarix.bodaxinyuan.utils.ToastUtil;
import com.sylarix.bodaxinyuan.utils.ViewUtil;
import com.sylarix.bodaxinyuan.utils.encrypt.AesUtil;
import com.sylarix.bodaxinyuan.webview.CommonWebJsImpl;
import com.sylarix.bodaxinyuan.webview.WebChrome;
import com.tencent.smtt.sdk.ValueCallback;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FkyyActivity extends TitleBarActivity implements View.OnClickListener {

    private TextView tv_up_pic;
    private Button btn_login;
    private EditText et_phone, edt_visitorName,edt_idnum;
    /**
     * Bottom-sheet dialog for choosing the photo source. initCustomDialog builds it anew on each
     * call, and showSelectDialog shows it and dismisses it.
     */
    private Dialog mdialog;
    /**
     * VM policy that was in force before onCreate replaced it, so onDestroy can put it back.
     */
    private StrictMode.VmPolicy oldVmPolicy;
    /**
     * Content view inflated into mdialog. showSelectDialog finds its rows here, so
     * initCustomDialog must run first.
     */
    private View mView;
    /**
     * Output file for the system camera, named after the current milliseconds. The camera branch
     * of onActivityResult does nothing while it is null.
     */
    private File tempFile;
    private ImageView im_photo;
    private TextView fkyy_tv_village,fkyy_tv_add, tv_papers_type,tv_pre_type,tv_start_time,tv_end_time,tv_sex_type;
    //保存照片的临时文件夹路径
    private String mCopypath = null;
    /**
     * Absolute path of the cropped photo: the external cache directory plus mCopypath, set when
     * UCrop returns.
     */
    private String muploadpath = null;
    /**
     * The id fields (villageId, buildingId, unitId, houseId) and name fields are filled by the
     * pickers, or with first-entry defaults in getIdHomeList. sex, certificateType and visitorType
     * hold option values, not labels. upPhotoPath starts as an empty string, so postFkyy sends an
     * empty photo path until an upload succeeds.
     */
    private String buildingId,unitId,houseId, villageId,villageAlias,buildingName,unitName,houseNo, visitorName,sex, phoneNo, visitorPhoto,upPhotoPath="",certificateType, certificateNo, visitorType,receptionistId;
    private String visitStartTime,visitEndTime;
    /**
     * The visitor, document and gender option lists are null until getViagglelxList's callbacks
     * deliver them. Each picker checks for null and shows a toast instead of opening.
     */
    private List<GetFkyyMessBean.ResultDTO.VisitorDTO> visitors;
    private List<GetFkyyMessBean.ResultDTO.CertificateDTO> certificate;
    private List<GetFkyyMessBean.ResultDTO.GenderDTO> gender;
    /**
     * Community entries from getIdHomeList, in server order. The index of each entry matches maps
     * and list, so a community picker index can read getVillageCh from here.
     */
    private List<GetIdHomeBean.ResultDTO> resultDTOS;
    /**
     * maps holds one single-entry map per community, villageId to alias. villages holds one
     * single-entry map per house of the selected community, with key "buildingId,unitId,houseId"
     * and value "buildingName-unitName-houseNo".
     */
    private List<Map<String, String>> maps, villages;
    /**
     * Scratch maps that each building loop reuses. Every added element is a new HashMap, so
     * earlier list entries are not overwritten.
     */
    private Map<String, String> map,village;
    /**
     * Community aliases in the same order as maps, used as the community picker's labels.
     */
    private List<String> list;

    private PermissionHintHelper hintHelper;
    //权限请求帮助类
    private DefaultPermissHelper mPermissHelper;
    /**
     * Request code that onActivityResult matches to start cropping the camera photo in tempFile.
     */
    private static final int CAMERA_INTENT_FLAG = 0;
    /**相冊.*/
    private static final int GALLERY_INTENT_FLAG = 1;


    /**
     * Image Uri from the gallery result, passed to UCrop as the crop source.
     */
    private Uri mPhotoUri;

    /**拍照后获取到的值.*/
    private Uri[] mtakePicUri;
    /**
     * Cropped photo waiting for upload. Once it is non-null, each submit uploads it before
     * posting.
     */
    private File upfile;



    /**
     * 文件管理器回调
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Multi-file chooser callback, answered and cleared in the request code 125 branches of
     * onActivityResult.
     */
    private ValueCallback<Uri[]> muploadFiles;
    private CommonWebJsImpl mCommonWebJsImpl;
    private WebChrome mWebChromeClient;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fkyy);
        // The VM policy uses penaltyDeath, so a leaked SQLite or Closeable object anywhere in the
        // process kills the app while this policy is set; onDestroy puts back the process's own
        // policy. The thread policy only logs.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()   // or .detectAll() for all detectable problems
                .penaltyLog()
                .build());
        // getVmPolicy is read before setVmPolicy, so the saved value is the earlier policy and not
        // this screen's own.
        oldVmPolicy = StrictMode.getVmPolicy();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
        // Created before any click can reach the camera flow, which shows and dismisses this hint
        // around the permission request.
        hintHelper = new PermissionHintHelper();
        // Views are looked up before the two loads start, because the getIdHomeList callback
        // writes into fkyy_tv_village and fkyy_tv_add.
        initview();
        // Both requests start right away, and their callbacks fill independent fields, so they may
        // finish in any order.
        getIdHomeList();
        getViagglelxList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the VM policy is restored. The thread policy set in onCreate stays in effect after
        // this screen is gone.
        StrictMode.setVmPolicy(oldVmPolicy);
    }

    private void initview() {
        et_phone = findViewById(R.id.et_phone);
        edt_visitorName = findViewById(R.id.edt_visitorName);
        im_photo = findViewById(R.id.im_photo);
        edt_idnum = findViewById(R.id.edt_idnum);
        fkyy_tv_village = findViewById(R.id.fkyy_tv_village);
        tv_sex_type = findViewById(R.id.tv_sex_type);
        fkyy_tv_add = findViewById(R.id.fkyy_tv_add);
        tv_papers_type = findViewById(R.id.tv_papers_type);
        tv_pre_type = findViewById(R.id.tv_pre_type);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_end_time.setClickable(false);
        tv_up_pic = findViewById(R.id.tv_up_pic);
        btn_login = findViewById(R.id.btn_login);
        fkyy_tv_village.setOnClickListener(this);
        fkyy_tv_add.setOnClickListener(this);
        tv_papers_type.setOnClickListener(this);
        tv_pre_type.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_up_pic.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_sex_type.setOnClickListener(this);

        mPermissHelper = new DefaultPermissHelper();
        mPermissHelper.setFullCheck(true);
    }

    @Override
    protected void setActivityTitle(TitleView titleView) {
        titleView.setActivityTitle("访客预约");
    }

    @Override
    public void onClick(View view) {
        // Dispatches every view registered in initview by its id. Each picker branch first hides
        // the soft keyboard so it does not cover the wheel.
        switch (view.getId()) {
            case R.id.btn_login:
                // The phone number is the only input checked before submitting. A pending photo
                // sends control through upLoadFile, which calls postFkyy from its success
                // callback. Without a photo, postFkyy runs directly.
                if (isMobileNO(et_phone.getText().toString().trim())) {
                    if (upfile != null) {
                        upLoadFile();
                    }else {
                        postFkyy();
                    }
                } else {
                    ToastUtil.show(FkyyActivity.this, "请输入正确的手机号");
                    return;
                }
                break;
            case R.id.fkyy_tv_village://选择小区
                ViewUtil.hideInput(this, view);
                showDfxqPickerView();
                break;
            case R.id.fkyy_tv_add:
                ViewUtil.hideInput(this, view);
                showAddPickerView();
                break;
            case R.id.tv_papers_type://证件类型
                ViewUtil.hideInput(this, view);
                showPreTypePickerView();
                break;
            case R.id.tv_pre_type://访客类型
                ViewUtil.hideInput(this, view);
                showBusinessTypePickerView();
                break;
            case R.id.tv_sex_type:
                ViewUtil.hideInput(this, view);
                showSexPickerView();
                break;
            case R.id.tv_start_time://预约开始时间
                ViewUtil.hideInput(this, view);
                select_time("0");
                break;
            case R.id.tv_end_time://预约结束时间
                ViewUtil.hideInput(this, view);
                select_time("1");
                break;
            case R.id.tv_up_pic:
                // Only confirming the face-photo tip opens the source dialog. Cancelling leaves
                // the screen as it was.
                final TipDialog tipdialog = new TipDialog(FkyyActivity.this, "", "为了保证人了识别的准确率,在光线充足下正面拍摄,拍摄时请不要带帽子并且露出眉毛和眼睛", null, "好的");
                tipdialog.show();
                tipdialog.setSureListener(new TipDialog.TipSureListener() {
                    @Override
                    public void onSure() {
                        jssdkCallCamera();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;

        }
    }

    /**
     * Accepts exactly eleven digits with a leading 1. For example, "13800000000" passes, while
     * "23800000000" and "138 0000 0000" fail. A null argument throws NullPointerException. The
     * caller trims the input first, so spaces at either end are not counted.
     */
    public static boolean isMobileNO(String mobileNums) {
        String telRegex = "^(1)\\d{10}$";//以1开头的11位数字
        return mobileNums.matches(telRegex);
    }
    /**
     * Sends upfile as a file upload and, on a parsed reply, continues to postFkyy with the
     * returned path.
     */
    private void upLoadFile() {
        if (upfile == null) {
            return;
        }
        // The endpoint is the configured host with "api/sys/upphoto/" appended, and
        // FileUploadObserver reports the outcome through the three callbacks below.
        RetrofitClient.getInstance().upLoadFile(IdeCompat.getUrlHost() + "api/sys/upphoto/", upfile, new FileUploadObserver<ResponseBody>() {

            @Override
            public void onUploadSuccess(ResponseBody responseBody) {
                if (null == responseBody) {
                    return;
                }
                try {
                    JSONObject jsonObject = null;
                    // The body is read as a string once and parsed as JSON. A read error or
                    // malformed JSON lands in the catches below, and the appointment is then not
                    // posted.
                    jsonObject = new JSONObject(responseBody.string());
                    LogUtil.i("onUploadSuccess", "jsonObject:" + jsonObject.toString());
                    // JSONObject.get throws JSONException when "success" or "message" is absent,
                    // so a reply missing either key also ends in the catch without posting.
                    Boolean success = (Boolean) jsonObject.get("success");
                    String upFiderPath = (String) jsonObject.get("message");
                    // The path is taken only when the server reports success and returns a
                    // non-empty message. postFkyy runs either way, in which case it sends the
                    // previous value of upPhotoPath. If the upload fails outright, onUploadFail
                    // tells the user and no appointment is posted.
                    if (success && !TextUtils.isEmpty(upFiderPath)) {
                        upPhotoPath = upFiderPath;
                    }
                    postFkyy();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onUploadFail(Throwable e) {
                ToastUtil.show(FkyyActivity.this, "照片上传失败，请重试");
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }
    /**
     * 证件类型
     */
    private void showPreTypePickerView() {
        if (certificate == null) {
            ToastUtil.show(FkyyActivity.this, "无数据。。。");
            return;
        }
        // Labels are added in server order, so the picker index options1 maps straight back to the
        // same certificate entry.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < certificate.size(); i++) {
            list.add(certificate.get(i).getName());
        }
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(FkyyActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_papers_type.setText(certificate.get(options1).getName());
                // The label is only displayed. The option value is what postFkyy sends as the
                // document type.
                certificateType = certificate.get(options1).getValue();
            }
        }).setSelectOptions(0).setOutSideCancelable(false).build();
        optionsPickerView.setPicker(list);
        optionsPickerView.show();
    }
    private void showSexPickerView() {
        if (gender == null) {
            ToastUtil.show(FkyyActivity.this, "无数据。。。");
            return;
        }
        // Label list in gender order, so options1 indexes gender directly.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < gender.size(); i++) {
            list.add(gender.get(i).getName());
        }
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(FkyyActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_sex_type.setText(gender.get(options1).getName());
                // Stored as the option value, and postFkyy sends it as the gender.
                sex = gender.get(options1).getValue();
            }
        }).setSelectOptions(0).setOutSideCancelable(false).build();
        optionsPickerView.setPicker(list);
        optionsPickerView.show();
    }
    /**
     * 访客类型
     */
    private void showBusinessTypePickerView() {
        if (visitors == null) {
            ToastUtil.show(FkyyActivity.this, "无数据。。。");
            return;
        }
        // Label list in visitors order, so options1 indexes visitors directly.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < visitors.size(); i++) {
            list.add(visitors.get(i).getName());
        }
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(FkyyActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_pre_type.setText(visitors.get(options1).getName());
                // This option value is sent as the visitor type.
                visitorType = visitors.get(options1).getValue();
            }
        }).setSelectOptions(0).setOutSideCancelable(false).build();
        optionsPickerView.setPicker(list);
        optionsPickerView.show();
    }
    /**
     * 到访小区
     */
    private void showDfxqPickerView() {
        // Shows the community aliases from list. Choosing one sets the community fields and
        // rebuilds villages with that community's houses.
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(FkyyActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                fkyy_tv_village.setText(list.get(options1));
                // A single-key set prints as "[id]", so cutting off the first and last characters
                // gives the id. For example, key "12" prints "[12]" and yields "12".
                villageId = maps.get(options1).keySet().toString().substring(1, maps.get(options1).keySet().toString().length() - 1);
                villageAlias = list.get(options1);

                // Rebuilt for the chosen community, so the address picker offers only its houses.
                // fkyy_tv_add and the building, unit and house fields are not touched here and
                // keep their earlier values.
                villages = new ArrayList<>();
                for (int i = 0; i < resultDTOS.get(options1).getVillageCh().size(); i++) {
                    village = new HashMap<>();
                    // Builds the key from the three ids joined by commas and the label from the
                    // three names joined by hyphens. For example, ids 3, 2, 501 and names A, 1,
                    // 101 give key "3,2,501" and label "A-1-101".
                    village.put(resultDTOS.get(options1).getVillageCh().get(i).getBuildingId() + ","
                                    + resultDTOS.get(options1).getVillageCh().get(i).getUnitId() + ","
                                    + resultDTOS.get(options1).getVillageCh().get(i).getHouseId()
                            , resultDTOS.get(options1).getVillageCh().get(i).getBuildingName() + "-"
                                    + resultDTOS.get(options1).getVillageCh().get(i).getUnitName() + "-"
                                    + resultDTOS.get(options1).getVillageCh().get(i).getHouseNo());
                    villages.add(village);

                }
            }


        }).setSelectOptions(0).setOutSideCancelable(false).build();
        optionsPickerView.setPicker(list);
        optionsPickerView.show();
    }

    /***
     * 街道和社区选择
     */
    private void showAddPickerView() {
        // villages stays null until getIdHomeList succeeds or a community is picked, so the user
        // is told to choose a community first.
        if (villages == null) {
            ToastUtil.show(FkyyActivity.this, "请选择到访小区");
            return;
        }
        final List<String> adrlist = new ArrayList<>();

        // Each map in villages has exactly one entry, so adrlist index i is the label of villages
        // index i.
        for (Map<String, String> map : villages) {
            for (String value : map.values()) {
                adrlist.add(value);
            }
        }
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(FkyyActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                fkyy_tv_add.setText(adrlist.get(options1));
                // The ids are cut from the key set's string. For "[3,2,501]", buildingId is the
                // text from index 1 up to the first comma ("3"). unitId lies between the first and
                // last comma ("2"), and houseId runs from the last comma to just before "]"
                // ("501").
                buildingId = villages.get(options1).keySet().toString().substring(1, villages.get(options1).keySet().toString().indexOf(","));
                // The names are cut at the first and last hyphen of the label, so "A-1-101" gives
                // building "A", unit "1" and house "101". A hyphen inside the unit name stays in
                // the unit, but one inside the building name or house number moves the cut.
                buildingName = adrlist.get(options1).substring(0, adrlist.get(options1).indexOf("-"));
                unitId = villages.get(options1).keySet().toString().substring(villages.get(options1).keySet().toString().indexOf(",") + 1, villages.get(options1).keySet().toString().lastIndexOf(","));
                unitName = adrlist.get(options1).substring(adrlist.get(options1).indexOf("-") + 1, adrlist.get(options1).lastIndexOf("-"));
                houseId = villages.get(options1).keySet().toString().substring(villages.get(options1).keySet().toString().lastIndexOf(",") + 1, villages.get(options1).keySet().toString().length() - 1);
                houseNo = adrlist.get(options1).substring(adrlist.get(options1).lastIndexOf("-") + 1, adrlist.get(options1).length());
            }
        }).setSelectOptions(0).setOutSideCancelable(false).build();
        optionsPickerView.setPicker(adrlist);
        optionsPickerView.show();
    }
    //预约开始和结束时间
    public void select_time(final String type) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTimeInMillis(System.currentTimeMillis());
        // The upper bound is the current moment plus one calendar day, shared by setRangDate and
        // the dateEnd check below.
        calendarEnd.add(Calendar.DATE, 1);

        Log.e("TAG", "select_time: "+calendar.getTime() );
        Log.e("TAG", "select_time2: "+calendarEnd.getTime() );
        // dateStart is read a moment after calendar, and the callbacks compare against it. Both
        // are cut to whole minutes there, so the small gap does not matter.
        Date dateStart = new Date(System.currentTimeMillis());
        Date dateEnd = new Date(calendarEnd.getTimeInMillis());

        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Code 3 from getTimeCompareSize(date, dateStart) means dateStart is later than date, so
                // the chosen time is before the moment the picker opened. Code 3 from (dateEnd,
                // date) means the time is after the same moment one day later. Either case leaves
                // the text unchanged. Seconds are ignored, so a time in the current minute is
                // accepted.
                if(getTimeCompareSize(date,dateStart)==3||getTimeCompareSize(dateEnd,date)==3){
                    return;
                }
                // Picking a start time enables the end-time view, and the end time is written only
                // into its own view.
                if (type.equals("0")) {
                    tv_start_time.setText(getTime(date));
                    tv_end_time.setClickable(true);
                } else {
                    tv_end_time.setText(getTime(date));
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                // Applies the same bounds as the confirm callback while the wheels scroll, so the
                // chosen view shows the live value before the user confirms.
                if(getTimeCompareSize(date,dateStart)==3||getTimeCompareSize(dateEnd,date)==3){
                    return;
                }
                if (type.equals("0")) {
                    tv_start_time.setText(getTime(date));
                    tv_end_time.setClickable(true);
                } else {
                    tv_end_time.setText(getTime(date));
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, false}) // 显示年月日时分，不显示秒
                .setRangDate(calendar, calendarEnd)//起始终止年月日设定
                .build();
        pvTime.show();
    }

    //时间转换
    @SuppressLint("SimpleDateFormat")
    private String getTime(Date date) {
        // Formats as year-month-day, two spaces, then hour:minute in the default time zone.
        // postFkyy sends this exact text as the visit start and end.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        return format.format(date);
    }


    ///////////////////////////////////////////照片上传/////////////////////////////////////

    /**
     * 创建选择照片来源的底部 dialog
     */
    private void initCustomDialog() {

        // Creates a new dialog and view on each call, so the listeners set in showSelectDialog
        // always attach to the current view.
        mdialog = new Dialog(this, R.style.mApplyDialogStyle);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.dialog_setting_headimg, null);
        View vw_line1 = mView.findViewById(R.id.vw_line1);
        // Hides the divider view vw_line1 in the inflated layout.
        vw_line1.setVisibility(View.GONE);
        mdialog.setContentView(mView);
        Window mdialogWindow = mdialog.getWindow();
        mdialogWindow.setGravity(Gravity.BOTTOM);
        mdialogWindow.setWindowAnimations(R.style.DialogUpStyle);
        WindowManager.LayoutParams layoutParams = mdialogWindow.getAttributes();
        // Stretches the window to the full display width, and gravity pins it to the bottom.
        layoutParams.width = DisplayUtil.getWidth(this);
        mdialogWindow.setAttributes(layoutParams);
    }

    /**
     * 选择照片来源的 dialog 展示
     */
    private void showSelectDialog() {

        // The rows are looked up in mView, which only initCustomDialog sets, so that method must
        // run first.
        LinearLayout camera_linearlayout = mView.findViewById(R.id.camera_linearlayout);
        LinearLayout pull_linearlayout = mView.findViewById(R.id.pull_linearlayout);
        LinearLayout default_linearlayout = mView.findViewById(R.id.default_linearlayout);
        LinearLayout ll_cancel = mView.findViewById(R.id.ll_cancel);

        //取消
        ll_cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mdialog.dismiss();
                    }
                });

        //透过相机选择
        camera_linearlayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // With camera permission already granted, the camera opens directly.
                        // Otherwise the hint is shown while the permission is requested.
                        int permission = ContextCompat.checkSelfPermission(FkyyActivity.this,
                                Manifest.permission.CAMERA);
                        if (permission == PackageManager.PERMISSION_GRANTED) {
                            long time = System.currentTimeMillis();
                            //调用系统相机
                            if (Environment.getExternalStorageState().equals(
                                    Environment.MEDIA_MOUNTED)) {
                                // The photo goes under a "sylarix" folder in the external cache
                                // directory, named after the current milliseconds so each shot
                                // gets a new file.
                                tempFile = new File(getExternalCacheDir(), "/sylarix/" + time + "photos");
                                PhotoUtil.takePhoto(tempFile, FkyyActivity.this);
                            } else {
                                ToastUtil.showToast(FkyyActivity.this, "您没有安装SD卡或空间不足!或者写保护");
                            }
                        } else {
                            // The hint stays up during the system prompt and is dismissed in both
                            // listener callbacks.
                            hintHelper.showPermissionHint(FkyyActivity.this, "将使用您的相机功能，完成相关图片的拍摄和上传。");
                            mPermissHelper.checkPermission(FkyyActivity.this, new OnPermissionListener() {
                                @Override
                                public void OnPermissonResult(boolean isGranted) {
                                    hintHelper.dismiss();
                                    if (isGranted) {
                                        long time = System.currentTimeMillis();
                                        //调用系统相机
                                        if (Environment.getExternalStorageState().equals(
                                                Environment.MEDIA_MOUNTED)) {
                                            tempFile = new File(getExternalCacheDir(), "/sylarix/" + time + "photos");
                                            PhotoUtil.takePhoto(tempFile, FkyyActivity.this);
                                        } else {
                                            ToastUtil.showToast(FkyyActivity.this, "您没有安装SD卡或空间不足!或者写保护");
                                        }
                                    } else {
                                        ToastUtil.show(FkyyActivity.this, getString(R.string.request_camera_hint));
                                    }
                                }

                                @Override
                                public void OnRefusedPermisson(String... permissions) {
                                    hintHelper.dismiss();
                                }
                            }, Manifest.permission.CAMERA);
                        }
                        // Runs right after the permission request is started, so the dialog closes
                        // before the permission result arrives.
                        mdialog.dismiss();
                    }
                });

        //点击，选择一个内部图片
        pull_linearlayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gallery needs both storage permissions. Without a grant, a toast
                        // explains why and no picker opens.
                        mPermissHelper.checkPermission(FkyyActivity.this, new OnPermissionListener() {
                            @Override
                            public void OnPermissonResult(boolean isGranted) {
                                if (isGranted) {
                                    PhotoUtil.pickPhoto(FkyyActivity.this);
                                } else {
                                    ToastUtil.show(FkyyActivity.this, getString(R.string.request_external_hint));
                                }
                            }

                            @Override
                            public void OnRefusedPermisson(String... permissions) {

                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

                        mdialog.dismiss();
                    }
                });

        mdialog.show();
    }

    /**
     * Builds a fresh source dialog and shows it. This is the entry point from the photo tip's
     * confirm button.
     */
    public void jssdkCallCamera() {
        initCustomDialog();
        showSelectDialog();
    }


    public void postFkyy() {
        //userInfo
        LoginNormalRsp loginNormalRsp = MyApplication.getInstance().getUserInfo();
        String userId = loginNormalRsp.getResult().getUserInfo().getId();
        String share = loginNormalRsp.getResult().getK();
        // The user id is AES-encrypted with AesUtil and then URL-encoded, and it is sent as the
        // receptionist id.
        String encrypt = AesUtil.encrypt("AES_KEY_PLACEHOLDER", userId);
        FkyyBean fkyyBean = new FkyyBean();
        try {
            // UTF-8 is always supported, so the catch below is not reached in practice and the
            // receptionist id is always set.
            fkyyBean.setReceptionistId(URLEncoder.encode(encrypt,"UTF-8"));
            Log.e( "TAG","share1: "+URLEncoder.encode(encrypt,"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        fkyyBean.setVillageId(villageId);
        fkyyBean.setVillageAlias(villageAlias);
        fkyyBean.setUnitId(unitId);
        fkyyBean.setUnitName(unitName);
        fkyyBean.setBuildingId(buildingId);
        fkyyBean.setBuildingName(buildingName);
        fkyyBean.setHouseId(houseId);
        fkyyBean.setHouseNo(houseNo);
        fkyyBean.setVisitorPhoto(upPhotoPath);
        // Both times are read from the views as shown. They are empty strings if no time was
        // picked, and otherwise in the getTime format.
        fkyyBean.setVisitStartTime(tv_start_time.getText().toString());
        fkyyBean.setVisitEndTime(tv_end_time.getText().toString());
        fkyyBean.setVisitorName(edt_visitorName.getText().toString());
        // Remains null if the gender picker was never used, and the same holds for certificateType
        // and visitorType.
        fkyyBean.setGender(sex);
        fkyyBean.setPhoneNo(et_phone.getText().toString());
        fkyyBean.setCertificateType(certificateType);
        fkyyBean.setCertificateNo(edt_idnum.getText().toString());
        fkyyBean.setVisitorType(visitorType);
        AppointmentModule appointmentModule = new AppointmentModule(this, true);
        // Sends the request. The listener is attached right after this call, and its two callbacks
        // report success or failure.
        appointmentModule.VisitorAppointment(fkyyBean);
        appointmentModule.setAppointmentListener(new AppointmentModule.AppointmentListener() {
            @Override
            public void appointmentSuccess() {
                // A successful appointment closes the screen. On error the form stays filled, so
                // the user can submit again.
                finish();
            }

            @Override
            public void appointmentError() {

            }
        });
    }

    public void getIdHomeList() {
        // Loads the user's communities with their houses and then preselects the first community
        // and the first house.
        GetIdHomeModule getIdHomeModule = new GetIdHomeModule(this, true);
        getIdHomeModule.getIdHome();
        getIdHomeModule.setGetVedioListener(new GetIdHomeModule.GetIdHomeListener() {
            @Override
            public void getIdHomeSuccess(List<GetIdHomeBean.ResultDTO> resultDTOS) {
                // The parameter shadows the field, so the field is named through
                // FkyyActivity.this.
                FkyyActivity.this.resultDTOS = resultDTOS;
                maps = new ArrayList<>();
                for (int i = 0; i < FkyyActivity.this.resultDTOS.size(); i++) {
                    // One single-entry map per community, in server order, matching resultDTOS
                    // index for index.
                    map = new HashMap<>();
                    map.put(FkyyActivity.this.resultDTOS.get(i).getVillageId(), FkyyActivity.this.resultDTOS.get(i).getVillageAlias());
                    maps.add(map);
                }
                list = new ArrayList<>();
                if (maps == null) {
                    ToastUtil.show(FkyyActivity.this, "无数据。。。");
                    return;
                }
                for (Map<String, String> map : maps) {
                    for (String value : map.values()) {
                        list.add(value);
                    }
                }
                // Defaults the community to the first entry, parsing its id the same way as the
                // community picker: "[id]" minus its brackets.
                if(list.size()!=0){
                    fkyy_tv_village.setText(list.get(0));
                    villageId = maps.get(0).keySet().toString().substring(1, maps.get(0).keySet().toString().length() - 1);
                    villageAlias = list.get(0);
                }
                // An empty reply stops here, so villages stays null and the address picker asks
                // the user to choose a community.
                if(FkyyActivity.this.resultDTOS.size()<=0){
                    return;
                }
                // Builds the first community's houses in the same key and label form as
                // showDfxqPickerView.
                villages = new ArrayList<>();
                for (int i = 0; i < FkyyActivity.this.resultDTOS.get(0).getVillageCh().size(); i++) {
                    village = new HashMap<>();
                    village.put(FkyyActivity.this.resultDTOS.get(0).getVillageCh().get(i).getBuildingId() + ","
                                    + FkyyActivity.this.resultDTOS.get(0).getVillageCh().get(i).getUnitId() + ","
                                    + FkyyActivity.this.resultDTOS.get(0).getVillageCh().get(i).getHouseId()
                            , FkyyActivity.this.resultDTOS.get(0).getVillageCh().get(i).getBuildingName() + "-"
                                    + FkyyActivity.this.resultDTOS.get(0).getVillageCh().get(i).getUnitName() + "-"
                                    + FkyyActivity.this.resultDTOS.get(0).getVillageCh().get(i).getHouseNo());
                    villages.add(village);
                }
                final List<String> adrlist = new ArrayList<>();
                for (Map<String, String> map : villages) {
                    for (String value : map.values()) {
                        adrlist.add(value);
                    }
                }
                // Defaults the address to the first house and fills the same six fields as the
                // address picker, using the same first- and last-separator cuts.
                if(adrlist.size()>0){
                    fkyy_tv_add.setText(adrlist.get(0));
                    buildingId = villages.get(0).keySet().toString().substring(1, villages.get(0).keySet().toString().indexOf(","));
                    buildingName = adrlist.get(0).substring(0, adrlist.get(0).indexOf("-"));
                    unitId = villages.get(0).keySet().toString().substring(villages.get(0).keySet().toString().indexOf(",") + 1, villages.get(0).keySet().toString().lastIndexOf(","));
                    unitName = adrlist.get(0).substring(adrlist.get(0).indexOf("-") + 1, adrlist.get(0).lastIndexOf("-"));
                    houseId = villages.get(0).keySet().toString().substring(villages.get(0).keySet().toString().lastIndexOf(",") + 1, villages.get(0).keySet().toString().length() - 1);
                    houseNo = adrlist.get(0).substring(adrlist.get(0).lastIndexOf("-") + 1, adrlist.get(0).length());
                }

            }

            @Override
            public void getIdHomeError() {

            }
        });
    }

    public void getViagglelxList() {
        GetViagglelxModule getViagglelxModule = new GetViagglelxModule(this, true);
        // Each option list arrives through its own callback. Kinship data is ignored, and on error
        // the lists stay null, so their pickers keep showing the no-data toast.
        getViagglelxModule.getViagglelx();
        getViagglelxModule.setGetViagglelxListener(new GetViagglelxModule.GetViagglelxListener() {
            @Override
            public void getVisitorSuccess(List<GetFkyyMessBean.ResultDTO.VisitorDTO> visitorDTOS) {
                visitors = visitorDTOS;
            }

            @Override
            public void getCertificateSuccess(List<GetFkyyMessBean.ResultDTO.CertificateDTO> certificateDTOS) {
                certificate = certificateDTOS;
            }

            @Override
            public void getGenderSuccess(List<GetFkyyMessBean.ResultDTO.GenderDTO> genderDTOS) {
                gender = genderDTOS;
            }

            @Override
            public void getKinshipSuccess(List<GetFkyyMessBean.ResultDTO.KinshipDTO> kinshipDTOS) {

            }

            @Override
            public void getViagglelxError() {

            }
        });
    }

    /**
     * @param requestCode 请求的标记
     * @param resultCode  请求返回的标记
     * @param data        请求返回的intent对象
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK and cancelled results are handled. Each request code below carries its own flow,
        // and super is always called at the end.
        if (resultCode == RESULT_OK) {
            Uri result = null;
            Uri[] results = {};
            // Code 125 answers the web file chooser. It returns early if neither chooser callback
            // is waiting.
            if (requestCode == 125) {//文件选择
                if (null == uploadFile && null == muploadFiles) return;
                // A result without data is treated as a camera shot, so the stored mtakePicUri
                // array is used.
                if (data.getData() == null) {
                    results = mtakePicUri;
                    result = null;
                } else {
                    if (resultCode == RESULT_OK) {
                        result = data.getData();
                    }
                }
                if (muploadFiles != null) {
                    if (data.getData() != null) {
                        // With a picked Uri, the multi-file callback is answered by
                        // onActivityResultAboveL. Otherwise it gets the camera Uris. Either way
                        // the callback is cleared.
                        onActivityResultAboveL(requestCode, resultCode, data);
                    } else {
                        muploadFiles.onReceiveValue(results);
                        muploadFiles = null;
                    }
                } else {
                    // Here uploadFile is the waiting callback, since at least one was non-null. It
                    // receives a single Uri, or null for a camera shot.
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
            } else if (requestCode == 2323) {
                WebChrome.cancelCallback();
            } else if (requestCode == CAMERA_INTENT_FLAG) {//启动相机相关
                if (tempFile == null){
                    return;
                }
                // The crop output uses one fixed path in the external cache, so each new crop
                // overwrites the last one.
                mCopypath = "/sylarix/copytempPic.jpg";
                File outFile = new File(getExternalCacheDir(), mCopypath);
                // The folder and file are created before cropping so UCrop has a target to write
                // to. Failures are ignored.
                if (!outFile.getParentFile().exists()) {
                    outFile.getParentFile().mkdirs();
                }
                if (!outFile.exists()) {
                    try {
                        outFile.createNewFile();
                    } catch (Exception e) {
                    }
                }
                // Crops the camera file to a square of at most 500 by 500 pixels. The result comes
                // back as UCrop.REQUEST_CROP.
                UCrop.of(Uri.fromFile(tempFile), Uri.fromFile(outFile))
                        .withAspectRatio(1, 1)// x,y轴比例
                        .withMaxResultSize(500, 500)// 限制裁剪后的大小
                        .start(this);
            } else if (requestCode == GALLERY_INTENT_FLAG) {//启动相册的操作  获取到照片的对象后  再启动一次裁剪的流程
                // A gallery result without an intent cannot give a Uri, so the user is told and no
                // crop starts.
                if (data == null) {
                    ToastUtil.showToast(FkyyActivity.this, "选择图片文件UI异常");
                    return;
                }

                mPhotoUri = data.getData();
               Log.e("TAG", "onActivityResult: "+mPhotoUri );
                mCopypath = "/sylarix/copytempPic.jpg";
                File outFile = new File(getExternalCacheDir(), mCopypath);
                if (!outFile.getParentFile().exists()) {
                    outFile.getParentFile().mkdirs();
                }
                if (!outFile.exists()) {
                    try {
                        outFile.createNewFile();
                    } catch (Exception e) {
                    }
                }
                // Uses the same square, 500-pixel crop as the camera branch, starting from the
                // gallery Uri.
                UCrop.of(mPhotoUri, Uri.fromFile(outFile))
                        .withAspectRatio(1, 1)// x,y轴比例
                        .withMaxResultSize(500, 500)// 限制裁剪后的大小
                        .start(this);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // Rebuilds the path from mCopypath, which both crop branches set to the same
                // value. Setting upfile makes the next submit upload this photo.
                muploadpath = getExternalCacheDir()+ mCopypath;
                upfile = new File(muploadpath);
                // Decodes the cropped file for the preview. If decoding fails, decodeFile returns
                // null and the preview is cleared.
                Bitmap bitmap = BitmapFactory.decodeFile(muploadpath);
                Log.e("TAG", "onActivityResult: "+muploadpath);
                im_photo.setImageBitmap(bitmap);
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled web chooser clears both callbacks, so the next chooser is not refused by
            // the null check above.
            if (requestCode == 125) {
                WebChrome.cancelCallback();
                uploadFile = null;
                muploadFiles = null;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("NewApi")
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Acts only on an OK result for code 125 while the multi-file callback is waiting, so the
        // inner resultCode check always passes.
        if (resultCode != RESULT_OK
                || requestCode != 125
                || muploadFiles == null)
            return;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                //多选
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                Uri[] results = null;
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                //单选
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                    muploadFiles.onReceiveValue(results);
                    muploadFiles = null;
                }
            }
        }
    }



    /**
     * 发送短信
     */
    private void sendSms() {
        // Sends the trimmed phone number to FkyyMessCodeModule to request a text message code.
        FkyyMessCodeModule fkyyMessCodeModule = new FkyyMessCodeModule(this, true);
        fkyyMessCodeModule.appMessCode(et_phone.getText().toString().trim());
    }

    /**
     * 判断时间大小（忽略秒和毫秒）
     *
     * @param date1 比较的时间
     * @param date2 被比较的时间
     * 返回1：date2小于date1，返回2：date2等于date1，返回3：date2大于date1，返回0：几种都不符合
     */
    public static int getTimeCompareSize(Date date1, Date date2) {
        // Both dates are cut to whole minutes first. For example, 10:00:45 and 10:00:05 both
        // become 10:00:00 and give 2.
        int i = 0;
        date1 = changeZeroSecond(date1);
        date2 = changeZeroSecond(date2);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The millisecond values are compared after truncation, so only differences of at least a
        // minute give 1 or 3.
        if(date2.getTime() < date1.getTime()){
            i = 1;
        }else if(date2.getTime() == date1.getTime()){
            i = 2;
        }else if(date2.getTime() > date1.getTime()){
            i = 3;
        }
        return i;
    }

    public static Date changeZeroSecond(Date date){
        // Uses the default time zone and returns a new Date, leaving the argument unchanged. For
        // example, 10:00:45.123 becomes 10:00:00.000.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
