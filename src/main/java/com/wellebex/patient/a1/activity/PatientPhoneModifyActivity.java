/*
 * Edits one patient's phone number and hands the new number back to the caller. The patient is
 * read from the Intent, and without one the screen closes at once. Submit checks the trimmed
 * number, sends a modify request carrying only the phone, posts a refresh event, and finishes with
 * the number under "phone".
 */
package com.wellebex.patient.a1.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 修改就诊人手机号
 * 参数:patientListRes 就诊人;成功后以结果"phone"返回新号码
 */
public class PatientPhoneModifyActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private EditText patEtPhone;

    @InjectView
    private TextView submitBtn;

    private PatientRes patientData;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_phone_modify_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        Intent intent = getIntent();
        if (intent != null) {
            // Required input; the null check below closes the screen before any view is filled.
            patientData = intent.getParcelableExtra("patientListRes");
        }
        if (patientData == null) {
            finish();
            return;
        }
        // Pre-fills the current number so the user edits it rather than retyping it.
        patEtPhone.setText(patientData.getPhoneNo());
        submitBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                submitPhone();
            }
        });
    }

    private void submitPhone() {
        // Trimmed before validation and before it is sent, so surrounding spaces never reach the
        // server or the result.
        final String phone = patEtPhone.getText().toString().trim();
        if (!StringUtil.vaildPhone(phone)) {
            ToastUtil.showCustomToast(this, R.string.wellebex_patient_toast_add_phone_error);
            return;
        }
        showProgressDialog(this);
        // Every field except the phone is null. The (Double) casts pick one overload of
        // modifyPatientRes, because a bare null would be ambiguous.
        PatientRequestManager.modifyPatientRes(this, patientData.getPatId(), phone, null, null, null, null, (Double) null, (Double) null, null, null,
                new IHttpRequestListener<PatientRes>() {
                    @Override
                    public void onSuccess(PatientRes resultRes, List<PatientRes> resultList, String warnMsg) {
                        cancelProgressDialog();
                        // Lets open patient lists reload; 2 is the argument given here, while the
                        // add and edit form posts 1.
                        EventBus.getDefault().post(new PatientRefreshEvent(2));// 刷新就诊人列表
                        Intent data = new Intent();
                        // Returns the same trimmed number that was sent, so the caller can update
                        // its screen without a reload.
                        data.putExtra("phone", phone);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        // On failure the screen stays open with the input kept, so the user can
                        // retry.
                        cancelProgressDialog();
                        ToastUtil.showCustomToast(PatientPhoneModifyActivity.this, errorMsg);
                    }
                });
    }
}
