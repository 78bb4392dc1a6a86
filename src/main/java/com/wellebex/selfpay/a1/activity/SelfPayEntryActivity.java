/*
 * First step of self-service payment: it hosts a patient-selection fragment, and when a patient
 * and card are chosen it opens the self-pay list with them. The intent may carry a service-window
 * flag with hospital details. getIntentData decides whether the fragment is created at all, and
 * initFragment passes those details on only for the "serviceWindowFlagSearch" flag.
 */
package com.wellebex.selfpay.a1.activity;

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
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.listener.IPatientSelectListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

/**
 * 自助缴费：就诊人选择
 */
public class SelfPayEntryActivity extends WellebexBaseActivity implements IPatientSelectListener {

    @InjectView
    private Toolbar wellebexToolBar;
    private String flag;
    private FragmentManager fragmentManager;
    private Long hosId;
    private String hosName;
    private String hosLogo;
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_selfpay_entry_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_selfpay_entry);
        // When the flag check fails, no fragment is added and the screen shows only the toolbar.
        if (getIntentData()) {
            initFragment(R.id.layout_framelayout, R.string.wellebex_patient_select_fragment);
        }
    }
    private boolean getIntentData() {
        Intent intent = getIntent();
        boolean flag = true;
        if (intent != null) {
            this.flag = intent.getStringExtra("serviceWindowFlag");
            // Defaults to 0L, which getIntentData treats as no hospital.
            this.hosId = intent.getLongExtra("hosId", 0L);
            this.hosName = intent.getStringExtra("hosName");
            this.hosLogo = intent.getStringExtra("hosLogo");
        }
        // With no flag the fragment is always created. With a flag it must be
        // "serviceWindowFlagSearch", hosId must be set and non-zero, and hosName must be non-null.
        // For example, that flag with hosId 0 returns false.
        if (this.flag != null && (!"serviceWindowFlagSearch".equals(this.flag) || hosId == null || hosId == 0L || hosName == null)) {
            flag = false;
        }
        return flag;
    }
    /**
     * 初始化碎片
     */
    private void initFragment(int operateType, int fragment) {
        try {
            // The fragment class name comes from a string resource and is created by reflection,
            // so it needs a public no-argument constructor. Any failure is only logged.
            String className = getResources().getString(fragment);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // Returns early when the container already holds a fragment, which avoids a duplicate
            // after recreation.
            if (fragmentManager.findFragmentById(operateType) != null) {
                return;
            }
            Fragment fragmentEntity = (Fragment) Class.forName(className).newInstance();
            Bundle bundle = new Bundle();
            // 是否有该标识
            if ("serviceWindowFlagSearch".equals(this.flag)) {
                bundle.putString("serviceWindowFlag", this.flag);
                bundle.putLong("hosId", hosId);
                bundle.putString("hosLogo", hosLogo);
                bundle.putString("hosName", hosName);
            }
            // The SelfPay business type is always passed, whatever the flag.
            bundle.putSerializable(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.SelfPay);
            fragmentEntity.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragmentEntity.isAdded()) {
                transaction.show(fragmentEntity);
            } else {
                transaction.add(operateType, fragmentEntity);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }
    @Override
    public String getNoticeInfo() {
        // Returns null, meaning no notice, when the server's hospital id is "360000". Otherwise it
        // returns the search prompt.
        return "360000".equals(WellebexServerManager.getWellebexHosId()) ? null :
                getString(R.string.wellebex_selfpay_search_warm_prompt);
    }

    @Override
    public void onSearch(PatientRes patientRes, PatientCardRes patientCardRes) {
        // Packs the chosen patient's id, name and phone and the whole card object under
        // "patientCardParcel" for the list screen.
        BaseJSONObject obj = new BaseJSONObject();
        obj.put("patId", patientRes.getPatId());
        obj.put("patName", patientRes.getPatName());
        obj.put("phoneNo", patientRes.getPhoneNo());
        obj.put("patientCardParcel", patientCardRes);

        // 跳转到自助缴费列表界面
        openNewActivity(SelfPayActionContants.ACTION_SELFPAY_LIST_A1.val(), obj);
    }
}
