/*
 * Shows a hospital list for one patient so that choosing a hospital opens the card-add screen for
 * that patient. initLayout reads the patient from the intent; a non-null, non-zero patient id lets
 * a fragment be added, whose class name comes from a string resource, and otherwise the empty view
 * is shown. The patient is saved across recreation and initBundle restores it. A
 * PatientRefreshEvent with code 3 closes the screen.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.enums.ModuleType;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.enums.PltType;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.hosinfo.a1.listener.HosListItemSelectListener;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.util.PatientUtils;

import de.greenrobot.event.EventBus;

public class PatientHosListActivity extends WellebexBaseActivity implements HosListItemSelectListener {

    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * Copied from patientData; null or 0 counts as invalid.
     */
    private Long patId;// 就诊人ID
    /**
     * Fetched lazily the first time initFragment runs and reused afterwards.
     */
    private FragmentManager fragmentManager;
    private PatientRes patientData;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_hos_list_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        EventBus.getDefault().register(this);
        if (getIntentData()) {
            initFragment(R.id.patHosListContainer, R.string.wellebex_patient_hoslist_fragment);
        } else {
            initWholeView();
            setViewByStatus(EMPTY_VIEW);
        }
    }

    /**
     * 获取数据
     *
     * @return 就诊人ID是否有效
     */
    private boolean getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            patientData = intent.getParcelableExtra("patientListRes");
            if (patientData != null) {
                patId = patientData.getPatId();
            }
        }
        return isDataValid();
    }

    /**
     * 判断接口参数
     * @return 就诊人ID是否有效
     */
    private boolean isDataValid(){
        // Example: patId 0L fails the check, so initLayout shows EMPTY_VIEW; 15L passes.
        return patId != null && patId != 0L;
    }

    /**
     * clsId is the container view id and fcls a string resource holding the fragment's full class
     * name, which is created by reflection and so needs a public no-argument constructor. The
     * arguments carry only ModuleType.BIND_CARD and PltType.APP, not the patient.
     */
    private void initFragment(int clsId, int fcls) {
        try {
            String className = getResources().getString(fcls);// 获取类名

            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // Returning when the container is already filled keeps calls from both initLayout and
            // initBundle to a single fragment.
            if (fragmentManager.findFragmentById(clsId) != null) {
                return;
            }

            // A missing class, a failed instantiation or a failed cast ends in the catch below and
            // is only logged.
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            Bundle arg = new Bundle();
            arg.putSerializable(ModuleType.class.getName(), ModuleType.BIND_CARD);
            arg.putSerializable(PltType.class.getName(), PltType.APP);
            fragment.setArguments(arg);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(clsId, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            // 记录异常日志
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (patId != null) {
            outState.putLong("patId", patId);
        }
        // initBundle rebuilds patId from this patient rather than from the "patId" entry.
        outState.putParcelable("patientListRes", patientData);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        patientData = savedInstanceState.getParcelable("patientListRes");
        if(patientData != null){
            patId = patientData.getPatId();
        }
        // A restore keeps the fragment the manager brings back; initFragment adds none when the
        // container already holds one.
        if (isDataValid()) {
            initFragment(R.id.patHosListContainer, R.string.wellebex_patient_hoslist_fragment);
        }
    }

    /**
     * 刷新
     *
     * @param refreshEvent
     */
    public void onEventMainThread(PatientRefreshEvent refreshEvent) {
        // Only code 3 closes this screen; other codes are ignored.
        if (refreshEvent.getCode() == 3) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSelectHos(HosListRes hosData, int position) {
        // Forwards the chosen hospital and this patient with biz type Other; the list position is
        // not used.
        PatientUtils.startToPatientCardAddActivity(PatientHosListActivity.this, hosData, patientData, PatientEnums.PatientOpBizType.Other);
    }
}
