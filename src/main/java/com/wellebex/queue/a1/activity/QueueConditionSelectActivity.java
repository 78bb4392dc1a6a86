/*
 * Hosts the patient-selection fragment used when taking a queue number, and opens the queue list
 * once a patient and card are chosen. The Intent, or the saved state, supplies an optional flow
 * flag and hospital details. The fragment is created only when the flag is absent, or when it is
 * serviceWindowFlagSearch with a non-zero hospital id and a hospital name. The fragment's class
 * name comes from a string resource, and the fragment receives the Queue business type, plus the
 * hospital details in the search flow.
 */
package com.wellebex.queue.a1.activity;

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
import com.wellebex.bridge.contants.QueueActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.listener.IPatientSelectListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;

/**
 * 新增取号、搜索查询病人信息预约列表Activity
 */
public class QueueConditionSelectActivity extends WellebexBaseActivity implements IPatientSelectListener{

    @InjectView
    private Toolbar wellebexToolBar;
    private FragmentManager fragmentManager;

    //医院编码
    private Long hosId;

    //医院名称
    private String hosName;

    //医院LOGO
    private String hosLogo;

    //取号流程
    private String flag;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_queue_condition_select;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        if (getIntentData()){
            //进行界面的初始化
            initFragment(R.id.queueContainer, R.string.wellebex_queue_patient_fragment);
        }
    }

    private boolean getIntentData(){
        Intent intent = getIntent();
        if (intent != null){
            this.flag = intent.getStringExtra("serviceWindowFlag");
            // getLongExtra returns a boxed non-null value, 0 when the extra is absent, so the 0
            // check in the return is what rejects a missing id.
            this.hosId = intent.getLongExtra("hosId", 0);
            this.hosName = intent.getStringExtra("hosName");
            this.hosLogo = intent.getStringExtra("hosLogo");
        }
        //没有流程标记时直接进入；从搜索查询进入是需要已经有医院信息
        return flag == null || ("serviceWindowFlagSearch".equals(flag) &&
                hosId != null && hosId != 0  && hosName != null);
    }

    /**
     * 初始化选择窗口
     * @param containerId 放置Fragment的容器ID
     * @param fragmentResId 具体的Fragment字符串资源
     */
    private void initFragment(int containerId, int fragmentResId){
        try {
            String vName = getResources().getString(fragmentResId);
            if(fragmentManager == null){
                fragmentManager = getSupportFragmentManager();
            }
            // If the container already holds a fragment, such as one restored after recreation, no
            // second one is added.
            if (fragmentManager.findFragmentById(containerId) != null) {
                return;
            }
            // Reflection needs a public no-argument constructor; a bad class name or a failed cast
            // is caught and logged below, leaving the container empty.
            Fragment fragment = (Fragment)Class.forName(vName).newInstance();
            Bundle bundle = new Bundle();
            if ("serviceWindowFlagSearch".equals(flag)){
                bundle.putString("serviceWindowFlag", flag);
                bundle.putLong("hosId", hosId);
                bundle.putString("hosLogo", hosLogo);
                bundle.putString("hosName", hosName);
            }
            // The business type is passed in every flow, keyed by the enum's class name, while the
            // hospital extras are added only for the search flow.
            bundle.putSerializable(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.Queue);
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(containerId, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    /**
     * 业务自定义提示信息
     * @return 需要提示的信息
     */
    @Override
    public String getNoticeInfo() {
        // Null means this screen adds no custom notice.
        return null;
    }

    /**
     * 查询 就诊人信息绑定的 医院 当前预约信息
     * @param cardData 患者 就诊卡 bean
     */
    @Override
    public void onSearch(PatientRes patientData, PatientCardRes cardData) {
        // The keys patId, patName, patIdNum, hosId and hosName are the ones QueueListActivity
        // reads from its Intent.
        BaseJSONObject data = new BaseJSONObject();
        data.put("patId", patientData.getPatId());
        data.put("patName", patientData.getPatName());
        data.put("patIdNum", patientData.getIdCardNo());
        data.put("hosId", cardData.getHosId());
        data.put("hosName", cardData.getHosName());
        this.openNewActivity(QueueActionContants.ACTION_QUEUE_LIST_A1.val(), data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("serviceWindowFlag", flag);
        outState.putLong("hosId", hosId);
        outState.putString("hosName", hosName);
        outState.putString("hosLogo", hosLogo);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        // Restores what onSaveInstanceState wrote; a missing id comes back as 0.
        this.flag = savedInstanceState.getString("serviceWindowFlag");
        this.hosId = savedInstanceState.getLong("hosId");
        this.hosLogo = savedInstanceState.getString("hosLogo");
        this.hosName = savedInstanceState.getString("hosName");
    }
}
