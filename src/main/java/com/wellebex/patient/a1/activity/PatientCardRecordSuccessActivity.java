/*
 * Shows the result of a completed card application: hospital, patient name, card name and card
 * number, taken from the Intent. The hospital name prefers the hospital entry and falls back to
 * the card's own hospital name; any field whose extra is missing keeps its layout text. The finish
 * button posts two refresh events before closing.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;

import de.greenrobot.event.EventBus;

/**
 * 在线办卡成功
 * 参数:patientCard 新办的卡,patientListRes 就诊人,hosListRes 医院
 */
public class PatientCardRecordSuccessActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private TextView patTvRecordHos, patTvRecordPatName, patTvRecordCardName, patTvRecordCardNo;

    @InjectView
    private TextView patTvRecordFinish;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_card_transact_success_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        Intent intent = getIntent();
        if (intent != null) {
            PatientCardRes cardData = intent.getParcelableExtra("patientCard");
            PatientRes patientData = intent.getParcelableExtra("patientListRes");
            HosListRes hosData = intent.getParcelableExtra("hosListRes");
            // hosListRes takes priority, and the card's hosName is used only when no hospital
            // object was passed.
            if (hosData != null) {
                patTvRecordHos.setText(hosData.getName());
            } else if (cardData != null) {
                patTvRecordHos.setText(cardData.getHosName());
            }
            if (patientData != null) {
                patTvRecordPatName.setText(patientData.getPatName());
            }
            if (cardData != null) {
                patTvRecordCardName.setText(cardData.getPatCardName());
                patTvRecordCardNo.setText(cardData.getPatCardNo());
            }
        }
        // PatientListBaseActivity reloads its list on any PatientRefreshEvent, whatever value the
        // event carries.
        patTvRecordFinish.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // the patient's screens list the new card; the hospital and bind-card screens of this flow close
                EventBus.getDefault().post(new PatientRefreshEvent(2));
                EventBus.getDefault().post(new PatientRefreshEvent(3));
                // Both events are posted before finish, so registered screens receive them while
                // this one closes.
                finish();
            }
        });
    }
}
