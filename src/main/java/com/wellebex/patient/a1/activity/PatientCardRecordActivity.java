/*
 * Collects the details for recording a patient's visit card at a hospital and submits them through
 * PatientRequestManager.createCard. The intent supplies the hospital, the patient, the card types
 * and the business type. If the patient has neither an ID card number nor a guardian ID card
 * number, the activity first fetches the full patient record and only then fills the views. A
 * chosen card type, area, address and guardian data feed submitDatas, and responseListener then
 * posts EventBus events, may open a success screen, and finishes. Every exit runs through the
 * overridden finish, which clears TransactUtils' cached province data.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientCardAddEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientCardTypeRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.util.PatientUtils;
import com.wellebex.patient.a1.util.TransactUtils;
import com.wellebex.patient.a1.view.PatientCardTypeView;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.wellebex.ui.textview.EncryptIdCardUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 就诊卡补录
 */
public class PatientCardRecordActivity extends WellebexBridgeActivity {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private RoundedImageView patSelectRivhos;

    @InjectView
    private TextView patSelectTvHos;

    @InjectView
    private PatientCardTypeView cardTypeView;

    @InjectView
    private View patCsAreaBtn;

    @InjectView
    private View patCsAddressBtn;
    @InjectView
    private TextView patAreaTextView;

    @InjectView
    private EditText addressEdit, guardianNameEdit, guardianIdEdit;

    @InjectView
    private TextView guardianNameTV, guardianIdTV;

    @InjectView
    private TextView submitBtn;

    /**
     * Card types passed in under "cardList"; list positions line up with the PatientCardTypeView
     * items built from it, so selectedCardIndex indexes straight into this list.
     */
    private List<PatientCardRes> cardTypeList;
    /**
     * Business type from the intent; it sets isFromRegister and decides which events are posted
     * and whether the success callback finishes early.
     */
    private PatientEnums.PatientOpBizType opBizType;
    private HosListRes hosData;
    private PatientRes patientData;
    private boolean isFromRegister;
    /**
     * Copied from hosData and sent to createCard; it stays 0 when the intent carried no
     * "hosListRes".
     */
    private long hosId;

