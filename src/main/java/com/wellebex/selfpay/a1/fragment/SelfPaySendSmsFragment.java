/*
 * Collects the SMS verification code that must be entered before a self-pay order is created. On
 * opening it reads patient, hospital, cost, fee and phone data from its arguments and shows the
 * masked number. It then either sends an SMS request at once or resumes a countdown based on a
 * send time kept in shared preferences. The typed code, or a code confirmed in the embedded
 * VoiceVerificationFragment, goes to requestOrderId. That request's listener then sends the user
 * either straight to the result screen or on to the payment screen, depending on the amount still
 * to pay.
 */
package com.wellebex.selfpay.a1.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.fragment.VoiceVerificationFragment;
import com.wellebex.bridge.listener.IVoiceVerificationListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.response.pay.PayCreateOrderRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.selfpay.a1.util.SelfPayUtils;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.textview.EncryptPhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class SelfPaySendSmsFragment extends WellebexBaseFragment implements IVoiceVerificationListener {

    @InjectView
    private CustomEditText selfpaySmsCodeInput;
    @InjectView
    private TextView selfpaySendTipText;
    @InjectView
    private TextView voiceCodeBtn;
    @InjectView
    private TextView selfpaySendSmsBtn;
    @InjectView
    private RoundCornerButton roundCornerBtnGreen;
    @InjectView
    private TextView selfpayReminderText;

    /**
     * Set to "Y" in the constructor and sent unchanged with every order request.
     */
    private String isUseMedIns;
    private long pcId;
    private long patId;
    private String patName;
    private long hosId;
    private double allCost;
    private double healthCost;
    private double preSettlementCost;
    private double selfCost;
    private ArrayList<UnpaidFeeVoRes> selectedFeeVos;
    private String phoneNumber;
    /**
     * Kept so that onDestroy can cancel the running countdown; it is replaced each time a new
     * countdown starts, without cancelling the old one first.
     */
    private MyCount smsCountDown;
    private boolean isAllowPMO;

    public SelfPaySendSmsFragment() {
        isUseMedIns = "Y";
    }


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_selfpay_sendsms_a1;
    }

    @Override
    protected void initLayout() {
        getBundleData();
        initViewData();
        initViewOnClickListener();
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            patId = bundle.getLong("patId", -1);
            patName = bundle.getString("patName");
            selectedFeeVos = bundle.getParcelableArrayList("feeList");
            hosId = bundle.getLong("hosId", -1);
            // Defaults to -1 when absent, which falls into the selfCost <= 0 branch of
            // requestOrderIdListener.
            selfCost = bundle.getDouble("payCost", -1);
            allCost = bundle.getDouble("allCost", 0.0);
            preSettlementCost = bundle.getDouble("preSettlementCost", -1);
            healthCost = bundle.getDouble("healthCost", 0.0);
            pcId = bundle.getLong("pcId", -1);
            phoneNumber = bundle.getString("phoneNo");
            isAllowPMO = bundle.getBoolean(BundleDataContants.BUNDLE_DATA_ISALLOWPMO, false);
        }
    }

    /**
     * The next button, the send button and the voice button each map to a single action; both the
     * typed code and the voice fragment's callback end in requestOrderId.
     */
    private void initViewOnClickListener() {
        roundCornerBtnGreen.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                requestOrderId(selfpaySmsCodeInput.getText().toString());
            }
        });

        selfpaySendSmsBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getSmsCodeHttp();
            }
        });
        voiceCodeBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showVoiceVerification();
            }
        });

        selfpaySmsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the next button only while the input holds text, overriding the disabled
                // state set in initViewData.
                roundCornerBtnGreen.setEnabled(!TextUtils.isEmpty(s));
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void getSmsCodeHttp() {
        // The stored send time is cleared before the request and written again only on success. A
        // failed or interrupted request therefore leaves no countdown to resume, and the next
        // opening sends a new request.
        SharedPreferencesUtil.clearXmlDataByKey(SelfPayUtils.XML_GET_SMSCODE_TIME);
        mParent.showProgressDialog(mParent);
        SelfpayRequestManager.getSmsCodeRes(mParent, pcId, patId, hosId, 0, getSmsCodeListener);
    }

    IHttpRequestListener<String> getSmsCodeListener = new IHttpRequestListener<String>() {
        @Override
        public void onSuccess(String result, List<String> resultList, String response) {
            mParent.cancelProgressDialog();
            // Records the time that initSmsBtn reads on a later opening, locks the send button,
            // passes the response string to spanSmsTip as the number to mask, and starts a
            // 61-second countdown with one tick per second.
            SharedPreferencesUtil.setData(SelfPayUtils.XML_GET_SMSCODE_TIME, System.currentTimeMillis());
            selfpaySendSmsBtn.setEnabled(false);
            spanSmsTip(result);
            smsCountDown = new MyCount(61000, 1000);
            smsCountDown.start();
        }

        @Override
        public void onFail(String failureKind, String errorMsg) {
            mParent.cancelProgressDialog();
            // An empty server message is replaced by the default failure text before the toast;
            // the send button is re-enabled so the user can retry.
            errorMsg = Handler_String.isEmpty(errorMsg) ? getString(R.string.wellebex_selfpay_send_smscode_fail_hint) : errorMsg;
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.showCustomToast(mParent, errorMsg);
            }
            selfpaySendSmsBtn.setEnabled(true);
        }

    };

    private void requestOrderId(String verificationCode) {
        // The order is created for the fee ids that SelfPayUtils extracts from the selected fee
        // list, together with the entered code and the isUseMedIns flag.
        long[] feeIdArray = SelfPayUtils.getPayCostArray(selectedFeeVos);
        mParent.showProgressDialog(mParent);
        SelfpayRequestManager.requestPayOrderId(getActivity(), patId,
                pcId, feeIdArray, hosId, verificationCode, isUseMedIns, requestOrderIdListener);
    }

    IHttpRequestListener<PayCreateOrderRes> requestOrderIdListener = new IHttpRequestListener<PayCreateOrderRes>() {

        @Override
        public void onSuccess(PayCreateOrderRes result, List<PayCreateOrderRes> resultList, String response) {
            mParent.cancelProgressDialog();
            // If nothing is left to pay, for example a fully covered bill at 0 or a missing
            // payCost defaulted to -1, the result screen opens as a success with the order id and
            // trade time, and the host activity finishes. A positive amount opens the payment
            // screen only for a non-null response; with a null response the dialog simply closes.
            if (selfCost <= 0) {
                SelfPayUtils.startToPayResultActivity((WellebexBaseActivity) getActivity(), true,
                        selectedFeeVos, hosId, allCost, healthCost, preSettlementCost, selfCost,
                        result == null ? null : result.getOrderId(), null, result == null ? null : result.getTradeTime(),
                        isAllowPMO, pcId, patId, phoneNumber);
                mParent.finish();
            } else {
                if (result != null) {
                    SelfPayUtils.startToSelfpayPayActivity(mParent, true,
                            selectedFeeVos, patId, patName, selfCost, allCost, healthCost, preSettlementCost,
                            hosId, pcId, result.getOrderId(), isAllowPMO);
                }
            }
        }

        @Override
        public void onFail(String failureKind, String errorMsg) {
            mParent.cancelProgressDialog();
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.showCustomToast(mParent, errorMsg);
            }
        }
    };


    private void initViewData() {
        roundCornerBtnGreen.setButtonText(getString(R.string.wellebex_selfpay_sms_button_next_hint));
        // Starts disabled; the text watcher enables it once a code is typed.
        roundCornerBtnGreen.setEnabled(false);
        if (phoneNumber != null) {
            spanSmsTip(phoneNumber);
        }
        initSmsBtn();
    }

    private void initSmsBtn() {
        // A stored time of 0 means no pending countdown, so an SMS is requested straight away.
        // Otherwise Handler_Time derives a value from the stored time and the 61000 ms window. A
        // result of zero sends a new request, and any other value becomes the length of a resumed
        // countdown, during which the send and voice buttons are both locked.
        long lastTime = SharedPreferencesUtil.getXmlLongData(SelfPayUtils.XML_GET_SMSCODE_TIME);
        if (lastTime != 0) {
            long interval = Handler_Time.getIntervalTimeMin(lastTime, 61000);
            if (interval == 0) {
                getSmsCodeHttp();
            } else {
                selfpaySendSmsBtn.setEnabled(false);
                voiceCodeBtn.setEnabled(false);
                smsCountDown = new MyCount(interval, 1000);
                smsCountDown.start();
            }
        } else {
            getSmsCodeHttp();
        }
    }


    private void spanSmsTip(String phoneNumber) {
        // Fills the masked number into the tip template and then colours and enlarges it by 1.2
        // times.
        CharSequence phoneNOStr = EncryptPhoneUtil.encryptPhone(phoneNumber, true, true);
        String smsTipText = getString(R.string.wellebex_selfpay_register_sms_tip);
        smsTipText = String.format(smsTipText, phoneNOStr);
        SpannableString smsTipSpan = new SpannableString(smsTipText);
        // The spans start at a fixed character offset of 5 and cover exactly the masked number's
        // length, so the styling only lines up if the formatted tip has the number at that offset.
        int start = 5;
        int end = start + phoneNOStr.length();
        smsTipSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wellebex_app_color_primary)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        smsTipSpan.setSpan(new RelativeSizeSpan(1.2f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        selfpaySendTipText.setText(smsTipSpan);
    }

    /**
     * Drives the resend button label and unlocks both buttons when the time runs out.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            voiceCodeBtn.setEnabled(true);
            selfpaySendSmsBtn.setEnabled(true);
            selfpaySendSmsBtn.setText(getString(R.string.wellebex_selfpay_resend_sms));
            // Clearing the stored time at the end means the next opening of this screen requests a
            // fresh SMS.
            SharedPreferencesUtil.clearXmlDataByKey(SelfPayUtils.XML_GET_SMSCODE_TIME);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are shown by integer division, so 59500 ms remaining displays as 59
            // after the resend label.
            selfpaySendSmsBtn.setText(getString(R.string.wellebex_selfpay_resend_sms) + millisUntilFinished / 1000);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks that would otherwise keep touching this fragment's views after it
        // is destroyed.
        if (smsCountDown != null) {
            smsCountDown.cancel();
        }
        super.onDestroy();
    }

    /**
     * Reuses the voice fragment found by its class-name tag, and creates one only if none exists.
     * Arguments are attached only before the fragment is added, so an existing instance keeps its
     * earlier values. The fragment is then either shown or added into voiceCodeFrame, and any
     * exception is logged.
     */
    private void showVoiceVerification() {
        mParent.setTitle(R.string.wellebex_selfpay_call_voice);
        try {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = fm.findFragmentByTag(VoiceVerificationFragment.class.getName());
            if (fragment == null) {
                fragment = new VoiceVerificationFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putLong("patId", patId);
            bundle.putLong("pcId", pcId);
            bundle.putLong("hosDistId", hosId);
            bundle.putBoolean("isFromSelfPay", true);
            if (!fragment.isAdded()) {
                fragment.setArguments(bundle);
            }
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(R.id.voiceCodeFrame, fragment, VoiceVerificationFragment.class.getName());
            }
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    public void onClickNextButton(View view, String code) {
        requestOrderId(code);
    }
}
