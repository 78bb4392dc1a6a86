/*
 * Hosts the form for adding a patient (就诊人). It reads the business type, add mode, hospital,
 * registration, doctor and patient data from the launching intent and copies them into the
 * arguments of a PatientAddFragment placed in patInfoFL. The toolbar's submit menu item hands off
 * to that fragment's submitPatientInfo. The activity registers with WellebexUserManager when laid
 * out, unregisters in onDestroy, and finishes itself on logout. Part of the intent data is written
 * to the saved state and read back in initBundle.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionPatientExtraRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.patient.a1.fragment.PatientAddFragment;

/**
 * 新增就诊人
 */
public class PatientAddActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar; // ToolBar
    private PatientRes patientRes;
    private PrescriptionPatientExtraRes patientExtraRes;

    private PatientEnums.PatientOpBizType opBizType; // 业务类型
    private PatientEnums.PatientAddMode addType; // 新增就诊人方式
    private Long hosId;
    private String hosName;
    private String hosLogo;
    private Long regId;
    private Long docId;

    /**
     * Holds either the fragment found in patInfoFL after recreation or the one created here; the
     * menu listener needs it to be a PatientAddFragment.
     */
    private Fragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_add_a1;
    }

    @Override
    protected void initLayout() {
        // Intent data must be read before initFragment, because the fragment arguments are built
        // from these fields.
        getIntentData();
        setToolBar(wellebexToolBar);
        wellebexToolBar.inflateMenu(R.menu.menu_submit);
        wellebexToolBar.setOnMenuItemClickListener(menuItemOnclickListener);
        // Registering lets onUserLogout close this page; it is paired with unRegister in
        // onDestroy.
        WellebexUserManager.getInstance().register(this);
        initFragment();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            opBizType = (PatientEnums.PatientOpBizType) intent.getSerializableExtra(PatientEnums.PatientOpBizType.class.getName());
            addType = (PatientEnums.PatientAddMode) intent.getSerializableExtra(PatientEnums.PatientAddMode.class.getName());
            // Missing extras fall back to 0 for hosId and -1 for regId and docId, so these Long
            // fields are non-null whenever an intent exists.
            hosId = intent.getLongExtra("hosId", 0L);
            hosName = intent.getStringExtra("hosName");
            hosLogo = intent.getStringExtra("hosLogo");
            regId = intent.getLongExtra("regId", -1);
            docId = intent.getLongExtra("doctorId", -1);
            patientRes = intent.getParcelableExtra(PatientRes.class.getName());
            patientExtraRes = intent.getParcelableExtra("patPrescriptionExtra");
        }
    }

    /**
     * 就诊人信息Fragment
     */
    private void initFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // When the system recreates the activity, the fragment manager already holds the
            // fragment restored into patInfoFL; reusing it avoids adding a second copy, and the
            // restored one keeps its own arguments.
            Fragment restored = fragmentManager.findFragmentById(R.id.patInfoFL);
            if (restored != null) {
                fragment = restored;
                return;
            }
            fragment = new PatientAddFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(PatientEnums.PatientOpBizType.class.getName(), opBizType);
            bundle.putSerializable(PatientEnums.PatientAddMode.class.getName(), addType);
            bundle.putLong("hosId", hosId);
            bundle.putString("hosName", hosName);
            bundle.putString("hosLogo", hosLogo);
            bundle.putLong("regId", regId);
            bundle.putLong("doctorId", docId);
            bundle.putParcelable("patPrescriptionExtra",patientExtraRes);
            if (patientRes != null) {
                bundle.putParcelable(PatientRes.class.getName(), patientRes);
            }
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(R.id.patInfoFL, fragment);
            }
            // commitAllowingStateLoss lets the add go through even after the state has been saved,
            // accepting that this transaction may be lost on a later restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            // Failures are only logged; the page stays open, and fragment may then refer to an
            // instance that was never added.
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes the add form.
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the business type, add mode, hospital fields and patient are saved, and initBundle
        // reads back exactly these keys.
        outState.putSerializable(PatientEnums.PatientOpBizType.class.getName(), opBizType);
        outState.putSerializable(PatientEnums.PatientAddMode.class.getName(), addType);
        outState.putLong("hosId", hosId);
        outState.putString("hosName", hosName);
        outState.putString("hosLogo", hosLogo);
        outState.putParcelable(PatientRes.class.getName(), patientRes);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        opBizType = (PatientEnums.PatientOpBizType) savedInstanceState.getSerializable(PatientEnums.PatientOpBizType.class.getName());
        addType = (PatientEnums.PatientAddMode) savedInstanceState.getSerializable(PatientEnums.PatientAddMode.class.getName());
        hosId = savedInstanceState.getLong("hosId", 0L);
        hosName = savedInstanceState.getString("hosName");
        hosLogo = savedInstanceState.getString("hosLogo");
        patientRes = savedInstanceState.getParcelable(PatientRes.class.getName());
    }

    @Override
    protected boolean isTransparentMode() {
        return false;
    }

    /**
     * Menu监听
     */
    private Toolbar.OnMenuItemClickListener menuItemOnclickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menu) {
            // The instanceof check also rejects null, so a tap before any fragment exists does
            // nothing.
            if (fragment != null && fragment instanceof PatientAddFragment) {
                ((PatientAddFragment) fragment).submitPatientInfo();
            }
            // Returning false reports the menu click as not consumed.
            return false;
        }
    };

}
