/*
 * Shows the patient picker for report lookup and forwards the chosen patient and card to the
 * report list. initLayout first reads hospital and flag extras from the intent, then adds the
 * picker fragment, whose class name comes from a string resource, to the frame layout. The
 * hospital extras go to the fragment only when the flag is "serviceWindowFlagSearch". onSearch
 * checks both selections and opens the report list with their ids and names. The same four values
 * are saved and restored by onSaveInstanceState and initBundle under the intent's keys.
 */
package com.wellebex.report.a1.activity;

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
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.listener.IPatientSelectListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;

/**
 * 报告单查询入口界面
 */
public class ReportEntryActivity extends WellebexBaseActivity implements IPatientSelectListener,IUserStatusListener {

    /**就诊人选择Fragment**/
    private FragmentManager fragmentManager;

    @InjectView
    private Toolbar wellebexToolBar;

    private String flag;
    private long hosId;//医院ID
    private String hosName;//医院名字
    private String hosLogo;//医院图标

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_report_entry_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        getBundleData();
        initFragment(R.id.layout_framelayout, R.string.wellebex_patient_select_fragment);
    }

    private void getBundleData(){
        Intent intent = getIntent();
        if(intent!=null){
            flag = intent.getStringExtra("serviceWindowFlag");
            // A missing hospital id becomes -1, not 0.
            hosId = intent.getLongExtra("hosId", -1);
            hosName = intent.getStringExtra("hosName");
            hosLogo = intent.getStringExtra("hosLogo");
        }
    }

    /** 按字符串资源中的类名创建并添加Fragment **/
    private void initFragment(int viewId, int fragmentResId) {
        try {
            String fragmentClazz = getString(fragmentResId);
            if(fragmentManager==null) {
                fragmentManager = this.getSupportFragmentManager();
            }
            // If the container already holds a fragment, for example one restored after the
            // activity was recreated, a second copy is not added.
            if (fragmentManager.findFragmentById(viewId) != null) {
                return;
            }
            // A wrong class name, a class that is not a Fragment, or one without a public
            // no-argument constructor throws here. The catch below logs it and leaves the
            // container empty.
            Fragment fragment = (Fragment) Class.forName(fragmentClazz).newInstance();
            Bundle bundle = new Bundle();
            if("serviceWindowFlagSearch".equals(flag)){
                bundle.putLong("hosId", hosId);
                bundle.putString("hosLogo", hosLogo);
                bundle.putString("hosName", hosName);
                bundle.putString("serviceWindowFlag", flag);
            }
            // The key is the enum's full class name, so the fragment must read it with that same
            // key.
            bundle.putSerializable(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.Report);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if(fragment.isAdded()){
                transaction.show(fragment);
            } else {
                transaction.add(viewId, fragment);
            }
            // This commit still goes through after the state has been saved, but the change can
            // then be lost on restore, which the check above guards against.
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
        // Each missing selection gets its own hint toast, and nothing is opened.
        if (patientRes == null) {
            ToastUtil.showCustomToast(this, getString(R.string.wellebex_report_invalid_patient_hint));
            return;
        }
        if (patientCardRes == null) {
            ToastUtil.showCustomToast(this, getString(R.string.wellebex_report_invalid_patcard_hint));
            return;
        }
        //进入报告单查询界面
        BaseJSONObject intentObject = new BaseJSONObject();
        intentObject.put("patId", patientRes.getPatId());
        intentObject.put("patName",patientRes.getPatName());
        intentObject.put("hosId", patientCardRes.getHosId());
        intentObject.put("hosName",patientCardRes.getHosName());
        intentObject.put("pcId",patientCardRes.getPcId());
        openNewActivity(ReportActionContants.ACTION_REPORT_LIST_A1.val(),intentObject);
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("hosId",hosId);
        outState.putString("hosLogo",hosLogo);
        outState.putString("hosName",hosName);
        outState.putString("serviceWindowFlag",flag);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // The bundle is read without a null check, and hosId again defaults to -1.
        hosId = savedInstanceState.getLong("hosId", -1);
        hosLogo = savedInstanceState.getString("hosLogo");
        hosName = savedInstanceState.getString("hosName");
        flag = savedInstanceState.getString("serviceWindowFlag");
        super.initBundle(savedInstanceState);
    }
}
