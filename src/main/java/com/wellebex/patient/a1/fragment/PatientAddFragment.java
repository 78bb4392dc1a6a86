/*
 * Container screen for adding or editing a patient. It owns the relation picker and the "default
 * patient" toggle, and hosts one child form from the PatientAddBaseFragment family, chosen by
 * relation and add mode. initLayout reads the arguments, sets the relation hint and toggle, hides
 * the toggle in SIMPLE mode, then initFragment builds the child and its argument bundle. A
 * relation picked in another activity comes back through onActivityResult; the child is rebuilt
 * only when switching into or out of the "child without ID card" relation, and entered data is
 * carried across. Toggle changes and submitPatientInfo are passed through to the current child.
 */
package com.wellebex.patient.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionPatientExtraRes;
import com.wellebex.patient.a1.view.PatientAddItemView;
import com.wellebex.ui.switchbtn.ToggleButton;

public class PatientAddFragment extends WellebexBaseFragment implements ToggleButton.OnToggleChanged, View.OnClickListener {

    @InjectView
    private PatientAddItemView relationView;
    @InjectView
    private View defaultToggleLayout;
    @InjectView
    private ToggleButton toggleButton;
    private PatientRes patientRes;
    private PatientEnums.PatientRelationType relationType;
    private PatientEnums.PatientAddMode addType;
    private PatientAddBaseFragment fragment;
    protected PatientEnums.PatientOpBizType opBizType;
    protected Long hosId, regId, docId;
    protected String hosName;
    protected String hosLogo;
    /**
     * Default-patient flag as "Y" or "N"; it is kept in step with the toggle and pushed to the
     * child form.
     */
    protected String isDefault = "N";
    private PatientRes inputPatientRes;
    private PrescriptionPatientExtraRes patientExtraRes;
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_patient_info_a1;
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            opBizType = (PatientEnums.PatientOpBizType) bundle.getSerializable(PatientEnums.PatientOpBizType.class.getName());
            addType = (PatientEnums.PatientAddMode) bundle.getSerializable(PatientEnums.PatientAddMode.class.getName());
            patientRes = bundle.getParcelable(PatientRes.class.getName());
            if (patientRes != null) {
                // The relation enum is looked up from the name string stored on the existing
                // patient.
                relationType = PatientEnums.PatientRelationType.getRelationTypeByName(patientRes.getRelation());
                isDefault = patientRes.getDefaultPatFlag();
            }
            // A missing mode means STANDARD. SIMPLE mode forces the flag to "N", even when the
            // existing patient was marked "Y".
            if (addType == null) {
                addType = PatientEnums.PatientAddMode.STANDARD;
            } else if (addType == PatientEnums.PatientAddMode.SIMPLE) {
                isDefault = "N";
            }
            hosId = bundle.getLong("hosId", 0L);
            hosName = bundle.getString("hosName");
            hosLogo = bundle.getString("hosLogo");
            // −1 is used when the registration or doctor id is absent.
            regId = bundle.getLong("regId", -1L);
            docId = bundle.getLong("doctorId", -1L);
            //处方就诊人
            patientExtraRes = bundle.getParcelable("patPrescriptionExtra");
        }
    }

    @Override
    protected void initLayout() {
        getBundleData();
        if (relationType != null) {
            relationView.setHintText(relationType.name);
        }
        // The toggle starts on only for an existing patient already flagged "Y"; new patients
        // start with it off.
        if (patientRes != null && "Y".equals(patientRes.getDefaultPatFlag())) {
            toggleButton.setToggleOn();
        } else {
            toggleButton.setToggleOff();
        }
        if (addType == PatientEnums.PatientAddMode.SIMPLE) {
            defaultToggleLayout.setVisibility(View.GONE);
        }
        relationView.setOnClickListener(this);
        toggleButton.setOnToggleChanged(this);
        initFragment();
    }

    private void initFragment() {
        // if we have already input patient temp in
        if (fragment != null) {
            Long patientId = patientRes != null ? patientRes.getPatId() : null;
            inputPatientRes = fragment.getPatientRes(patientId, relationType);
        } else if (inputPatientRes == null && patientRes != null) {
            inputPatientRes = patientRes;
        }

        // Relation is checked before mode, so "child without ID card" always gets the children
        // form, even in PERFECT mode; that form handles PERFECT itself.
        if (PatientEnums.PatientRelationType.子女未领取身份证 == relationType) {
            fragment = new PatientAddChildrenFragment();
        } else if (addType == PatientEnums.PatientAddMode.SIMPLE) {
            fragment = new PatientAddSimpleFragment();
        } else if (addType == PatientEnums.PatientAddMode.PERFECT) {
            fragment = new PatientPerfectFragment();
        } else {
            fragment = new PatientAddStandardFragment();
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.infoFrameLayout, fragment);

        Bundle bundle = new Bundle();
        if (inputPatientRes != null) {

            // The carried data is aligned with the container's current relation and default flag,
            // so the new form does not start with stale values.
            if (relationType != null) {
                inputPatientRes.setRelation(relationType.code);
            }
            inputPatientRes.setDefaultPatFlag(isDefault);
            bundle.putParcelable(PatientRes.class.getName(), inputPatientRes);
        }
        bundle.putSerializable(PatientEnums.PatientOpBizType.class.getName(), opBizType);
        bundle.putSerializable(PatientEnums.PatientRelationType.class.getName(), relationType);
        bundle.putSerializable(PatientEnums.PatientAddMode.class.getName(), addType);
        // patientRes now refers to what the bundle holds under the PatientRes key, or null when no
        // patient data was carried. Later rebuilds take the patient id from it.
        patientRes = bundle.getParcelable(PatientRes.class.getName());
        bundle.putLong("hosId", hosId);
        bundle.putString("hosName", hosName);
        bundle.putString("hosLogo", hosLogo);
        bundle.putLong("regId", regId);
        bundle.putLong("doctorId", docId);
        bundle.putParcelable("patPrescriptionExtra",patientExtraRes);
        fragment.setArguments(bundle);

        // Allows the swap even after state has been saved, for example when called from
        // onActivityResult. The transaction may be lost if that saved state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v == relationView) {
            Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_RELATION_A1.val());
            if (relationType != null) {
                intent.putExtra(PatientEnums.PatientRelationType.class.getName(), relationType);
            }
            intent.putExtra(PatientEnums.PatientAddMode.class.getName(), addType);
            // The result comes back to this fragment's onActivityResult under
            // REQUEST_CODE_PATIENT_RELATION; the current relation and mode are sent so the picker
            // can reflect them.
            mParent.startActivityFromFragment(PatientAddFragment.this, intent, BridgeContants.REQUEST_CODE_PATIENT_RELATION);
        }
    }

    @Override
    public void onToggle(boolean on) {
        if (on) {
            isDefault = "Y";
        } else {
            isDefault = "N";
        }
        // fragment is always set by initLayout before this listener is attached, so a child is
        // present here.
        fragment.setIsDefault(isDefault);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a matching request code, the matching result code and non-null data are handled;
        // any other result is ignored.
        if (requestCode == BridgeContants.REQUEST_CODE_PATIENT_RELATION && resultCode == BridgeContants.RESULT_CODE_PATIENT_RELATION && data != null) {
            PatientEnums.PatientRelationType relationType = (PatientEnums.PatientRelationType) data.getSerializableExtra(PatientEnums.PatientRelationType.class.getName());
            boolean isNoIDCardChild = false;
            if (PatientEnums.PatientRelationType.子女未领取身份证 == this.relationType) {
                isNoIDCardChild = true;
            }
            boolean isChild = false;
            if (PatientEnums.PatientRelationType.子女未领取身份证 == relationType) {
                isChild = true;
            }
            setRelationType(relationType);
            // Only the "child without ID card" relation changes which form is used. For example,
            // spouse to parent only updates the hint and the child, while parent to
            // child-without-ID rebuilds into the children form. setRelationType runs first, so the
            // carried data picks up the new relation code.
            if (isNoIDCardChild != isChild) {
                initFragment();
            }
        }
    }

    private void setRelationType(PatientEnums.PatientRelationType relationType) {
        this.relationType = relationType;
        relationView.setHintText(relationType.name);
        fragment.setRelationType(relationType);
    }

    /**
     * Returns whatever the current child form's checkPatientInfo reports.
     */
    public boolean submitPatientInfo() {

        if (fragment != null && fragment instanceof PatientPerfectFragment) {
            return ((PatientPerfectFragment)fragment).checkPatientInfo();
        } else {
            return fragment.checkPatientInfo();
        }
    }

}
