/*
 * Shows one family member's details for a treatment order. The launching intent supplies patient,
 * hospital, doctor and order ids, and initLayout passes them to a single patient-detail request.
 * The response fills the header (initial, name, age and sex). When the response carries a record,
 * it also fills the doctor's consultation notes, the patient's own description and the uploaded
 * pictures. The screen switches between empty, success and fail views, and the fail view reruns
 * the same request. Tapping a picture opens the image viewer through an intent action, passing all
 * of the adapter's image paths.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatDetailRes;
import com.wellebex.netbus.a1.response.patient.PatWordRecordRes;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatDisImageAdapter;
import com.wellebex.onlinetreatment.a1.contants.OnlinetreatChatContants;
import com.wellebex.onlinetreatment.a1.view.DiseaseImageGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看家属信息界面
 */
public class OnlinetreatPatInfoActivity extends WellebexBaseActivity {

    /*
        控件字段
	*/
    @InjectView
    private Toolbar wellebexToolBar;

    /*
        普通属性
	*/
    private FragmentManager fragmentManager;
    /**
     * Each id holds -1 when its extra is absent; getPatientDetailRes turns -1 into null before
     * sending.
     */
    private Long patId;
    private Long hosId;
    private Long orderId;
    private Long docId;
    /**
     * Fallback doctor name from the intent, used only when the record carries no doctor name; it
     * may be null.
     */
    private String docName;

    //头像
    @InjectView
    private TextView patRoundImageHead;
    //姓名
    @InjectView
    private TextView patNameTxt;
    //年龄 性别
    @InjectView
    private TextView patAgeSexTxt;

    //专家问病记录信息
    @InjectView
    private LinearLayout conditionContainer;
    /**
     * These fields are filled only when the record's doctor words are non-blank; otherwise the
     * whole condition container is hidden.
     */
    @InjectView
    private TextView docNameTV;
    @InjectView
    private TextView docWordsTV;
    @InjectView
    private TextView docDiseaseTV;
    @InjectView
    private TextView docPastHistoryTV;
    @InjectView
    private TextView docCheckBodyTV;
    @InjectView
    private TextView docCheckingTV;
    @InjectView
    private TextView docTreatTV;

    //简单问病记录信息
    @InjectView
    private LinearLayout outPatientContainer;
    @InjectView
    private TextView readmeTxt;
    @InjectView
    private TextView picTvTitle;
    /**
     * Grid of the patient's uploaded pictures; its adapter is built from each response, and item
     * clicks open the image viewer.
     */
    @InjectView
    private DiseaseImageGridView picIg;
    @InjectView
    private LinearLayout picContainer;

    //入院信息
    @InjectView
    private LinearLayout inHospitalContainer;

