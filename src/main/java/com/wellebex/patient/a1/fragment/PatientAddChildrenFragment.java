/*
 * Add-patient form for a child without an ID card. It reads an extra registration id and doctor id
 * from the arguments. In PERFECT mode it submits the form as a change to the existing patient; in
 * every other mode it falls back to the base class submission.
 */
package com.wellebex.patient.a1.fragment;

import android.os.Bundle;

import com.wellebex.R;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 描述：【添加小孩】页面
 */
public class PatientAddChildrenFragment extends PatientAddBaseFragment {

    private Long regId;
    private Long docId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_patient_add_children_a1;
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys give −1; when there are no arguments at all, both fields stay null.
            regId = bundle.getLong("regId", -1L);
            docId = bundle.getLong("doctorId", -1L);
        }
    }

    @Override
    protected void submitPatientRes(String relationType, String patName, String idCardNo, String phoneNo, String birthDay, Integer sex, String fName, String fIdCardNo, String defaultPatFlag) {
        if (addMode == PatientEnums.PatientAddMode.PERFECT) {
            // Sends a change request for the existing patient's id, including doctor and
            // registration ids; birthDay and sex are not part of this call.
            PatientRequestManager.modifyPatientRes(mParent, patientRes.getPatId(), relationType, patName, idCardNo, phoneNo, defaultPatFlag, docId, regId,fName,fIdCardNo, new IHttpRequestListener<PatientRes>() {
                @Override
                public void onSuccess(PatientRes result, List<PatientRes> resultList, String html) {
                    // On success, the updated patient and a refresh event are posted on EventBus
                    // so other screens can reload, then the dialog is closed and the host activity
                    // finished.
                    EventBus.getDefault().post(result);
                    EventBus.getDefault().post(new PatientRefreshEvent(1));
                    mParent.cancelProgressDialog();
                    mParent.finish();
                }

                @Override
                public void onFail(String errorKind, String errorMsg) {
                    // On failure, the page stays open and only the server's error message is
                    // shown.
                    mParent.cancelProgressDialog();
                    ToastUtil.showCustomToast(mParent, errorMsg);
                }
            });
        } else {
            super.submitPatientRes(relationType, patName, idCardNo, phoneNo, birthDay, sex, fName, fIdCardNo, defaultPatFlag);
        }
    }
}
