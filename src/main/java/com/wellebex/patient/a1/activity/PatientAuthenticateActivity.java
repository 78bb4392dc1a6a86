/*
 * Verifies a patient card with an SMS code. The intent supplies hospital, patient and card ids
 * plus the phone number, and if any is missing the page shows the empty view instead of the form.
 * The resend button asks the server for a code and, on success, starts a 60-second TimeCount that
 * disables the resend and voice buttons. The bind button and the voice fragment's next button both
 * submit through cardAuthenticateRes to authenticateListener, which posts PatientRefreshEvent
 * updates and then closes the page, shows a follow-up dialog or opens the hospital list.
 * backConfirmEvent decides between opening the patient detail and simply finishing, and a hospital
 * parameter request may show an extra warning text.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.fragment.VoiceVerificationFragment;
import com.wellebex.bridge.listener.IVoiceVerificationListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.patient.a1.util.PatientUtils;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.materialdialogs.GravityEnum;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.textview.EncryptPhoneUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 就诊人验证短信页面
 */
public class PatientAuthenticateActivity extends WellebexBaseActivity implements IUserStatusListener, IVoiceVerificationListener {

    @InjectView
    private Toolbar wellebexToolBar; // ToolBar
    @InjectView
    private CustomEditText patTvAuthenticateNo; // 验证码Text
    @InjectView
    private TextView patTvAuthenticateTip; // 验证码提示Text
    @InjectView
    private Button patNextTimeBtn; // 下次再说
    @InjectView
    private RoundCornerButton patRcbBinder; // 绑定按钮
    @InjectView
    private TextView patTvReSend; // 重新获取验证码按钮
    @InjectView
    private TextView warnHintView;
    @InjectView
    private TextView warnInfoTextview;
    @InjectView
    private TextView voiceCodeBtn; // 语音验证码按钮

    /**
     * 60 000 ms in total with a 1 000 ms interval, so the resend label counts down in whole
     * seconds; the timer is cancelled in onDestroy.
     */
    private TimeCount timeCount = new TimeCount(60 * 1000, 1000);

