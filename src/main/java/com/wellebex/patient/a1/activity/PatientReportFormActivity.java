/*
 * Collects a patient report for a doctor (the patient, a visit month, a description, an optional
 * suspected disease and up to nine images) and submits it. Startup reads the doctor and schedule
 * extras from the launching intent, fetches the default patient and wires the click, text and
 * layout listeners. Other screens (patient list, disease search, camera, gallery, image viewer)
 * return their picks through onActivityResult, and the visit date comes back through onConfirmed.
 * On submit the fields are checked in order, the images are uploaded first if any exist, and then
 * the report request is sent. Success opens the confirmation screen and finishes this one.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.bridge.util.DateUtil;
import com.wellebex.bridge.widget.multiWheelDialog.listener.IWheelDialogSelectListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.imageselect.activity.ImageSelectActivity;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.MessageRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.onlinetreatment.a1.interfa.UploadFileListener;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatUploadFileManager;
import com.wellebex.patient.a1.adapter.PatientDisImageAdapter;
import com.wellebex.patient.a1.contants.ImageContants;
import com.wellebex.patient.a1.listener.PatientDisDecsWatcher;
import com.wellebex.patient.a1.util.PatientImageSelectResultUtil;
import com.wellebex.patient.a1.util.PatientMultimediaImageUtil;
import com.wellebex.patient.a1.view.PatientChooseDateDialog;
import com.wellebex.patient.a1.view.PatientDiseaseImageGridView;
import com.wellebex.ui.edittext.EmojiTextWatcher;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the grid's click and long-click listener and as the date wheel's confirm
 * listener, so the dialog and the grid call back into this class.
 */
public class PatientReportFormActivity extends WellebexBaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,  IUserStatusListener, IWheelDialogSelectListener {

    /**
     * Preference key: once the user taps the tip banner it is stored as true, and the banner stays
     * hidden on later visits.
     */
    private static final String FIRST_TIME_MESSAGE = "firstTimeMessageTips";

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    LinearLayout patReportLL;

    @InjectView
    ScrollView patReportSlw;

    //重新topview
    @InjectView
    private LinearLayout patInfoViewLL;

    @InjectView
    private TextView patNameTV;

    @InjectView
    private TextView patCardNoTV;

    @InjectView
    private RelativeLayout patMessageTipsRL;

    @InjectView
    private ImageView patMessageTipsCloseIV;

    @InjectView
    private Button patMessageTipsBT;

    @InjectView
    private LinearLayout patChooseRecentlyDayLL;

    //就诊 时间
    @InjectView
    private TextView patNoChooseRecentlyDayTV;

    @InjectView
    private TextView patChooseRecentlyDayTV;

    @InjectView
    private LinearLayout patSureDiseaseLL;

    @InjectView
    private TextView patSureDiseaseTV;

    @InjectView
    private TextView patNoSureDiseaseTV;

    @InjectView
    private TextView patDiseaseDesTV;

    @InjectView
    private TextView countTV;

    @InjectView
    private EditText disDecsET;

    @InjectView
    private PatientDiseaseImageGridView disImageGrid;

    @InjectView
    private TextView patientBottomSubmitInfoTV;//提交信息

    /**
     * Built over imagePaths with a cap of 9. Every change to imagePaths below is followed by
     * notifyDataSetChanged so the grid redraws.
     */
    private PatientDisImageAdapter disImageAdapter;

    private PatientChooseDateDialog dateWheelDialog;

    //显示图片数据
    private ArrayList<String> imagePaths = new ArrayList<>();

    private MaterialDialog timeRemindDialog;
    //图片路径数据
    private StringBuffer mStringPath;

    /**
     * Target file of the pending camera capture. It is saved and restored with the instance state,
     * so the path survives if the activity is recreated while the camera app is in front.
     */
    private String takePhotoPath;

    //病情描述文字限制
    private String countFormat = "%d/%d";
    /**
     * Filled from the intent. A missing extra gives 0, so after getIntentData with an intent this
     * is never null, and requestCheekData needs it non-null to send anything.
     */
    private Long docId;

    private Long sectionId;

    /**
     * Starts as the intent's schedule date and is overwritten with the picked visit date in
     * onConfirmed. The success screen receives whichever value it holds last.
     */
    private String schDates;

    private Long disId;
    private DocBizType docBizType;
    private Long patId;//就诊人
    private String patName;//就诊人名称

    private PatientRes patientSelected;//选择就诊人对象

