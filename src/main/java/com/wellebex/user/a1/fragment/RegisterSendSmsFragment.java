/*
 * Collects the SMS verification code for registration (caller 1) or password recovery (caller 2)
 * for the phone number passed in the arguments, then asks the server to verify it. It first sends
 * a code, or resumes the countdown from a send time saved in shared preferences, and runs a
 * 61-second countdown on the send button, during which neither the SMS nor the voice code can be
 * requested again. After an SMS countdown ends, the user may switch to a voice code, after which
 * the send button redials voice and a hotline can be dialed. A successful check hands phone, code,
 * caller and recommend code to the host activity.
 */
package com.wellebex.user.a1.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.MenuRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.system.VoiceDisplayPhoneNo;
import com.wellebex.netbus.a1.response.system.VoicePhoneRes;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.user.a1.contants.UserContants;
import com.wellebex.user.a1.listener.IUserRegisterListener;

import java.util.List;

/**
 * 标准版 A1
 * 获取验证码界面
 */
public class RegisterSendSmsFragment extends WellebexBaseFragment {
    /** 语音验证码布局 */
    @InjectView
    private View voiceCodeLayout;

    /** 获取验证码倒计时时间框 */
    @InjectView
    private TextView userTVSendSms;

    /** 下一步按钮 */
    @InjectView
    private RoundCornerButton userBtnNext;

    /** 验证码输入框 */
    @InjectView
    private CustomEditText userCeSmsCode;

    /** 短信提示语 */
    @InjectView
    private TextView userTvTip;

    /** 语音验证码 */
    @InjectView
    private TextView userTvRegVoiceCode;

    /** 语音验证码热线 */
    @InjectView
    private LinearLayout userLlRegHotLine;

    /** 获取语音热线 */
    @InjectView
    private TextView userTvRegHotLine;

    /** 语音热线提示 */
    @InjectView
    private TextView userTvHotLineTip;

    /** 来电显示的号码 */
    private String freeHotLine;
    /** 手机号码 */
    private String phoneNumber;

    /** 验证码 */
    private String smsCode;

    /** 推荐人 */
    private String recommendCode;

    /** 调用来源 1注册 2忘记密码 */
    private int callerCode;

    /** 获取验证码专用计时器 */
    private MyCount mc;