    private Long hosId;
    private Long patId;
    private Long pcId;
    private String phoneNo;
    private boolean isOnlyAuthenticate; // 是否仅验证，仅验证时成功后直接关闭页面
    private PatientEnums.PatientOpBizType opBizType; // 业务类型

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_authenticate_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        initWholeView();
        setBackAwayMode(BackAwayContants.Confirm);
        // getIntentData both fills and validates the fields; on failure initViewData never runs,
        // so no click listeners are attached behind the empty view.
        if (getIntentData()) {
            initViewData();
        } else {
            setViewByStatus(EMPTY_VIEW);
        }
        // Called in both branches, so it uses whatever hosId getIntentData left.
        requestWarnInfo();
    }

    private void requestWarnInfo() {
        SystemRequestManager.getAppParamsRes(this, hosId, "patient", "reminderPatientCardIdentifySendInfo", 3,
                new IHttpRequestTimeListener<AppParamsRes>() {

                    @Override
                    public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg,
                                          String nowTime) {
                        // An empty or missing list leaves both warning views as the layout defines
                        // them.
                        if (Handler_Verify.isListTNull(dataList)) {
                            return;
                        }
                        String value = dataList.get(0).getValue();
                        warnHintView.setVisibility(View.VISIBLE);
                        warnInfoTextview.setVisibility(View.VISIBLE);
                        // An empty value still reveals both views and keeps the text the layout
                        // provides.
                        if (!TextUtils.isEmpty(value)) {
                            warnInfoTextview.setText(value);
                        }
                    }

                    // A failed request changes nothing on screen.
                    @Override
                    public void onFail(String kind, String errMsg) {

                    }
                });
    }

    @Override
    protected void backConfirmEvent() {
        // A business type counts only when it is set and is not Other.
        boolean isHaveBiz = (opBizType != null && opBizType != PatientEnums.PatientOpBizType.Other) ? true : false;
        // In the plain flow (not only-verify, no business type), the patient is reloaded so the
        // detail page opens with fresh data, and then the page closes.
        if (!isOnlyAuthenticate && !isHaveBiz) {
            showProgressDialog(this);
            PatientRequestManager.getPatientDetailRes(this, patId, new IHttpRequestListener<PatientRes>() {
                @Override
                public void onSuccess(PatientRes data, List<PatientRes> dataList, String html) {
                    cancelProgressDialog();
                    if (data != null) {
                        EventBus.getDefault().post(new PatientRefreshEvent(3));
                        PatientUtils.startToPatientDetailActivity(PatientAuthenticateActivity.this, data, null);
                    }
                    // finish runs whether or not data came back, so a null detail just closes the
                    // page.
                    finish();
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(PatientAuthenticateActivity.this, errMsg);
                    // Unlike requestPatientDetailData, a failed fetch here still closes the page.
                    finish();
                }
            });
        } else {
            // 有业务类型时刷新就诊人数据
            if (isHaveBiz) {
                EventBus.getDefault().post(new PatientRefreshEvent(1)); // 刷新
                EventBus.getDefault().post(new PatientRefreshEvent(3));
            }
            finish();
        }
    }

    /**
     * 获取传递数据
     */
    private boolean getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            hosId = intent.getLongExtra("hosId", 0);
            patId = intent.getLongExtra("patId", 0);
            pcId = intent.getLongExtra("pcId", 0);
            phoneNo = intent.getStringExtra("phoneNo");
            isOnlyAuthenticate = intent.getBooleanExtra("isOnlyAuthenticate", false);
            opBizType = (PatientEnums.PatientOpBizType) intent.getSerializableExtra(PatientEnums.PatientOpBizType.class.getName());
        }
        // True only when hosId, patId and pcId are non-zero and phoneNo is present. Missing long
        // extras default to 0, so an intent without pcId gives pcId 0 and the page falls back to
        // the empty view.
        return (hosId != 0 && hosId != null && patId != null && patId != 0 && pcId != 0 && pcId != null && phoneNo != null);
    }

    /**
     * 初始化界面数据
     */
    private void initViewData() {
        // 验证码提示信息Str
        StringBuilder sb = new StringBuilder();
        sb.append("我们需对该就诊人在医院建档预留的手机号码");
        // start and end bracket the masked phone number so only that part is coloured; the
        // 20-character prefix makes start 20, and an 11-character masked number would make end 31.
        int start = sb.length();
        sb.append(EncryptPhoneUtil.encryptPhone(phoneNo, true, true));
        int end = sb.length();
        sb.append("发送验证码，确认手机号码无误，请击获取验证码");
        // 验证码提示信息
        SpannableString ss = new SpannableString(sb);
        // SPAN_EXCLUSIVE_INCLUSIVE leaves text inserted at start uncoloured but would colour text
        // inserted at end.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wellebex_app_color_primary)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        patTvAuthenticateTip.setText(ss); // 验证码提示文字
        patTvReSend.setOnClickListener(viewOnClickListener); // 重新获取验证码
        patRcbBinder.setOnClickListener(viewOnClickListener); // 绑定按钮
        patNextTimeBtn.setOnClickListener(viewOnClickListener); // 下次再说按钮
        voiceCodeBtn.setOnClickListener(viewOnClickListener); // 语音验证码按钮
    }

    /**
     * Drives the cooldown shared by the text resend button and the voice button; both are
     * re-enabled only in onFinish.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 计时完毕时触发
            patTvReSend.setEnabled(true);
            voiceCodeBtn.setEnabled(true);
            patTvReSend.setText(getResources().getString(R.string.wellebex_patient_authenticate_resend));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 计时过程显示
            patTvReSend.setEnabled(false);
            voiceCodeBtn.setEnabled(false);
            // Integer division shows whole seconds, e.g. 42 700 ms remaining displays as (42).
            patTvReSend.setText(getResources().getString(R.string.wellebex_patient_authenticate_resend)
                    + "(" + millisUntilFinished / 1000 + ")");
        }
    }

    /**
     * 按钮监听事件
     */
    private OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            if (v.getId() == R.id.patNextTimeBtn) { // 点击返回按钮
                PatientAuthenticateActivity.super.onBackPressed();
            } else if (v.getId() == R.id.patTvReSend) {
                getCode(); // 获取验证码
            } else if (v.getId() == R.id.patRcbBinder) {
                // The typed code is trimmed, so surrounding spaces are not sent.
                String vCode = patTvAuthenticateNo.getText().toString().trim();
                cardAuthenticateRes(vCode);
            } else if (v.getId() == R.id.voiceCodeBtn) {// 语音验证码
                showVoiceVerification();
            }
        }
    };

    /**
     * 进行就诊人验证
     *
     * @param code 验证码
     */
    private void cardAuthenticateRes(String code) {
        // Empty input only shows a toast; no request is sent and no progress dialog is opened.
        if (Handler_String.isEmpty(code)) {
            ToastUtil.showCustomToast(PatientAuthenticateActivity.this, R.string.wellebex_patient_toast_code);
        } else {
            showProgressDialog(PatientAuthenticateActivity.this, R.string.wellebex_proview_loading_hint);
            // This is the shared entry for the typed code and the voice fragment's code; the
            // progress dialog opened here is closed in authenticateListener.
            PatientRequestManager.cardAuthenticateRes(this, hosId, pcId, patId, code, authenticateListener);
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Without a phone number nothing is sent and the countdown does not start.
        if (Handler_String.isEmpty(phoneNo)) {
            return;
        }
        showProgressDialog(PatientAuthenticateActivity.this, R.string.wellebex_proview_loading_hint);
        PatientRequestManager.sendCodeRes(this, pcId, patId, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                cancelProgressDialog();
                // The cooldown starts only after the server accepts the send, so a failed send
                // leaves the resend and voice buttons usable.
                timeCount.start();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                ToastUtil.showCustomToast(PatientAuthenticateActivity.this, errMsg);
            }
        });
    }

    /**
     * 验证结果监听
     */
    private IHttpRequestListener<Boolean> authenticateListener = new IHttpRequestListener<Boolean>() {

        @Override
        public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
            cancelProgressDialog();
            // 刷新数据
            EventBus.getDefault().post(new PatientRefreshEvent(2, pcId));
            EventBus.getDefault().post(new PatientRefreshEvent(1, pcId));
            // Only-verify callers get a toast, and the page closes without asking.
            if (isOnlyAuthenticate) {
                ToastUtil.showCustomToast(PatientAuthenticateActivity.this, R.string.wellebex_patient_authenticate_success);
                finish();
            } else {
                MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(PatientAuthenticateActivity.this);
                // The positive button is added only when there is no business flow; with one, the
                // dialog offers just the negative button, which refreshes and closes.
                if (opBizType == null || opBizType == PatientEnums.PatientOpBizType.Other) {
                    dialogBuilder.positiveText(R.string.wellebex_patient_authenticate_success_dialog_yes);
                }
                dialogBuilder.theme(Theme.LIGHT)
                        .content(R.string.wellebex_patient_authenticate_success)
                        .contentGravity(GravityEnum.CENTER)
                        .negativeText(R.string.wellebex_pat_dialog_ok)
                        .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                        .negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
                        .callback(new MaterialDialog.ButtonCallback() {

                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Positive loads the patient and opens its hospital list.
                                requestPatientDetailData(true);
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                EventBus.getDefault().post(new PatientRefreshEvent(1));
                                EventBus.getDefault().post(new PatientRefreshEvent(3));
                                finish();
                            }
                        }).show();
            }
        }

        @Override
        public void onFail(String kind, String errMsg) {
            cancelProgressDialog();
            ToastUtil.showCustomToast(PatientAuthenticateActivity.this, errMsg);
        }
    };

    /**
     * 验证手机结果成功，获取就诊人详情
     *
     * @param isGotoHosList 是否跳转到医院列表
     */
    private void requestPatientDetailData(final boolean isGotoHosList) {
        // On success the page finishes even when no data came back; on failure it stays open after
        // the toast.
        showProgressDialog(PatientAuthenticateActivity.this);
        PatientRequestManager.getPatientDetailRes(this, patId, new IHttpRequestListener<PatientRes>() {
            @Override
            public void onSuccess(PatientRes data, List<PatientRes> dataList, String html) {
                cancelProgressDialog();
                if (data != null) {
                    if (isGotoHosList) {
                        PatientUtils.startToPatientHosListActivity(PatientAuthenticateActivity.this, data);
                    } else {
                        EventBus.getDefault().post(new PatientRefreshEvent(3));
                        PatientUtils.startToPatientDetailActivity(PatientAuthenticateActivity.this, data, null);
                    }
                }
                finish();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                ToastUtil.showCustomToast(PatientAuthenticateActivity.this, errMsg);
            }
        });
    }

    /**
     * 语音验证Fragment
     */
    private void showVoiceVerification() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // An existing instance is reused, so repeated taps show the same fragment in
            // voiceCodeFrame.
            Fragment fragment = fragmentManager.findFragmentByTag(VoiceVerificationFragment.class.getName());
            if (fragment == null) {
                fragment = new VoiceVerificationFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putLong("patId", patId);
            bundle.putLong("pcId", pcId);
            // Arguments go only to a fragment not yet added, since an active fragment cannot take
            // new arguments; a reused instance keeps the ids it was created with.
            if (!fragment.isAdded()) {
                fragment.setArguments(bundle);
            }
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                // The class-name tag is what findFragmentByTag uses to find this instance on the
                // next tap.
                fragmentTransaction.add(R.id.voiceCodeFrame, fragment, VoiceVerificationFragment.class.getName());
            }
            // commitAllowingStateLoss keeps a tap made after state saving from throwing, at the
            // cost that this change may not survive a restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    /**
     * Callback from VoiceVerificationFragment: the code entered there goes through the same empty
     * check and request as the bind button.
     */
    @Override
    public void onClickNextButton(View view, String verificationCode) {
        cardAuthenticateRes(verificationCode);
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // Logging out closes the page.
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        timeCount.cancel();
        super.onDestroy();
    }
}
