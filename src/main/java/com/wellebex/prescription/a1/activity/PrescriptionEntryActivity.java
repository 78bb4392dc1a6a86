/*
 * Starts the prescription flow. It reads the hospital and service-window values from the intent,
 * hosts a patient-selection fragment whose class name comes from a string resource, and passes
 * those values to the fragment as arguments. When a patient is chosen, it opens the prescription
 * list screen with that patient's details.
 */
package com.wellebex.prescription.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

public class PrescriptionEntryActivity extends WellebexBaseActivity implements IPatientSelectListener {

    @InjectView
    private Toolbar wellebexToolBar;

    private Long hosId;
    private String flag;
    private String hosName;
    private String hosLogo;
    private boolean isFromPurchaseDist;
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_prescription_entry_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Adds the fragment only when the container is empty, so recreating the activity does not
        // stack a second copy over the restored one.
        if (getIntentData() && getSupportFragmentManager().findFragmentById(R.id.layout_framelayout) == null){
            initFragment(R.id.layout_framelayout, R.string.wellebex_patient_select_fragment);
        }
    }

    private boolean getIntentData() {
        Intent intent = getIntent();
        if (intent != null){
            flag = intent.getStringExtra("serviceWindowFlag");
            // Defaults to 0 when the caller passes no hospital id.
            hosId = intent.getLongExtra("hosId", 0L);
            hosName = intent.getStringExtra("hosName");
            hosLogo = intent.getStringExtra("hosLogo");
            isFromPurchaseDist = intent.getBooleanExtra("isFromPurchaseDist", false);
        }

        return intent != null;
    }

    /**
     * Creates the fragment by reflection from a class name stored in a resource; any failure, such
     * as an unknown class, a class that is not a Fragment or one without a public no-argument
     * constructor, is only logged and leaves the container empty.
     */
    private void initFragment(int layoutId, int fragmentClass){
        try {
            String className =  getResources().getString(fragmentClass);
            if (fragmentManager == null){
                fragmentManager = getSupportFragmentManager();
            }

            Fragment currentFragment = (Fragment) Class.forName(className).newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("serviceWindowFlag", flag);
            bundle.putLong("hosId", hosId);
            bundle.putString("hosLogo", hosLogo);
            bundle.putString("hosName", hosName);
            bundle.putSerializable(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.Prescription);
            currentFragment.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentFragment.isAdded()) {
                transaction.show(currentFragment);
            } else {
                transaction.add(layoutId, currentFragment);
            }

            // Allows the commit even after the state has been saved, at the cost that this
            // transaction may be lost.
            transaction.commitAllowingStateLoss();
        }catch (Exception e){
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    public String getNoticeInfo() {
        return null;
    }

    @Override
    public void onSearch(PatientRes res, PatientCardRes cardRes) {
        // Passes the patient's id, name, card record and the purchase flag to the prescription
        // list screen, opened by action name.
        BaseJSONObject intentJson = new BaseJSONObject();
        intentJson.put("patId", res.getPatId());
        intentJson.put("patName", res.getPatName());
        intentJson.put("patientCardParcel", cardRes);
        intentJson.put("isFromPurchaseDist", isFromPurchaseDist);

        openNewActivity(PrescriptionActionContants.ACTION_PRESCRIPTION_LIST_A1.val(), intentJson);
    }
}
