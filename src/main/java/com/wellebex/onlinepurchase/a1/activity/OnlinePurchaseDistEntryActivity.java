/*
 * Opens the patient-select screen for buying medicine and forwards the choice to the prescription
 * list. initLayout creates the fragment by reflection from a class name kept in a string resource
 * and tags it with the BuyMedicine business type. The fragment reports back through
 * IPatientSelectListener. onSearch then packs the patient id, name and card into the next screen's
 * parameters.
 */
package com.wellebex.onlinepurchase.a1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.listener.IPatientSelectListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;

/**
 * 用药配送入口：选择就诊人及就诊卡后进入其待缴处方，由处方购药配送
 */
public class OnlinePurchaseDistEntryActivity extends WellebexBaseActivity implements IPatientSelectListener {

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_common_toolbar_fragment_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        try {
            // After recreation the fragment manager already holds the fragment; adding again would
            // stack a second one in the same frame.
            if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) != null) {
                return;
            }
            // A missing class, or one that is not a Fragment, throws here; the error is logged and
            // the frame stays empty.
            Fragment fragment = (Fragment) Class.forName(getString(R.string.wellebex_patient_select_fragment)).newInstance();
            Bundle bundle = new Bundle();
            // Keyed by the enum's class name, which the receiving fragment must use to read it
            // back.
            bundle.putSerializable(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.BuyMedicine);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frameLayout, fragment);
            // Still commits if state was already saved, at the cost of losing the change if the
            // activity is then restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    public String getNoticeInfo() {
        return null;
    }

    @Override
    public void onSearch(PatientRes patientRes, PatientCardRes patientCardRes) {
        BaseJSONObject intentJson = new BaseJSONObject();
        intentJson.put("patId", patientRes.getPatId());
        intentJson.put("patName", patientRes.getPatName());
        intentJson.put("patientCardParcel", patientCardRes);
        // The unpaid list then offers buying the drugs of a prescription, or a drug-request note
        // when there is none.
        intentJson.put("isFromPurchaseDist", true);
        openNewActivity(PrescriptionActionContants.ACTION_PRESCRIPTION_LIST_A1.val(), intentJson);
    }
}
