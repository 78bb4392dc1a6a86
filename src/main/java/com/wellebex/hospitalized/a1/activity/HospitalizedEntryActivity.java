/*
 * Hosts a patient-selection fragment and, as its IPatientSelectListener, turns the chosen patient
 * and optional card into extras for the hospitalization list screen. The fragment class is named
 * by a string resource and is created by reflection, with the HOSPITALIZED business type passed as
 * an argument. onSearch takes the selection and opens the list screen.
 */
package com.wellebex.hospitalized.a1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.listener.IPatientSelectListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;

/**
 * 住院服务入口：选择就诊人及就诊卡后进入住院记录
 */
public class HospitalizedEntryActivity extends WellebexBaseActivity implements IPatientSelectListener {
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
            // A fragment already in the container was restored by the fragment manager after
            // recreation; adding another would stack two.
            if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) != null) {
                return;
            }
            // Any reflection failure is caught below and only logged, for example a missing class,
            // a class that is not a Fragment, or no public no-arg constructor. The screen then
            // shows just the toolbar.
            Fragment fragment = (Fragment) Class.forName(getString(R.string.wellebex_patient_select_fragment)).newInstance();
            Bundle bundle = new Bundle();
            bundle.putSerializable(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.HOSPITALIZED);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frameLayout, fragment);
            // commitAllowingStateLoss still commits after the state has been saved, but the
            // transaction is lost if that earlier state is restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    public String getNoticeInfo() {
        // No notice text is supplied to the selection fragment.
        return null;
    }

    @Override
    public void onSearch(PatientRes patientRes, PatientCardRes patientCardRes) {
        BaseJSONObject obj = new BaseJSONObject();
        obj.put("patId", patientRes.getPatId());
        obj.put("patName", patientRes.getPatName());
        // Card fields go in only when a card was chosen, so without one the list screen gets just
        // patId and patName. patientRes is read without a check and must be non-null.
        if (patientCardRes != null) {
            obj.put("hosId", patientCardRes.getHosId());
            obj.put("hosName", patientCardRes.getHosName());
            obj.put("pcId", patientCardRes.getPcId());
            obj.put("patientCardName", patientCardRes.getPatCardName());
            obj.put("patientCardNum", patientCardRes.getPatCardNo());
        }
        openNewActivity(HospitalizedActionContants.ACTION_HOSPITALIZED_LIST_A1.val(), obj);
    }
}