    /** 是否是语音状态 */
    private boolean isVoiceState = false;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_register_send_sms_a1;
    }

    @Override
    protected void initLayout() {
        // Listeners are wired and the first request fired only when the arguments carry a
        // non-blank phone; otherwise every view stays inert.
        if (getBundleData()) {
            userBtnNext.setOnClickListener(viewOnclickListener);
            userTVSendSms.setOnClickListener(viewOnclickListener);
            userTvRegVoiceCode.setOnClickListener(viewOnclickListener);
            userTvRegHotLine.setOnClickListener(viewOnclickListener);
            userCeSmsCode.requestFocus();
            // Runs last because it may send a network request at once and uses the phone read by
            // getBundleData.
            initSmsBtn();
        }
    }

    /**
     * One listener serves all four clickable views and dispatches on the clicked view's id.
     */
    private OnClickEffectiveListener viewOnclickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            if (v.getId() == R.id.userBtnNext) {
                if (checkValidity()) {
                    goNextStep();
                }
            } else if (v.getId() == R.id.userTVSendSms) {
                // Once a voice code has been requested, the send button asks for the voice code
                // again rather than an SMS.
                if (isVoiceState) {
                    getVoiceCode();
                } else {
                    getSmsCodeHttp();
                }
            } else if (v.getId() == R.id.userTvRegVoiceCode) {
                getVoiceCode();
            } else if (v.getId() == R.id.userTvRegHotLine) {
                // The hotline is fetched only on first use and cached in freeHotLine; only the
                // first entry of the returned list is used, and an empty list shows a toast
                // instead of dialing.
                if (Handler_String.isBlank(freeHotLine)) {
                    mParent.showProgressDialog(mParent);
                    MenuRequestManager.getVoicePhoneRes(mParent, new IHttpRequestListener<VoicePhoneRes>() {
                        @Override
                        public void onSuccess(VoicePhoneRes data, List<VoicePhoneRes> dataList, String html) {
                            mParent.cancelProgressDialog();
                            if (!Handler_Verify.isListTNull(dataList)) {
                                freeHotLine = dataList.get(0).getPhoneNo();
                                callPhone();
                            } else {
                                ToastUtil.showCustomToast(mParent,
                                        R.string.wellebex_user_callphone_no_phone_toast);
                            }
                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            mParent.cancelProgressDialog();
                            ToastUtil.showCustomToast(mParent, errMsg);
                        }
                    });
                } else {
                    callPhone();
                }
            }
        }
    };

    /**
     * 返回Fragment所在activity传递值
     * 
     * @return boolean
     */
    @SuppressWarnings("boxing")
    private boolean getBundleData() {
        boolean valid = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneNumber = bundle.getString("phone");
            // callerCode falls back to 1 (registration) when the key is absent.
            callerCode = bundle.getInt("caller", 1);
            recommendCode = bundle.getString("recommendCode");
        }
        // No bundle leaves phoneNumber unset, so this test also covers missing arguments.
        if (Handler_String.isBlank(phoneNumber)) {
            valid = false;
        }
        return valid;
    }

    /**
     * 打电话 使用免费电话
     */
    private void callPhone() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user must still press
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + freeHotLine));
        // Required here because startActivity may be given a non-activity context; it lets the
        // dialer start in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 检查验证码输入框是否为空
     * 
     * @return boolean false 为无效
     */
    private boolean checkValidity() {
        boolean validity = true;
        // The trimmed code is kept in smsCode, which checkSmsCodeHttp and goNextPage read later,
        // so this check must run before goNextStep; a code of only spaces counts as empty.
        smsCode = userCeSmsCode.getText().toString().trim();
        if (Handler_String.isEmpty(smsCode)) {
            validity = false;
            ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_user_smscode_empty_hint));
        }

        return validity;
    }

    /**
     * 向服务器核对验证码，成功进入下一步
     */
    private void goNextStep() {
        checkSmsCodeHttp();
    }

    /**
     * 初始化发送验证码按钮相关状态 获取上次发送验证码的时间，如果未超过有效时间则接着计时 否则向服务器请求验证码
     */
    private void initSmsBtn() {
        // A saved time of 0 is treated as no earlier send.
        long lastTime = SharedPreferencesUtil.getXmlLongData(UserContants.XML_GET_SMSCODE_TIME);
        // The saved time only counts when it was recorded for this same phone number.
        if (lastTime != 0 && phoneNumber.equals(SharedPreferencesUtil.getXmlStringData(UserContants.XML_GET_SMSCODE_PHONE))) {
            // The interval computed from the saved time and 61000 ms becomes the countdown length;
            // a result of 0 means a new code is requested instead.
            long interval = Handler_Time.getIntervalTimeMin(lastTime, 61000);
            if (interval != 0) {
                spanSmsTip();
                userTVSendSms.setEnabled(false);
                mc = new MyCount(interval, 1000);
                mc.start();
            } else {
                getSmsCodeHttp();
            }
        } else {
            getSmsCodeHttp();
        }
    }

    /**
     * 调用请求验证码接口
     */
    private void getSmsCodeHttp() {
        // The saved record is cleared before sending and rewritten only in onSuccess, so a failed
        // request leaves nothing to resume from.
        SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_PHONE);
        SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_TIME);
        mParent.showProgressDialog(mParent, getString(R.string.wellebex_user_net_request_hint));
        switch (callerCode) {
            case 1:
                UserCenterRequestManager.getRegisterSmsRes(mParent, phoneNumber, getSmsCodeListener);
                break;
            case 2:
                UserCenterRequestManager.getForPswSmsRes(mParent, phoneNumber, getSmsCodeListener);
                break;
            default:
                break;
        }

    }

    IHttpRequestListener<Boolean> getSmsCodeListener = new IHttpRequestListener<Boolean>() {

        @Override
        public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
            mParent.cancelProgressDialog();
            // Time and phone are saved together so initSmsBtn can resume this countdown if the
            // screen is opened again for the same number.
            SharedPreferencesUtil.setData(UserContants.XML_GET_SMSCODE_TIME, System.currentTimeMillis());
            SharedPreferencesUtil.setData(UserContants.XML_GET_SMSCODE_PHONE, phoneNumber);
            userTVSendSms.setEnabled(false);
            spanSmsTip();
            // 61000 ms with 1000 ms ticks; onTick shows whole seconds left, e.g. 60999 ms displays
            // as 60 by integer division.
            mc = new MyCount(61000, 1000);
            mc.start();
        }

        @Override
        public void onFail(String kind, String errMsg) {
            mParent.cancelProgressDialog();
            String msg = (!Handler_String.isEmpty(errMsg)) ? errMsg : getString(R.string.wellebex_user_send_smscode_fail_hint);
            ToastUtil.showCustomToast(mParent, msg);
            // Re-enabled so the user can try again straight away.
            userTVSendSms.setEnabled(true);
            spanSmsTip();
        }
    };

    /**
     * 向服务器发送验证码，进行核对
     */
    private void checkSmsCodeHttp() {
        // Clearing the saved record means that returning to this screen later sends a fresh code
        // instead of resuming the old countdown.
        SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_PHONE);
        SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_TIME);
        mParent.showProgressDialog(mParent, getString(R.string.wellebex_user_net_request_hint));
        switch (callerCode) {
            case 1:
                UserCenterRequestManager.checkRegisterSmsRes(mParent, phoneNumber, smsCode, checkSmsCodeListener);
                break;
            case 2:
                UserCenterRequestManager.checkForPswSmsRes(mParent, phoneNumber, smsCode, checkSmsCodeListener);
                break;
            default:
                break;
        }

    }

    IHttpRequestListener<Boolean> checkSmsCodeListener = new IHttpRequestListener<Boolean>() {

        @Override
        public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
            mParent.cancelProgressDialog();
            // Dismisses the dialog first, then leaves the screen only after the server accepted
            // the code.
            goNextPage();
        }

        @Override
        public void onFail(String kind, String errMsg) {
            mParent.cancelProgressDialog();
            String msg = (!Handler_String.isEmpty(errMsg)) ? errMsg : getString(R.string.wellebex_user_check_smscode_fail_hint);
            ToastUtil.showCustomToast(mParent, msg);
            SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_TIME);
            SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_PHONE);
        }
    };

    /**
     * 进入下一界面
     */
    private void goNextPage() {
        // If the host activity does not implement IUserRegisterListener, a successful check has no
        // visible effect.
        if (mParent instanceof IUserRegisterListener) {
            Bundle bundleSecond = new Bundle();
            // Keys match those read in getBundleData, plus the verified smsCode.
            bundleSecond.putInt("caller", callerCode);
            bundleSecond.putString("phone", phoneNumber);
            bundleSecond.putString("smsCode", smsCode);
            bundleSecond.putString("recommendCode", recommendCode);
            ((IUserRegisterListener) mParent).onDoRegisterEvent(bundleSecond);
        }
    }

    /**
     * 获取语音验证码
     */
    private void getVoiceCode() {
        mParent.showProgressDialog(mParent);
        if (callerCode == 1) {
            UserCenterRequestManager.registerVoiceCodeRes(mParent, phoneNumber, getVoiceCodeResultListener);
        } else if (callerCode == 2) {
            UserCenterRequestManager.findBackPasswordVoiceCodeRes(mParent, phoneNumber, getVoiceCodeResultListener);
        }
    }

    private IHttpRequestListener<Boolean> getVoiceCodeResultListener = new IHttpRequestListener<Boolean>() {

        @Override
        public void onSuccess(Boolean data, List<Boolean> dataList, String html) {

            mParent.cancelProgressDialog();
            // Only the first successful voice request switches state, disabling the voice link and
            // hiding the SMS tip; later redials skip this.
            if (!isVoiceState) {
                isVoiceState = true;

                userTvRegVoiceCode.setEnabled(false);
                userTvTip.setVisibility(View.GONE);

            }
            // The hotline tip is refreshed after every successful voice request.
            initVoiceHotline();
            userTVSendSms.setEnabled(false);
            // Replaces mc with a new 61-second countdown; while isVoiceState is set, its ticks
            // show the redial label.
            mc = new MyCount(61000, 1000);
            mc.start();

        }

        @Override
        public void onFail(String kind, String errMsg) {
            mParent.cancelProgressDialog();
            ToastUtil.showCustomToast(mParent, errMsg);
        }
    };

    /**
     * 初始化语音热线
     */
    private void initVoiceHotline() {
        // Hidden until a number is known, since the server lookup may complete later.
        userTvHotLineTip.setVisibility(View.GONE);
        // A locally stored number takes priority over the server lookup.
        String freeHotlineConfig = SharedPreferencesUtil.getXmlStringData("voiceVerificationHotLine");
        if (TextUtils.isEmpty(freeHotlineConfig)) {
            //用户没有配置的话 取接口
            SystemRequestManager.requestVoiceVerificationPhone(mParent, new IHttpRequestListener<VoiceDisplayPhoneNo>() {

                @Override
                public void onSuccess(VoiceDisplayPhoneNo data, List<VoiceDisplayPhoneNo> dataList, String html) {
                    String voicePhone = data == null ? null : data.getVoiceDisplayPhoneNo();
                    // Only a non-empty server value is stored, so a failed or empty lookup is
                    // retried on the next voice request.
                    if (!TextUtils.isEmpty(voicePhone)) {
                        SharedPreferencesUtil.setData("voiceVerificationHotLine", voicePhone);
                    }
                    setHotLine(voicePhone);

                }

                @Override
                public void onFail(String kind, String errMsg) {
                    // Falls back to the default number in setHotLine rather than leaving the tip
                    // hidden.
                    setHotLine(null);
                }
            });

        } else {
            setHotLine(freeHotlineConfig);
        }

    }

    /**
     * 展示热线文字提示
     * 
     * @param freeHotlineConfig
     *            热线号码
     */
    private void setHotLine(String freeHotlineConfig) {
        // An empty or missing number is replaced by a fixed fallback so the tip always shows a
        // number.
        if (TextUtils.isEmpty(freeHotlineConfig)) {
            freeHotlineConfig = "100000000000";
        }
        userTvHotLineTip.setVisibility(View.VISIBLE);
        try {
            String hotLineTip = getString(R.string.wellebex_user_reg_hot_line_tip, freeHotlineConfig);
            SpannableString hotTipSpan = new SpannableString(hotLineTip);
            // Colors black the text between the last "听" and the last "获" of the formatted tip; if
            // "获" is missing the end is -1, setSpan throws, and the catch below only logs, leaving
            // the tip's previous text.
            hotTipSpan.setSpan(new ForegroundColorSpan(0xff000000), hotLineTip.lastIndexOf("听") + 1,
                    hotLineTip.lastIndexOf("获"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            userTvHotLineTip.setText(hotTipSpan);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }

    }

    /**
     * 展示短信验证码文字提示
     */
    private void spanSmsTip() {
        try {
            // The tip text takes the phone number as its format argument.
            String smsTipText = getString(R.string.wellebex_user_reg_sms_tip, phoneNumber);
            SpannableString smsTipSpan = new SpannableString(smsTipText);
            // Colors and enlarges everything from character index 9 to the end; a formatted text
            // shorter than 9 characters makes setSpan throw, which is logged and leaves the tip
            // unchanged.
            smsTipSpan.setSpan(new ForegroundColorSpan(0xff000000), 9, smsTipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            smsTipSpan.setSpan(new RelativeSizeSpan(1.2f), 9, smsTipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            userTvTip.setText(smsTipSpan);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    /**
     * 倒计时内部类
     */
    class MyCount extends CountDownTimer {
        /**
         * A non-static inner class, so each tick reaches the fragment's views and its isVoiceState
         * field directly.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            userTVSendSms.setEnabled(true);
            if (isVoiceState) {
                userTVSendSms.setText(getString(R.string.wellebex_user_reg_redial));
                // In voice mode the end of the countdown shows the hotline row and hides the
                // voice-code layout.
                userLlRegHotLine.setVisibility(View.VISIBLE);
                voiceCodeLayout.setVisibility(View.GONE);
            } else {
                userTVSendSms.setText(getString(R.string.wellebex_user_register_send_sms));
                // The saved send record is cleared once the SMS countdown expires, so reopening
                // the screen requests a new code.
                SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_TIME);
                SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_PHONE);
                voiceCodeLayout.setVisibility(View.VISIBLE);
                // The voice-code option becomes usable only after an SMS countdown has run out.
                userTvRegVoiceCode.setEnabled(true);
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isVoiceState) {
                userTVSendSms.setText(getString(R.string.wellebex_user_reg_redial) + millisUntilFinished / 1000);
            } else {
                // Keeps the voice link disabled for the whole SMS countdown, including one resumed
                // from a saved time, where nothing else disables it.
                if (userTvRegVoiceCode.isEnabled()) {
                    userTvRegVoiceCode.setEnabled(false);
                }
                // Label plus whole seconds left, e.g. 45500 ms shows the label followed by 45.
                userTVSendSms.setText(getString(R.string.wellebex_user_register_send_sms) + millisUntilFinished / 1000);

            }

        }
    }

    @Override
    public void onDestroy() {
        // Cancels the running countdown so its callbacks stop touching views after the fragment is
        // destroyed.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }
}
