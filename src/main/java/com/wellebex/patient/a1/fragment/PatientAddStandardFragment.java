/*
 * Standard add-patient form that inherits all behaviour from PatientAddBaseFragment and only
 * supplies its own layout.
 */
package com.wellebex.patient.a1.fragment;

import com.wellebex.R;

/**
 * 描述：【添加就诊人】页面
 */
public class PatientAddStandardFragment extends PatientAddBaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_patient_add_standard_a1;
    }
}
