/*
 * Read-only detail page for a patient passed in the arguments. It shows relation, name, sex, age,
 * a masked ID number and the phone number, plus a button that reopens the add screen in PERFECT
 * mode for the same patient. When no patient is passed, the views are left unfilled and the button
 * gets no click listener. Age is taken from the record when it is positive, and otherwise worked
 * out from the ID number or the birthday.
 */
package com.wellebex.patient.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.enums.SexEnum;
import com.wellebex.bridge.util.IDCardUtil;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.ui.textview.EncryptIdCardUtil;

/**
 * 描述：【查看就诊人】详情界面
 */
public class PatientDetailSimpleFragment extends WellebexBaseFragment implements View.OnClickListener {

    //关系
    @InjectView
    private CustomDetailInfoView detailRelationView;
    //姓名
    @InjectView
    private CustomDetailInfoView detailNameView;
    //性别
    @InjectView
    private CustomDetailInfoView detailSexView;
    //年龄
    @InjectView
    private CustomDetailInfoView detailAgeView;
    //身份证号码
    @InjectView
    private CustomDetailInfoView detailIdCardView;
    //手机号
    @InjectView
    private CustomDetailInfoView detailPhoneView;
    //完善信息按钮
    @InjectView
    private TextView detailPerfectBtn;

    //就诊人信息
    private PatientRes patientData;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_patient_detail_simple_a1;
    }

    @Override
    protected void initLayout() {
        if (getIntentData()) {
            initData();
        }
    }

    private void initData() {
        detailRelationView.setContentText(patientData.getRelation());
        detailNameView.setContentText(patientData.getPatName());
        // An unknown sex code leaves the sex view unchanged.
        SexEnum sex = SexEnum.getSexEnumByCode(patientData.getSex());
        if (sex != null) {
            detailSexView.setContentText(sex.name);
        }
        String idCardTemp = patientData.getIdCardNo();
        // An empty ID shows the "not filled" hint. Otherwise the masked form is shown, and the raw
        // number is kept only when masking returns empty.
        if (TextUtils.isEmpty(idCardTemp)) {
            idCardTemp = getString(R.string.wellebex_patient_detail_not_filling_hint);
        } else {
            CharSequence result = EncryptIdCardUtil.encryptIdCard(idCardTemp, true, true, false);
            if (!TextUtils.isEmpty(result)) {
                idCardTemp = result.toString();
            }
        }
        int age = patientData.getAge();
        // An age of 0 or less is treated as unknown and recomputed. For example, age 0 with no ID
        // number falls back to the birthday; with an ID number, the ID is used.
        if (age <= 0) {
            // age is derived from the original id card number, not the masked/hint text
            String rawIdCardNo = patientData.getIdCardNo();
            if (TextUtils.isEmpty(rawIdCardNo)) {
                age = IDCardUtil.getAgeByBirthday(patientData.getBirthday());
            } else {
                age = IDCardUtil.getAgeByIdCard(rawIdCardNo);
            }
        }
        // Shown as the number followed by 岁, for example "30岁".
        detailAgeView.setContentText(String.format("%d岁", age));
        detailIdCardView.setContentText(idCardTemp);
        String phoneNo = patientData.getPhoneNo();
        if (TextUtils.isEmpty(phoneNo)) {
            phoneNo = getString(R.string.wellebex_patient_detail_not_filling_hint);
        }
        detailPhoneView.setContentText(phoneNo);

        detailPerfectBtn.setOnClickListener(this);
    }

    private boolean getIntentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            patientData = bundle.getParcelable(PatientRes.class.getName());
        }
        // true only when a PatientRes was found under its class-name key, which gates initData.
        return patientData != null;
    }

    @Override
    public void onClick(View v) {
        // Only detailPerfectBtn registers this listener, so any click here means "complete the
        // information".
        startToAddPatientActivity();
    }

    public void startToAddPatientActivity() {
        Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_ADD_A1.val());
        // Uses the same extra keys that PatientAddFragment reads for add mode and patient data, so
        // the add screen opens prefilled for this patient.
        intent.putExtra(PatientEnums.PatientAddMode.class.getName(), PatientEnums.PatientAddMode.PERFECT);
        intent.putExtra(PatientRes.class.getName(), patientData);
        startActivity(intent);
    }
}