    //就诊日期
    private String chooseDay = "0";
    private String treatmentDate;

    //病情描述
    private String conditionDesc;

    //疑似疾病
    private String diseaseCode;

    private String diseaseName;
    private String uploadPics;
    /**
     * Uploaded image URLs collect here without duplicates. The list is refilled on each upload,
     * so a retry sends only the current URLs.
     */
    private List<String> picList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_report_form_a1;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the camera target path is kept. The other form values are not put in the bundle
        // here.
        outState.putString("takePhotoPath", takePhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        takePhotoPath = savedInstanceState.getString("takePhotoPath");
    }

    @Override
    protected void initLayout() {
        initToolBar();
        setTitle(getResources().getString(R.string.wellebex_include_patient_report_form));
        //获取传递进来的值
        getIntentData();
        initImageGridView();
        initPatiientListener();
        initPatientInfoView();
        initScrollListener();

        // Runs last, after initPatiientListener has already added the emoji-removing watcher to
        // the same field.
        initData();
    }

    /*
    * 设置最下面的button一直显示出来
    * */
    private void initScrollListener() {

        // Runs on the first layout pass and whenever the keyboard opens or closes. If the window's
        // visible frame is more than 150dp shorter than the root view, the keyboard is assumed
        // open. The form is then scrolled by 163dp so the bottom submit button stays in view;
        // otherwise it gets a small 5dp offset.
        patReportLL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Left null at first, so the first layout pass never matches and always applies one of
            // the two scroll positions. After that, a scroll happens only when the open/closed
            // state changes.
            private Boolean keyboardShown;

            public void onGlobalLayout() {
                Rect r = new Rect();
                patReportLL.getWindowVisibleDisplayFrame(r);
                int pad = Handler_System.dip2px(5);
                // Height hidden below the visible frame. With the keyboard open this is roughly
                // the keyboard height.
                int sc = patReportLL.getRootView().getHeight() - r.bottom;
                boolean shown = sc > Handler_System.dip2px(150);
                if (Boolean.valueOf(shown).equals(keyboardShown)) {
                    return;
                }
                keyboardShown = shown;
                if (shown) {
                    patReportSlw.scrollTo(0,  Handler_System.dip2px(163));
                } else {
                    patReportSlw.scrollTo(0, pad);
                }
            }
        });

    }

    private void initData() {
        //病情描述
        disDecsET.addTextChangedListener(new EmojiTextWatcher(disDecsET) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The counter shows the current length against the configured maximum. For
                // example, 12 characters with a maximum of 500 gives values 12 and 500 for the
                // resource format.
                countTV.setText(String.format(getString(R.string.wellebex_patient_patient_describe_show_remain),
                        disDecsET.getText().length(), getResources().getInteger(R.integer.wellebex_patient_input_filter_sum)));
            }
        });

        //限制往里面输入多少字的输入
        disDecsET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getResources().getInteger(R.integer
                .wellebex_patient_input_filter_sum))});

        conditionDesc = disDecsET.getText().toString();
    }

    /**
     * 按钮和内部输入监听事件
     */
    private void initPatiientListener() {
        //头部视图
        patInfoViewLL.setOnClickListener(mOnClickListener);
        //就诊时间
        patChooseRecentlyDayLL.setOnClickListener(mOnClickListener);
        //疑似疾病
        patSureDiseaseLL.setOnClickListener(mOnClickListener);
        //提交信息
        patientBottomSubmitInfoTV.setOnClickListener(mOnClickListener);
        //友情提醒
        patMessageTipsRL.setOnClickListener(mOnClickListener);

        // The second watcher on the same field removes a just-typed emoji at the character before
        // the cursor. Position 0 is checked as well.
        disDecsET.addTextChangedListener(new PatientDisDecsWatcher(){
            @Override
            public void afterChanged(Editable editable) {
                // 删除刚输入的Emoji表情字符
                int startPos = disDecsET.getSelectionStart() - 1;
                // The check reads the character just before the cursor. If the cursor is at 0,
                // startPos is -1 and nothing is removed.
                if (startPos >= 0 && isEmojiCharacter(editable.charAt(startPos))) {
                    Editable edit = disDecsET.getText();
                    edit.delete(startPos, startPos + 1);
                }
            }
        });
    }

    /**
     * Because && binds tighter than ||, the exclusions of 0x0, 0x9, 0xA and 0xD apply only to the
     * first group. Control characters below 0x20 return true, except those four. 0x1 is true, tab
     * 0x9 is false and 'A' 0x41 is false. Any char from 0xD800 to 0xF8FF, meaning surrogates and
     * the private use area, is also true, so a high surrogate such as 0xD83D matches.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA)
                && (codePoint != 0xD)
                && ((codePoint < 0x20) || ((codePoint > 0xD7FF) && (codePoint <= 0xF8FF)))
                || ((codePoint >= 0xE000) && (codePoint <= 0xF8FF))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }


    private void initPatientInfoView() {
        initFirstPatientMessageTips();

        //设置病人信息数据
        initPatientRes();
    }
    private void initFirstPatientMessageTips() {
        // Reads the flag written when the tip banner is tapped. If the flag is missing or false,
        // the banner keeps its layout visibility.
        boolean firstMessageTips = SharedPreferencesUtil.getXmlBooleanData(FIRST_TIME_MESSAGE);
        if (firstMessageTips) {
            patMessageTipsRL.setVisibility(View.GONE);
        }
    }

    private void initToolBar() {
        setToolBar(wellebexToolBar);
    }

    /**
     * One listener serves all five clickable areas and branches on the view's identity.
     */
    View.OnClickListener  mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == patMessageTipsRL){
                //关闭就诊人友情提示
                SharedPreferencesUtil.setData(FIRST_TIME_MESSAGE, true);
                patMessageTipsRL.setVisibility(View.GONE);
            }else if(v == patInfoViewLL){
                //选择就诊人数据
                Intent intent =new Intent(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_A1.val());
                // patId is null until a patient is loaded or picked. It is passed so the list can
                // mark the current choice.
                intent.putExtra("patId", patId);
                intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.Consult);
                startActivityForResult(intent, BridgeContants.REQUEST_CODE_PATIENT);
            }else if(v == patChooseRecentlyDayLL){
                //就诊时间
                showDateDialog();
            } else if(v == patSureDiseaseLL){
                //选择疑似疾病
                Intent intent =new Intent();
                intent.setAction(PatientActionContants.ACTION_PATIENT_DISEASE_SEARCH_RESULT.val());
                // 295 is the request code for the disease search. onActivityResult matches the
                // same literal to read diseaseCode and diseaseName.
                startActivityForResult(intent, 295);
            }else if(v == patientBottomSubmitInfoTV) {
                //提交报云功能
                checkPatientDataInfo();
            }
        }
    };
    //提交报云数据检测
    private void checkPatientDataInfo() {

        // Checks run in this order and only the first failing one shows a message. The order is
        // patient object, patient name, visit date text, then description.
        if(patientSelected == null){
            showErrorMsgTips(getResources().getString(R.string.wellebex_patient_submit_info));
        }else if(Handler_String.isEmpty(patientSelected.getPatName())){
            showErrorMsgTips(getResources().getString(R.string.wellebex_patient_submit_info));
        }else if(Handler_String.isEmpty(String.valueOf(patNoChooseRecentlyDayTV.getText()))){
            showErrorMsgTips(getResources().getString(R.string.wellebex_patient_choose_day));
        }else if(disDecsET.getText().toString().length() <= 0){
            showErrorMsgTips(getResources().getString(R.string.wellebex_patient_input_disease_des));
        }else{
            //病情描述
            conditionDesc = disDecsET.getText().toString().trim();
          uploadData();
        }
    }

    private void uploadData() {
        // The dialog stays up through the upload and the report request. It is dismissed in the
        // report callbacks or in uploadFail.
        showProgressDialog(this);
        // With no images the report goes straight out with a null image argument. Otherwise the
        // files are uploaded first, and the report is sent from the upload callback.
        if(Handler_Verify.isListTNull(imagePaths)){
            requestCheekData(null);
        }else{
            requestDataEvent(imagePaths);
        }
    }

    private void requestDataEvent(List<String> imagePathsList) {
        if (!Handler_Verify.isListTNull(imagePathsList)) {
            OnlinetreatUploadFileManager.getInstance().uploadFiles(imagePathsList, new UploadFileListener() {
                @Override
                public void uploadSuccess(List<Object> fileUrls) {
                    if (!Handler_Verify.isListTNull(fileUrls)) {
                        // Duplicate URLs are dropped by string comparison. An upload returning a,
                        // b, a yields picList [a, b] and uploadPics "a,b".
                        picList.clear();
                        for (int i = 0; i < fileUrls.size(); i++) {
                            if (i < fileUrls.size() && !picList.contains(fileUrls.get(i).toString()))
                                picList.add(fileUrls.get(i).toString());
                            uploadPics = getImagePath(picList);
                        }
                        requestCheekData(uploadPics);
                    }
                }

                @Override
                public void uploadFail() {
                    // On upload failure no report is sent. The dialog is closed so the user can
                    // press submit again.
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(PatientReportFormActivity.this, R.string
                            .wellebex_ontreat_upload_image_fail);
                }
            });
        }
    }

    /**
     * 选择就诊日期
     */
    private void showDateDialog() {
        // The dialog is built once and reused. Later openings pass the current treatmentDate so
        // the wheel starts at the last confirmed month.
        if (dateWheelDialog == null) {
            dateWheelDialog = new PatientChooseDateDialog(this, treatmentDate, this, chooseDay);
        }

        dateWheelDialog.show( treatmentDate);
    }

    //以逗号拼接图片路径
    private String getImagePath(List<String> imImagePath) {
        mStringPath = new StringBuffer();
        if (!Handler_Verify.isListTNull(imImagePath)) {
            for (int i = 0; i < imImagePath.size(); i++) {
                if (i < imImagePath.size() - 1) {
                    mStringPath.append(imImagePath.get(i)).append(",");
                } else {
                    mStringPath.append(imImagePath.get(i));
                }
            }
        }
        uploadPics = new String();
        uploadPics = mStringPath.toString();

        return uploadPics;
    }

    //请求数据-云医院提交接口
    private void requestCheekData(String imagePath) {
        // If either value is null, no request is made and the progress dialog from uploadData
        // stays open. conditionDesc is set by checkPatientDataInfo before this point.
        if (conditionDesc !=null && docId != null){
            // patId, treatmentDate and diseaseCode may still be null or empty here. Only the
            // patient and description are enforced by checkPatientDataInfo, along with the date
            // text.
            MessageRequestManager.getPatientReportRes(this, docId, patId, treatmentDate, diseaseCode,conditionDesc, imagePath, new IHttpRequestListener<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean, List<Boolean> list, String s) {
                    //提交成功
                    cancelProgressDialog();
                    // Opened before finish so the confirmation screen follows this one. It
                    // receives the intent-derived doctor and schedule values, with schDates
                    // possibly replaced by the picked date.
                    goReportSuccessActivity();
                    finish();
                }

                @Override
                public void onFail(String kind, String msg) {
                    cancelProgressDialog();
                    //提交失败
                    ToastUtil.showCustomToast(PatientReportFormActivity.this, msg);
                }
            });
        }
    }

    private void goReportSuccessActivity() {
        BaseJSONObject params = new BaseJSONObject();
        params.put("doctorId",docId);
        params.put("sectionId",sectionId);
        params.put("schedueDate",schDates);
        params.put("disId",disId);
        params.put(DocBizType.class.getName(), docBizType);
        openNewActivity(PatientActionContants.ACTION_PATIENT_REPORT_SUBMIT_INFO.val(), params);
    }

    private void showErrorMsgTips(String errorMsg) {
        // A null or empty message is shown as an empty toast text.
        ToastUtil.showCustomToast(this, Handler_String.isEmpty(errorMsg) ? "" : errorMsg);
    }

    /**
     * 初始化图片显示view
     */
    private void initImageGridView() {
        // The null check covers the case where the grid was not injected. In that case
        // disImageAdapter stays null, and later notifyDataSetChanged calls would need it.
        if (disImageGrid != null) {
            disImageAdapter = new PatientDisImageAdapter(this, imagePaths, 9);
            disImageGrid.setAdapter(disImageAdapter);
            disImageGrid.setOnItemClickListener(this);
            disImageGrid.setOnItemLongClickListener(this);
        }
    }

    //获取 患者默认信息
    private void initPatientRes() {
        // Called from initLayout, so a progress dialog appears while the default patient loads.
        // Both callbacks dismiss it.
        showProgressDialog(this);
        PatientRequestManager.getDefaultPatient(this, new IHttpRequestTimeListener<PatientRes>() {
            @Override
            public void onSuccess(PatientRes data, List<PatientRes> list, String html, String msg, String nowTime) {
                cancelProgressDialog();
                // A null result leaves patientSelected and patId unset. Submit then fails the
                // first check until a patient is picked.
                if (data != null){
                    //查询到就诊人
                    patientSelected = data;
                    //显示就诊人数据
                    int selectedColor = getResources().getColor(R.color.wellebex_app_color_87_black);
                    patCardNoTV.setTextColor(selectedColor);
                    patCardNoTV.setText(Handler_String.isEmpty(data.getPatName()) ? "" : data.getPatName());

                    patId = patientSelected.getPatId();
                    patName = patientSelected.getPatName();
                }

            }

            @Override
            public void onFail(String kind, String errMsg) {
                //获取不到就诊人
                cancelProgressDialog();
                ToastUtil.showCustomToast(PatientReportFormActivity.this, errMsg);
            }
        });
    }

    public void getIntentData() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            docId = mIntent.getLongExtra("docId", 0l);
            // The schedule id extra is read into sectionId and later sent onward under the key
            // "sectionId". -1 marks it as missing.
            sectionId = mIntent.getLongExtra("schedueId", -1l);
            schDates = mIntent.getStringExtra("schedueDate");
            disId = mIntent.getLongExtra("disId", -1l);
            docBizType = (DocBizType) mIntent.getSerializableExtra(DocBizType.class.getName());
        } else {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_common_bundle_empty_hint));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null parcel in the result clears patId and patName, and setPatientInfo then shows the
        // red prompt.
        if (requestCode == BridgeContants.REQUEST_CODE_PATIENT && resultCode == BridgeContants.RESULT_CODE_PATIENT_PATIENT  && data != null) {//选择就诊人
            patientSelected = data.getParcelableExtra("patientListRes");
            if (patientSelected == null){
                patId = null;
                patName = null;
            }else {
                patId = patientSelected.getPatId();
                patName = patientSelected.getPatName();
            }
            setPatientInfo();
        }else if (requestCode == ImageContants.TAKE_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {//拍照返回
            // Asks the media scanner to index the new photo at the saved path. addPhoto adds it
            // only if the camera actually wrote the file.
            sendBroadcast(new Intent(Intent
                    .ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + takePhotoPath)));
            addPhoto(takePhotoPath);
        }else if (requestCode == ImageContants.GET_PHOTO_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // A gallery pick replaces the whole list rather than appending. Paths whose files no
            // longer exist are dropped in setPhotos.
            List<ImageFolderBean> folderBeanList = PatientImageSelectResultUtil.getResult(data);
            setPhotos(folderBeanList);
        }else if (requestCode == ImageContants.SHOW_PHOTO_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
                // The viewer returns its possibly edited list, which replaces imagePaths. A
                // missing extra leaves the list empty.
                imagePaths.clear();
                ArrayList<String> imageUrls = data.getStringArrayListExtra("img_url");
                if (imageUrls != null) {
                    imagePaths.addAll(imageUrls);
                }
                disImageAdapter.notifyDataSetChanged();
        }else if (requestCode == (295) && RESULT_OK == resultCode && data != null) {//选择疑似疾病
            diseaseCode = data.getStringExtra("diseaseCode");
            diseaseName = data.getStringExtra("diseaseName");

            // An empty disease name leaves the label unchanged, but diseaseCode is still
            // overwritten with whatever came back, which may be null.
            if (!Handler_String.isEmpty(diseaseName)) {
                //选择申疑似疾病
                patNoSureDiseaseTV.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
                patNoSureDiseaseTV.setText(diseaseName);
            }
        }
    }

    private void setPhotos(List<ImageFolderBean> folderBeanList) {
        // Clears first, so the grid shows exactly the selection that came back. For example, three
        // picks with one deleted file on disk gives two paths.
        imagePaths.clear();
        if (!Handler_Verify.isListTNull(folderBeanList)) {
            for (ImageFolderBean folderBean : folderBeanList) {
                String photoPath = folderBean.getPath();
                if (!TextUtils.isEmpty(photoPath) && new File(photoPath).exists()) {
                    imagePaths.add(photoPath);
                }
            }
        }
        disImageAdapter.notifyDataSetChanged();
    }

    private void addPhoto(String photoPath) {
        // A null, empty or nonexistent path is ignored. This covers a capture that returned
        // RESULT_OK without writing the file.
        if (!TextUtils.isEmpty(photoPath) && new File(photoPath).exists()) {
            imagePaths.add(photoPath);
            disImageAdapter.notifyDataSetChanged();
        }
    }

    private void setPatientInfo() {
        // Both null and -1 count as no patient. The prompt is shown in red, while a real name is
        // shown in the normal black text color.
        if(patId == null || patId == -1){
            int selectedColor = getResources().getColor(R.color.wellebex_app_color_red);
            patCardNoTV.setTextColor(selectedColor);
            patCardNoTV.setText("请选择就诊人");
        }else{
            int selectedColor = getResources().getColor(R.color.wellebex_app_color_87_black);
            patCardNoTV.setTextColor(selectedColor);
            patCardNoTV.setText(Handler_String.isEmpty(patName) ? "请选择就诊人" : patName);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object o = view.getTag();
        // A cell without a tag triggers the add-photo choice. A tagged cell opens the viewer at
        // that position with the full path list.
        if (o == null) {
            showGetPictureDialog();
        } else {
            Intent intent = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_SHOW_IMAGES_A1.val());
            intent.putStringArrayListExtra("img_url", imagePaths);
            intent.putExtra("tabIndex", position);
            startActivityForResult(intent, ImageContants.SHOW_PHOTO_REQUEST_CODE);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        Object o = view.getTag();
        if (o != null) {
            new MaterialDialog.Builder(this).theme(Theme.LIGHT)
                    .content(R.string.wellebex_patient_report_picture_delete)
                    .positiveText(R.string.wellebex_dialog_sure_hint)
                    .negativeText(R.string.wellebex_dialog_cancel_hint)
                    .positiveColor(getResources().getColor(R.color.wellebex_app_color_text))
                    .negativeColor(getResources().getColor(R.color.wellebex_app_color_text))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // The position is checked again when the user confirms, because
                            // imagePaths may have changed while the dialog was open.
                            if (imagePaths != null && position < imagePaths.size()) {
                                imagePaths.remove(position);
                                disImageAdapter.notifyDataSetChanged();
                            }
                            super.onPositive(dialog);
                        }
                    })
                    .show();
        }
        // Returning true consumes the long click.
        return true;
    }

    private void showGetPictureDialog() {
        String[] photoSel = getResources().getStringArray(R.array.wellebex_get_photo_type);
        AlertDialogUtil.showSettingAlert(this, photoSel, 0, new IDialogSelectListener() {
            @Override
            public void onItemSelect(String content, int position) {
                // The selected row index is passed on as is. selectPhoto acts only on 0 (camera)
                // and 1 (gallery), and any other index does nothing.
                selectPhoto(position);
            }
        });
    }

    private void selectPhoto(int viewPosition) {
        if (viewPosition == 0) {
            // The camera writes into DCIM/Camera on external storage. The folder is created if it
            // is missing, so the capture has a directory to write to.
            File dirFile = new File(String.format("%s/%s", Environment.getExternalStorageDirectory().getPath(),
                    "DCIM/Camera"));

            if(!dirFile.exists()) {
                dirFile.mkdirs();
            }

            File file = new File(dirFile.getPath(), PatientMultimediaImageUtil
                    .getImageName());

            // The path is recorded before the camera starts, because the camera result carries no
            // path and onActivityResult reads this field.
            takePhotoPath = file.getPath();
            Intent photoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            photoIntent.putExtra("android.intent.extra.videoQuality", 0);
            startActivityForResult(photoIntent, ImageContants.TAKE_PHOTO_REQUEST_CODE);
        }else if (viewPosition == 1) {
            // The current paths are passed as the preselection with a maximum of 9, matching the
            // adapter's limit.
            ImageSelectActivity.startPhotoSelectGridActivity(this, imagePaths, null, false, 9, ImageContants.GET_PHOTO_REQUEST_CODE);
        }
    }
    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {

    }
    @Override
    protected boolean isTransparentMode() {
        return false;
    }

    @Override
    public boolean onConfirmed(String code, String[] dataResult) {
        //就诊时间
        String date = dateWheelDialog.getDate();
        // Compared at month precision. Picking a month after the current one shows a toast,
        // returns true and leaves treatmentDate unchanged.
        if (DateUtil.isAfterCurrentTime(date, "yyyy-MM")) {
            ToastUtil.showCustomToast(this, getString(R.string.wellebex_patient_not_over_current_visit_day));
            return true;
        } else {
            // An empty date from the dialog is stored as "", so the date TextView becomes empty
            // and submit then fails the date check.
            treatmentDate = "";
            if (Handler_String.isEmpty(date)) {
                treatmentDate = "";
            } else {
                treatmentDate = date;
            }
            patNoChooseRecentlyDayTV.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
            patNoChooseRecentlyDayTV.setText(treatmentDate);

            // From here on, the confirmation screen receives the picked month instead of the
            // schedule date from the intent.
            schDates = treatmentDate;
            return false;
        }
    }
}
