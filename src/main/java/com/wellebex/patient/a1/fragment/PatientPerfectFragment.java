/*
 * Reuses the add-patient form to complete an existing patient's record, sending the edits as a
 * modify request for patientRes's id. Extra arguments supply the registration and doctor ids and,
 * when the page was opened while writing a prescription, a prescription extra. On success the
 * updated patient and a refresh event are posted and the host activity closes; passing validation
 * with the prescription extra also opens the prescription detail.
 */
package com.wellebex.patient.a1.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.wellebex.R;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionPatientExtraRes;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 完善病人基本信息
 *
 */
public class PatientPerfectFragment extends PatientAddBaseFragment {
    /**
     * Set from the arguments, or -1 when a key is missing; both are sent with the modify request.
     */
    private Long regId,docId;
    private PrescriptionPatientExtraRes patientExtraRes;
	@Override
	protected int getLayoutId() {
		// The title is set here, replacing the add-patient title.
		mParent.setTitle(R.string.wellebex_patient_perfect_info);
		return R.layout.wellebex_fragment_patient_add_standard_a1;
	}

    @Override
    protected void getBundleData() {
        super.getBundleData();
        Bundle bundle = getArguments();
        if(bundle!=null){
            regId = bundle.getLong("regId",-1);
            docId = bundle.getLong("doctorId",-1);
			// 开处方跳转传参
			patientExtraRes = bundle.getParcelable("patPrescriptionExtra");
		}
    }

    @Override
    protected void submitPatientRes(String relation, String patName, String idCardNo, String phoneNo, String birthday, Integer sex, String guardianName, String guardianIdCardNo, String defaultPatFlag) {
        // Only relation, name, ID number, phone and the default flag are sent, with docId and
        // regId; the last two request arguments are null.
        PatientRequestManager.modifyPatientRes(mParent, patientRes.getPatId(),relation, patName, idCardNo, phoneNo,defaultPatFlag, docId, regId, null, null, new IHttpRequestListener<PatientRes>() {
            @Override
            public void onSuccess(PatientRes data, List<PatientRes> dataList, String html) {
                // The updated PatientRes itself is posted for any subscriber, then a code-1
                // refresh event.
                EventBus.getDefault().post(data);
                EventBus.getDefault().post(new PatientRefreshEvent(1));
                mParent.cancelProgressDialog();
                mParent.finish();
            }
            @Override
            public void onFail(String kind, String errMsg) {
                mParent.cancelProgressDialog();
                ToastUtil.showCustomToast(mParent,errMsg);
            }
        });
    }

	@Override
	public boolean checkPatientInfo() {
		// The launch happens inside the check itself, right after base validation passes, not in
		// the submit callback.
		boolean isCheck = super.checkPatientInfo();
		// 校验通过后跳转处方单（在线开处方）
		if (patientExtraRes != null && isCheck) {
			Intent intent = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_ITEM_DETAIL_A1.val());
			// hosId comes from the base fragment.
			intent.putExtra("hosId",hosId);
			intent.putExtra("batchNo",patientExtraRes.getBatchNo());
			intent.putExtra("accessVisitId",patientExtraRes.getAccessVisitId());
			intent.putExtra("isFromOnlineCons",true);
			startActivity(intent);
		}
		return isCheck;
	}
}