    private final int chooseAreaRequestCode = 1;
    /**
     * Taken from the incoming patient before any detail refresh; it stays 0 if no "patientListRes"
     * was passed.
     */
    private long patId;
    /**
     * Starts at 0 to match initCardTypeViews, which marks item 0 as selected.
     */
    private int selectedCardIndex = 0;
    /**
     * Set only by the area picker result in onActivityResult, and passed back to the picker as the
     * current choice; each of the three stays null until an area is picked.
     */
    private String selectedProvince;
    private String selectedCity;
    private String selectedCounty;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_card_transact_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        getIntentData();
        // Null here only when there was no intent, because getIntentData replaces a missing
        // patient with an empty PatientRes.
        if (patientData == null) {
            initWholeView(0, null, 0, true, -1);
        } else {
            // With neither the patient's nor the guardian's ID number known, the guardian section
            // cannot be decided yet, so the page waits on requestPatientDetail, which calls
            // initViewDatas after a successful load.
            if (TextUtils.isEmpty(patientData.getIdCardNo())
                    && TextUtils.isEmpty(patientData.getGuardianIdCardNo())) {
                initWholeView(0, null, 0, true, -1);
                requestPatientDetail();
            } else {
                initViewDatas();
            }
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            opBizType = (PatientEnums.PatientOpBizType) intent
                    .getSerializableExtra(PatientEnums.PatientOpBizType.class
                            .getName());
            isFromRegister = PatientEnums.PatientOpBizType
                    .isRegister(opBizType);
            cardTypeList = intent.getParcelableArrayListExtra("cardList");
            hosData = intent.getParcelableExtra("hosListRes");
            if (hosData != null) {
                hosId = hosData.getHosId();
            }
            patientData = intent.getParcelableExtra("patientListRes");
            if (patientData != null) {
                patId = patientData.getPatId();
            }

            // From here on patientData is non-null whenever an intent exists, so the ID-number
            // checks in initLayout, initViewDatas and submitDatas can call it directly.
            if (patientData == null) {
                patientData = new PatientRes();
            }
        }
    }

    @Override
    protected void setListener() {
        submitBtn.setOnClickListener(clickListener);
        patCsAreaBtn.setOnClickListener(clickListener);
        patCsAddressBtn.setOnClickListener(clickListener);
    }

    /**
     * Reads hosData directly, so it relies on the intent having carried "hosListRes". It can run
     * twice, once from initLayout and again after a detail refresh.
     */
    private void initViewDatas() {
        DisplayImageOptions options = ImageUtils
                .createDisplayImageOptions(R.drawable.wellebex_default_hospital);
        ImageLoader.getInstance().displayImage(hosData.getLogo(),
                patSelectRivhos, options);
        patSelectTvHos.setText(hosData.getName());

        // The check stops a second patient-info fragment being added when this method runs again.
        if (getSupportFragmentManager().findFragmentById(R.id.patInfoFL) == null)
            initFragment(R.id.patInfoFL, R.string.wellebex_patient_info_fragment);

        initCardTypeViews();

        // A patient with no own ID number is treated as one who needs the stored guardian. The
        // guardian shows read-only, with the ID masked through EncryptIdCardUtil. Otherwise the
        // guardian fields are editable and optional.
        if (TextUtils.isEmpty(patientData.getIdCardNo())) {
            guardianNameEdit.setVisibility(View.GONE);
            guardianIdEdit.setVisibility(View.GONE);
            guardianNameTV.setVisibility(View.VISIBLE);
            guardianIdTV.setVisibility(View.VISIBLE);
            CharSequence guardianIdNo = EncryptIdCardUtil.encryptIdCard(
                    patientData.getGuardianIdCardNo(), true, true, false);
            guardianNameTV.setText(patientData.getGuardianName());
            guardianIdTV.setText(guardianIdNo);
        } else {
            guardianNameEdit.setVisibility(View.VISIBLE);
            guardianIdEdit.setVisibility(View.VISIBLE);
            guardianNameTV.setVisibility(View.GONE);
            guardianIdTV.setVisibility(View.GONE);
            guardianNameEdit.setText(patientData.getGuardianName());
            guardianIdEdit.setText(patientData.getGuardianIdCardNo());
        }
    }

    @Override
    protected Bundle getFragmentBundle(int layoutId, int fragmentClassResId) {
        Bundle bundle = new Bundle();
        // The fragment receives patientData as it is when initFragment runs, which after a detail
        // refresh is the fetched record.
        bundle.putParcelable("patientListRes", patientData);
        return bundle;
    }

    protected void initCardTypeViews() {
        List<PatientCardTypeRes> cardTypes = new ArrayList<>();
        PatientCardRes patientCardTypeRes = null;
        PatientCardTypeRes cardTypeRes = null;
        // Builds one display item per card type, using only its name. Only index 0 starts
        // selected, matching the default selectedCardIndex.
        for (int i = 0; i < cardTypeList.size(); i++) {
            patientCardTypeRes = cardTypeList.get(i);
            cardTypeRes = new PatientCardTypeRes();
            cardTypeRes.setCardName(patientCardTypeRes.getPatCardName());
            cardTypeRes.setSelected(i == 0);
            cardTypes.add(cardTypeRes);
        }
        cardTypeView.setCardTypes(cardTypes);
        cardTypeView
                .setOnItemClickListener(new PatientCardTypeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position,
                                            PatientCardTypeRes cardTypeRes) {
                        // Only the index is kept; submitDatas looks up the full PatientCardRes in
                        // cardTypeList by this position.
                        selectedCardIndex = position;
                    }
                });
    }

    /**
     * 跳转到就诊人就诊信息界面
     */
    private void startToPatientDetailActivity() {
        // Posts refresh events with codes 2 and 3, then opens the patient detail screen and closes
        // this one.
        EventBus.getDefault().post(new PatientRefreshEvent(2));// 刷新就诊人列表
        EventBus.getDefault().post(new PatientRefreshEvent(3));// 刷新就诊人列表
        PatientUtils.startToPatientDetailActivity(this, patientData, patId,
                true);
        finish();
    }

    private void submitDatas() {
        // The card type and default flag sent to the server come from the list entry at the
        // selected index.
        PatientCardRes cardData = cardTypeList.get(selectedCardIndex);

        String guardianName = null;
        String guardianIdNo = null;
        // Mirrors the branch in initViewDatas: with no patient ID number, the guardian values are
        // the stored ones, not the hidden edit fields.
        if (TextUtils.isEmpty(patientData.getIdCardNo())) {
            guardianName = patientData.getGuardianName();
            guardianIdNo = patientData.getGuardianIdCardNo();

        } else {
            guardianName = guardianNameEdit.getText().toString();
            guardianIdNo = guardianIdEdit.getText().toString();
            // The guardian name and ID must be given together or both left out. For example, a
            // name of "A" with an empty ID shows the add-ID-card toast and returns before any
            // dialog or request. When both are given, the ID must also pass
            // Handler_Verify.vaildCardId.
            if (!TextUtils.isEmpty(guardianIdNo)
                    && TextUtils.isEmpty(guardianName)) {
                ToastUtil.showCustomToast(this,
                        R.string.wellebex_patient_toast_add_guardian_name);
                return;
            } else if (!TextUtils.isEmpty(guardianName)
                    && TextUtils.isEmpty(guardianIdNo)) {
                ToastUtil.showCustomToast(this,
                        R.string.wellebex_patient_toast_add_guardian_idcard);
                return;
            } else if (!TextUtils.isEmpty(guardianName)
                    && !TextUtils.isEmpty(guardianIdNo)) {
                if (!Handler_Verify.vaildCardId(guardianIdNo)) {
                    ToastUtil
                            .showCustomToast(
                                    this,
                                    R.string.wellebex_patient_toast_add_guardian_idNum_error);
                    return;
                }
            }
        }

        // Both branches of responseListener dismiss this dialog, so it must be shown only when a
        // request really follows.
        showProgressDialog(this);

        // Area values may still be null if no area was picked, and the address is sent as typed,
        // even if empty.
        PatientRequestManager.createCard(this, hosId, patId,
                cardData.getPatCardType(), cardData.getDefaultFlag(),
                selectedProvince, selectedCity, selectedCounty,
                addressEdit.getText().toString(), guardianName, guardianIdNo,
                responseListener);
    }

    /**
     * Runs after every successful submission and after the positive button of the error dialog in
     * the register flow, where cardData is null.
     */
    private void doAfterRecord(PatientCardRes cardData) {
        if (isFromRegister) {
            PatientRefreshEvent refreshEvent = new PatientRefreshEvent(4);
            refreshEvent.setCardData(cardData);
            EventBus.getDefault().post(refreshEvent);// 刷新就诊人列表
            EventBus.getDefault().post(new PatientRefreshEvent(3));// 刷新就诊人列表
        }
        // Passes an empty hospital name when no hospital was supplied, so the event always gets a
        // non-null string.
        PatientUtils.postAddCardEvent(getActivity(), hosData == null ? ""
                : hosData.getName(), patientData, cardData, opBizType);
        finish();
    }

    /** 网络请求回调 */
    IHttpRequestListener<PatientCardRes> responseListener = new IHttpRequestListener<PatientCardRes>() {

        @Override
        public void onSuccess(PatientCardRes resultRes,
                              List<PatientCardRes> resultList, String warnMsg) {
            cancelProgressDialog();

            // Outside the register flow, a successful creation opens the record-success screen,
            // passing the card, patient and hospital. doAfterRecord runs afterwards in both flows.
            if (!isFromRegister) {
                if (opBizType != null && opBizType != PatientEnums.PatientOpBizType.Other) {
                    PatientCardAddEvent addEvent = new PatientCardAddEvent(
                            patientData, resultRes);
                    EventBus.getDefault().post(addEvent);
                }

                // isFromRegister is false inside this block, so this test reduces to the opBizType
                // check above; the add event and the refresh event with code 4 are posted
                // together.
                if (isFromRegister
                        || (opBizType != null && opBizType != PatientEnums.PatientOpBizType.Other)) {
                    PatientRefreshEvent refreshEvent = new PatientRefreshEvent(
                            4);
                    EventBus.getDefault().post(refreshEvent);// 刷新就诊人列表
                }

                BaseJSONObject jsonData = new BaseJSONObject();
                jsonData.put("patientCard", resultRes);
                jsonData.put("patientListRes", patientData);
                jsonData.put("hosListRes", hosData);
                openNewActivity(
                        PatientActionContants.ACTION_PATIENT_RECORD_SUCCESS_A1
                                .val(), jsonData);
                // For a set business type other than Other, the activity closes right after
                // starting the success screen.
                if (opBizType != null && opBizType != PatientEnums.PatientOpBizType.Other) {
                    finish();
                }
            }

            doAfterRecord(resultRes);
        }

        @Override
        public void onFail(String errorCode, String errorMsg) {
            cancelProgressDialog();
            // Each of these two error codes selects its own hint string shown in a modal dialog.
            // Any other failure shows the server message as a toast, and shows nothing if that
            // message is empty.
            if ("600280040290006".equals(errorCode)
                    || "600280040290002".equals(errorCode)) { // 绑定或新建错误
                String hint = getString("600280040290006".equals(errorCode) ? R.string.wellebex_pat_card_transact_create_one_only
                        : R.string.wellebex_pat_card_transact_bind_one_only);
                showDialog(hint);
            } else if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.showCustomToast(PatientCardRecordActivity.this,
                        errorMsg);
            }
        }
    };

    /**
     * Only the positive button text is set. The positive callback continues as if the card were
     * handled: the register flow runs doAfterRecord, otherwise the patient detail screen opens.
     */
    private void showDialog(String errorMsg) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.content(errorMsg);
        builder.positiveText(R.string.wellebex_pat_dialog_ok);
        builder.positiveColor(getResources().getColor(
                R.color.wellebex_app_color_dialog_positive));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                finish();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                if (isFromRegister) {
                    doAfterRecord(null);
                } else {
                    startToPatientDetailActivity();
                }
            }
        });
        builder.show();
    }

    // 注册监听回调
    OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            // Of the registered buttons, only submit and area selection have a branch here.
            if (view == submitBtn) {// 提交信息
                submitDatas();

            } else if (view == patCsAreaBtn) {// 选择地区
                // The current selection is passed on so the area picker can start from it.
                BaseJSONObject jsonData = new BaseJSONObject();
                jsonData.put("selectedProvince", selectedProvince);
                jsonData.put("selectedCity", selectedCity);
                jsonData.put("selectedCounty", selectedCounty);

                openNewActivityForResult(
                        PatientActionContants.ACTION_PATIENT_RECORD_AREA_A1
                                .val(), chooseAreaRequestCode, jsonData);
            }
        }
    };

    /**
     * Shows the page-level progress state and replaces patientData with the fetched record. A
     * retry from the failure view calls this method again.
     */
    private void requestPatientDetail() {
        startProgress();
        PatientRequestManager.getPatientDetailRes(this, patientData.getPatId(),
                new IHttpRequestListener<PatientRes>() {

                    @Override
                    public void onSuccess(PatientRes resultRes,
                                          List<PatientRes> resultList, String warnMsg) {
                        endProgress();
                        // A null result keeps the old patientData and skips initViewDatas, but the
                        // page still switches to the success view.
                        if (resultRes != null) {
                            patientData = resultRes;
                            initViewDatas();
                        }
                        setViewByStatus(SUCCESS_VIEW);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        endProgress();
                        setViewByStatus(FAIL_VIEW).setOnClickListener(
                                new OnClickEffectiveListener() {

                                    @Override
                                    public void onClickEffective(View view) {
                                        requestPatientDetail();
                                    }
                                });
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null result Intent are checked, not resultCode. All
        // three area parts are overwritten together, and the label is rebuilt from them.
        if (requestCode == chooseAreaRequestCode && data != null) {
            selectedProvince = data.getStringExtra("selectedProvince");
            selectedCity = data.getStringExtra("selectedCity");
            selectedCounty = data.getStringExtra("selectedCounty");

            patAreaTextView.setText(TransactUtils.getAddress(selectedProvince,
                    selectedCity, selectedCounty));
        }
    }

    @Override
    protected boolean isTransparentMode() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close path, including doAfterRecord, the dialog callbacks and
        // startToPatientDetailActivity, so the cached province data does not outlive this screen.
        TransactUtils.clearRecvProvinceRes();
    }
}
