/*
 * Confirms an online consultation booking. Schedule, time slot, fee and doctor details arrive as
 * Intent extras and are only shown here, apart from the ids and times kept in fields for the
 * submit call. The default patient is loaded in the background and fills the patient line unless
 * the user has already picked one from the patient list. Submitting needs a selected patient with
 * an id; it sends the booking request, and on success opens the payment screen with the returned
 * registration id and closes this screen.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.register.RegDetailRes;

import java.util.List;

/**
 * 云就诊预约确认：显示所选医生的排班、时段和费用，选择就诊人后提交预约，再进入在线问诊支付页。
 */
public class OnlinetreatRegDetailConfirmActivity extends WellebexBaseActivity {

    /**
     * Request code for the patient selection screen; onActivityResult only accepts a reply that
     * pairs it with RESULT_PATIENT.
     */
    private static final int REQUEST_PATIENT = 18;
    private static final int RESULT_PATIENT = 34;
    /** 期望的问诊方式：视频 */
    private static final int EXPECT_CHAT_VIDEO = 1;

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView oltConfirmDocTv;
    @InjectView
    private TextView oltConfirmHosTv;
    @InjectView
    private TextView oltConfirmTimeTv;
    @InjectView
    private TextView oltConfirmFeeTv;
    @InjectView
    private View oltConfirmPatLayout;
    @InjectView
    private TextView oltConfirmPatTv;
    @InjectView
    private TextView oltConfirmSubmitBtn;

    /**
     * Booking values read once in initLayout and sent unchanged by submit; selPatient is null
     * until a default patient arrives or the user picks one.
     */
    private long schId;
    private int regType;
    private String expectStime;
    private String expectEtime;
    private String signalId;
    private PatientRes selPatient;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_reg_detail_confirm_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_onlinetreat_reg_confirm_title);
        Intent intent = getIntent();
        // number() accepts the extra as either a Number or a numeric string, so callers may put it
        // either way; regType is narrowed to int.
        schId = number(intent, "schedueId");
        regType = (int) number(intent, "regType");
        expectStime = intent.getStringExtra("expectStime");
        expectEtime = intent.getStringExtra("expectEtime");
        signalId = intent.getStringExtra("signalId");
        oltConfirmDocTv.setText(join(intent.getStringExtra("doctorName"), intent.getStringExtra("doctorTitle")));
        oltConfirmHosTv.setText(join(intent.getStringExtra("hosName"), intent.getStringExtra("sectionName")));
        // Produces the date, one space, then "start-end"; for example "2 May" with 08:00 and 08:30
        // gives "2 May 08:00-08:30", and a missing end time leaves just the start.
        oltConfirmTimeTv.setText(join(intent.getStringExtra("dateTime"), join(expectStime, expectEtime, "-"), " "));
        // regCost is read as a raw object so any stored type prints through String.valueOf; when
        // it is absent the fee line is left empty.
        Object fee = intent.getExtras() == null ? null : intent.getExtras().get("regCost");
        oltConfirmFeeTv.setText(fee == null ? "" : getString(R.string.wellebex_onlinetreat_reg_confirm_fee, String.valueOf(fee)));
        oltConfirmPatLayout.setOnClickListener(clickListener);
        oltConfirmSubmitBtn.setText(R.string.wellebex_onlinetreat_disease_desc_submit);
        oltConfirmSubmitBtn.setOnClickListener(clickListener);
        // Shows the choose-patient prompt straight away, before the default patient request
        // returns.
        setPatientInfo();
        PatientRequestManager.getDefaultPatient(this, new IHttpRequestTimeListener<PatientRes>() {
            @Override
            public void onSuccess(PatientRes data, List<PatientRes> dataList, String html, String msg, String nowTime) {
                // Only fills in the default when nothing is selected yet, so a late reply never
                // overwrites the user's own choice; a failure is ignored and the prompt stays.
                if (selPatient == null) {
                    selPatient = data;
                    setPatientInfo();
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
            }
        });
    }

    /**
     * A missing key, null extras or an unparsable string all give 0; for example "12" gives 12 and
     * "abc" gives 0.
     */
    private static long number(Intent intent, String key) {
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String join(String a, String b) {
        return join(a, b, "  ");
    }

    /**
     * An empty or null part is dropped together with the separator; for example ("Li", "Chief")
     * gives "Li  Chief", ("", "Chief") gives "Chief" and (null, null) gives "".
     */
    private static String join(String a, String b, String separator) {
        if (a == null || a.length() == 0) {
            return b == null ? "" : b;
        }
        return (b == null || b.length() == 0) ? a : a + separator + b;
    }

    private void setPatientInfo() {
        if (selPatient == null) {
            oltConfirmPatTv.setText(R.string.wellebex_onlinetreat_disease_desc_choose_patient);
        } else {
            oltConfirmPatTv.setText(selPatient.getPatName());
        }
    }

    private OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v == oltConfirmPatLayout) {
                Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_A1.val());
                // Passes the current patient's id, or null when none is chosen, to the selection
                // screen.
                intent.putExtra("patId", selPatient == null ? null : selPatient.getPatId());
                startActivityForResult(intent, REQUEST_PATIENT);
            } else if (v == oltConfirmSubmitBtn) {
                submit();
            }
        }
    };

    private void submit() {
        // Booking needs a patient id; without one only a toast is shown and nothing is sent.
        if (selPatient == null || selPatient.getPatId() == null) {
            ToastUtil.showCustomToast(this, getString(R.string.wellebex_onlinetreat_disease_desc_choose_patient));
            return;
        }
        showProgressDialog(this);
        // The two literal zeros and EXPECT_CHAT_VIDEO go to the request as they are; the other
        // values are the ones read in initLayout.
        OnlinetreatRequestManager.getOnlineRegSubmitRes(this, schId, selPatient.getPatId(), regType, 0, expectStime, expectEtime,
                signalId, 0, EXPECT_CHAT_VIDEO, new IHttpRequestListener<RegDetailRes>() {
                    @Override
                    public void onSuccess(RegDetailRes data, List<RegDetailRes> dataList, String html) {
                        cancelProgressDialog();
                        BaseJSONObject param = new BaseJSONObject();
                        param.put("regId", data.getRegId());
                        param.put("classType", MessageClassType.OLT.getClassType());
                        openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_PAY_A1.val(), param);
                        // Closing after opening payment removes this screen from the back stack,
                        // so Back from payment does not return to a form that was already
                        // submitted.
                        finish();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        cancelProgressDialog();
                        ToastUtil.showCustomToast(OnlinetreatRegDetailConfirmActivity.this, errMsg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the custom result code must match and data must be present; if
        // the patientListRes extra is missing, selPatient becomes null and the prompt returns.
        if (requestCode == REQUEST_PATIENT && resultCode == RESULT_PATIENT && data != null) {
            selPatient = data.getParcelableExtra("patientListRes");
            setPatientInfo();
        }
    }
}