    /**
     * 适配器
     */
    private OnlinetreatDisImageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_pat_info_a1;
    }

    @Override
    protected void initLayout() {
        // The toolbar and whole-view state are set up before the request, so setViewByStatus has
        // views to switch when the callback arrives.
        setToolBar(wellebexToolBar);
        initWholeView();
        if (getBundleData()) {
            getPatientDetailRes();
        }
    }


    /**
     * 获取上级界面传来的数据
     */
    private boolean getBundleData() {
        // Returns true whenever an intent exists, even if no extra was set; missing ids then read
        // as -1 and docName as null.
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null) {
            patId = intent.getLongExtra("patId", -1);
            hosId = intent.getLongExtra("hosId", -1);
            docId = intent.getLongExtra("doctorId", -1);
            orderId = intent.getLongExtra("regId", -1);
            docName = intent.getStringExtra("doctorName");
            result = true;
        }
        return result;
    }

    /**
     * 请求家属详情
     */
    private void getPatientDetailRes() {
        //显示进度条
        startProgress();
        // Each -1 id is sent as null; for example an intent without hosId yields hosId -1, so the
        // request gets null for the hospital. The comparison unboxes the Long field.
        PatientRequestManager.getPatientDetailRes(this, patId == -1 ? null : patId, hosId == -1 ? null : hosId, orderId == -1 ? null : orderId, docId == -1 ? null : docId, new IHttpRequestListener<PatDetailRes>() {
            @Override
            public void onSuccess(PatDetailRes patDetailRes, List<PatDetailRes> pageInfo, String jsonStr) {
                endProgress();
                // A null body counts as no data rather than as a failure, so the empty view is
                // shown with no retry.
                if (patDetailRes == null) {
                    //显示空数据页面
                    setViewByStatus(EMPTY_VIEW);
                    return;
                }
                setViewByStatus(SUCCESS_VIEW);
                initViewData(patDetailRes);
            }

            @Override
            public void onFail(String s, String s1) {
                endProgress();
                // The fail view's click reruns this same method with the same ids, so the user can
                // retry any number of times.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPatientDetailRes();
                    }
                });
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initViewData(PatDetailRes patDetailRes) {
        String patName = patDetailRes.getPatName();
        if (!TextUtils.isEmpty(patName)) {
            // The head shows text derived from the name, not an image; with an empty name the head
            // keeps its previous text.
            String logo = BridgeUtil.getLogoName(patName);
            patRoundImageHead.setText(logo);
        }
        patNameTxt.setText(patName);
        //性别处理
        Integer sex = patDetailRes.getPatSex();
        //年龄处理
        String age = patDetailRes.getPatAgeStr();
        String sexStr = null;
        // A null or negative sex code leaves sexStr null, which the branches below treat as an
        // unknown sex.
        if (sex != null && sex >= 0) {
            sexStr = BridgeUtil.getSex(sex);
        }
        StringBuffer ageSexBuf = new StringBuffer();
        // Four cases: both missing gives only the unknown hint; one missing puts the hint in its
        // place, so a missing age gives the hint, two spaces, then the sex. trim then drops any
        // leading or trailing spaces from the joined text.
        if (TextUtils.isEmpty(age) && TextUtils.isEmpty(sexStr)) {
            ageSexBuf.append(getString(R.string.wellebex_pat_unknown_hint));
        } else if (TextUtils.isEmpty(age)) {
            ageSexBuf.append(getString(R.string.wellebex_pat_unknown_hint)).append("  ").append(sexStr);
        } else if (TextUtils.isEmpty(sexStr)) {
            ageSexBuf.append(age).append("  ").append(getString(R.string.wellebex_pat_unknown_hint));
        } else {
            ageSexBuf.append(age).append("  ").append(sexStr);
        }
        patAgeSexTxt.setText(ageSexBuf.toString().trim());
        PatWordRecordRes medWordRecords = patDetailRes.getPatWordRecordVo();
        // When the record is null, none of the sections below are changed and they keep their
        // layout defaults.
        if (medWordRecords != null) {
            String docWords = medWordRecords.getDocWords();
            if (!Handler_String.isBlank(docWords)) {
                conditionContainer.setVisibility(View.VISIBLE);
                String docName=medWordRecords.getDocName();
                // The record's doctor name wins and the intent's docName is the fallback; if both
                // are empty, docNameTV keeps its previous text.
                if(TextUtils.isEmpty(docName)){
                    docName=this.docName;
                }
                if(!TextUtils.isEmpty(docName)){
                    docNameTV.setText(getString(R.string.wellebex_onlinechat_condition_docname_hint, docName));
                }
                docWordsTV.setText(getPatWordRecordText(docWords));
                docDiseaseTV.setText(getPatWordRecordText(medWordRecords.getDocDisease()));
                docPastHistoryTV.setText(getPatWordRecordText(medWordRecords.getDocPastHistory()));
                docCheckBodyTV.setText(getPatWordRecordText(medWordRecords.getDocCheckBody()));
                docCheckingTV.setText(getPatWordRecordText(medWordRecords.getDocChecking()));
                docTreatTV.setText(getPatWordRecordText(medWordRecords.getDocTreat()));
            } else {
                conditionContainer.setVisibility(View.GONE);
            }

            String readme = medWordRecords.getPatWords();
            if (!Handler_String.isBlank(readme)) {
                readmeTxt.setText(readme);
            } else {
                // Cleared explicitly, so a blank description shows nothing instead of earlier
                // text.
                readmeTxt.setText("");
            }

            picIg.setCanShowHintView(false);
            ArrayList<String> patUploadPics = medWordRecords.getPatUploadPics();
            if (!Handler_Verify.isListTNull(patUploadPics)) {
                picContainer.setVisibility(View.VISIBLE);
                // The adapter gets the list and its size as the count; itemClickListener later
                // reads the paths back from this adapter.
                adapter = new OnlinetreatDisImageAdapter(this, patUploadPics, patUploadPics.size());
                picIg.setAdapter(adapter);
                picIg.setOnItemClickListener(itemClickListener);
            } else {
                picContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 若患者问病记录中某信息项为空，则显示默认提示文字
     */
    public CharSequence getPatWordRecordText(String description) {
        // Only null and empty are replaced by the placeholder hint; any other text, whitespace
        // included, is returned unchanged.
        if (TextUtils.isEmpty(description)) {
            description = getString(R.string.wellebex_ontreat_no_words_hint);
        }
        return description;
    }

    /**
     * 点击图片放大
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only cells whose tag is a String open the viewer; clicks on other cells do nothing.
            if (view.getTag() instanceof String) {
                Intent intent = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_SHOW_IMAGES_A1.val());
                if (adapter != null) {

                    // Without an adapter the viewer gets no image list, only the start index.
                    intent.putStringArrayListExtra("img_url", adapter.getImagePaths());
                }
                intent.putExtra("showDeleteBtn", false);
                // The clicked position is passed as tabIndex, and the delete button is turned off
                // so the pictures can only be viewed.
                intent.putExtra("tabIndex", position);
                startActivityForResult(intent, OnlinetreatChatContants.SHOW_PHOTO_REQUEST_CODE);
            }
        }
    };
}
