/*
 * Simple-mode add form. For ordinary relations it requires only name, sex and birthday, validates
 * ID card and phone only when they are filled in, then sends the add request. When the relation is
 * unset or is "child without ID card", it uses the base class check instead.
 */
package com.wellebex.patient.a1.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import com.wellebex.R;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.request.PatientRequestManager;

/**
 * 描述：【添加就诊人】页面
 */
public class PatientAddSimpleFragment extends PatientAddBaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_patient_add_simple_a1;
    }

    /**
     * 1.检查界面所有关系并验证证件号码合法性
     * 2.检查完成后再提交到服务器
     * 3.其中提交过程中，各个关系分别提交
     */
    @Override
    public boolean checkPatientInfo() {
        // Stays false unless every check passes and the request is actually sent.
        boolean isPatientRightOnUi = false;
        //1.检查页面
        if (relationType == null || relationType == PatientEnums.PatientRelationType.子女未领取身份证) {
            //如果是子女未领取身份证，就按照标准录入去走
            return super.checkPatientInfo();
        } else {
            //如果是非子女未领取身份证，录入姓名
            String patName = nameView.getEditTextString();
            // When checkEditTextContent returns true, the chain stops here with nothing more to do
            // and the method returns false.
            if (checkEditTextContent(nameView.getEditText(), patName, R.string.wellebex_patient_toast_add_name)) {

            } else if (sexEnum == null) {
                ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_toast_add_choose_sex);
            } else if (birthDay == null) {
                ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_toast_add_choose_birthday);
            } else {
                EditText editTextIDCardNo = idcardView.getEditText();
                String idCardNo = editTextIDCardNo.getText().toString();

                EditText editTextPhoneNo = phoneView.getEditText();
                String phoneNo = editTextPhoneNo.getText().toString();

                //对证件号码做验证，不为空的情况下需要验证
                if (!TextUtils.isEmpty(idCardNo) && !Handler_Verify.vaildCardId(idCardNo)) {
                    ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_toast_add_idNum_error);
                } else if (!TextUtils.isEmpty(phoneNo) && !StringUtil.vaildPhone(phoneNo)) {
                    ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_toast_add_phone_error);
                } else {
                    //2.正是提交
                    mParent.showProgressDialog(mParent, R.string.wellebex_proview_loading_hint);

                    int sex =sexEnum == null ? -1 : sexEnum.code;
                    // The server response is handled by the inherited resultListener, which is not
                    // part of this method.
                    PatientRequestManager.addPatientRes(mParent, addMode, relationType.code, patName, idCardNo, phoneNo, birthDay, sex, null,null, null, resultListener);
                    // true only means the form passed and the request went out; whether the server
                    // accepted it is known later, in resultListener.
                    isPatientRightOnUi = true;
                }
            }
        }
        return isPatientRightOnUi;
    }
}
