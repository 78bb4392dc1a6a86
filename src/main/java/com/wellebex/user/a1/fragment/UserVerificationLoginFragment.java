/*
 * Drives a login screen that takes a phone number and a one-time code. One watcher on both inputs
 * keeps the login button enabled only for a valid phone with a code of four or more characters,
 * and enables the SMS and voice request buttons for a valid phone when no countdown is running. A
 * successful code request stores the phone and time in shared preferences and starts a 61-second
 * countdown that locks both request buttons. A login click validates the input, gets the account's
 * login count (cached per phone number), exchanges phone and code for access and refresh tokens,
 * then loads and caches the user profile. The voice-code dialog shows a hotline taken from
 * preferences or the server, or a built-in default.
 */
package com.wellebex.user.a1.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.system.VoiceDisplayPhoneNo;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;
import com.wellebex.netbus.v1.response.user.UserInfoRes;
import com.wellebex.netbus.v1.response.user.UserLoginCountRes;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.user.a1.contants.UserContants;
import com.wellebex.user.a1.entity.LoginCount;
import com.wellebex.user.a1.event.UserRegisterEvent;
import com.wellebex.user.a1.util.UserUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 验证码登录
 */
public class UserVerificationLoginFragment extends WellebexBaseFragment {

    @InjectView
    private CustomEditText userCeAccount;
    @InjectView
    private CustomEditText userEtValiCode;
    @InjectView
    private TextView sendVerifCodeBtn;
    @InjectView
    private TextView voiceCodeBtn;
    @InjectView
    private RoundCornerButton userBtnLogin;

    /**
     * Login count fetched for one phone number. It is reused only while the account field still
     * matches its phone and is cleared once the profile loads, so the next login fetches it again.
     */
    private LoginCount loginCount;

    /**
     * Refreshed from the trimmed field text by the watcher, checkValidity and
     * requestVerificationCode; singleLoginHttp reads both values, so they must be set before it
     * runs.
     */
    private String userAccount;
    private String valiCode;

    /**
     * Set only by the custom listener attached in initViewOnClickListener, so text prefilled
     * before that point does not count as an edit.
     */
    private boolean isTextChanged;
    //获取短信验证码--使用一些公共的变量
    private boolean isVerificationCodeSending = false;
    /**
     * Kind of the latest request, read by the shared listener to choose the voice dialog and the
     * failure text.
     */
    private boolean isVoiceCode;
    /**
     * Shown in the voice dialog until getVoiceDisplayPhoneNo replaces it from preferences or the
     * server.
     */
    private String voiceDisplayPhoneNo = "12345678900";

    /**
     * The running countdown, kept so onDestroy can cancel it.
     */
    private MyCount mc;

    /**
     * One watcher serves both fields, and each edit re-reads both, so the button states always
     * reflect the two current values.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            userAccount = userCeAccount.getText().toString().trim();
            valiCode = userEtValiCode.getText().toString().trim();
            // Example: a valid phone with code "123" leaves login disabled, while "1234" enables
            // it.
            if (StringUtil.vaildPhone(userAccount)
                    && !Handler_String.isEmpty(valiCode)
                    && valiCode.length() >= 4) {
                userBtnLogin.setEnabled(true);
            } else {
                userBtnLogin.setEnabled(false);
            }
            // Request buttons depend on phone validity too, so they are recomputed on every edit.
            setVerificationCodeButtonEnable();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_user_verification_login_a1;
    }

    @Override
    protected void initLayout() {
        // The prefilled text is set before any watcher is attached, so no watcher fires for it;
        // the button states are therefore set by hand on the next two lines.
        initUserNameEdit();
        userBtnLogin.setEnabled(false);
        // userAccount already holds the prefilled value here, so the request buttons start enabled
        // if it is a valid phone.
        setVerificationCodeButtonEnable();
        initViewOnClickListener();
        getVoiceDisplayPhoneNo();
    }

    /**
     * 初始化用户名
     */
    private void initUserNameEdit() {
        // The intent extra takes priority; the phone cached after the last successful login is the
        // fallback. Any exception is logged, and the field keeps whatever it had.
        try {
            Intent intent = mParent.getIntent();
            if (intent != null) {
                userAccount = intent.getStringExtra("userLoginName");
            }
            if (Handler_String.isBlank(userAccount)) {
                userAccount = SharedPreferencesUtil.getXmlStringData("wellebexUserPhone");
            }
            userCeAccount.setText(userAccount);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    private void initViewOnClickListener() {
        userCeAccount.setAfterTextChangedListener(new CustomEditText.AfterTextChangedListener() {
            @Override
            public void onTextChanged(String s) {
                isTextChanged = true;
            }
        });

        userBtnLogin.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // On invalid input checkValidity has already shown a toast, so no request is made
                // here.
                if (checkValidity()) {
                    getUseLoginCount();
                }
            }
        });
        sendVerifCodeBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                requestVerificationCode(false);
            }
        });
        voiceCodeBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                requestVerificationCode(true);
            }
        });
        userCeAccount.addTextChangedListener(textWatcher);
        userEtValiCode.addTextChangedListener(textWatcher);
    }

    /**
     * 校验输入的手机号、验证码及网络状态
     *
     * @return 是否合法
     */
    private boolean checkValidity() {
        // Checks run in order and report only the first failure; the network is checked only after
        // phone and code pass. The code is checked only for presence, not length.
        boolean isValidity = false;
        userAccount = userCeAccount.getText().toString().trim();
        valiCode = userEtValiCode.getText().toString().trim();
        if (!StringUtil.vaildPhone(userAccount)) {
            ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_user_phone_error_hint));
            userCeAccount.requestFocus();
        } else if (TextUtils.isEmpty(valiCode)) {
            ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_user_input_verification_code));
            userEtValiCode.requestFocus();
        } else if (!Handler_System.isNetworkAvailable(mParent)) {
            ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_user_no_net_hint));
        } else {
            isValidity = true;
        }
        return isValidity;
    }

    /**
     * 获取用户登陆的次数以及单点登陆
     */
    private void getUseLoginCount() {
        hideSoftInputFromWindow();
        mParent.showProgressDialog(mParent, getString(R.string.wellebex_user_net_request_hint));
        // The cached count is reused when the same phone is tried again, for example after a wrong
        // code, so no second count request is sent.
        if (loginCount != null && userAccount.equals(loginCount.phoneNo)) {
            singleLoginHttp();
        } else {
            // The phone is captured now so the cached count is keyed to the number actually
            // queried, even if userAccount changes before the response arrives.
            final String phoneNo = userAccount;
            UserRequestManager.getLoginCountRes(mParent, userAccount, new IHttpRequestListener<UserLoginCountRes>() {
                @Override
                public void onSuccess(UserLoginCountRes response, List<UserLoginCountRes> list, String rawResult) {
                    // A null response counts as zero logins, which later marks this as a first
                    // login.
                    loginCount = new LoginCount(phoneNo, response == null ? 0 : response.getCount().intValue());
                    singleLoginHttp();
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    // This one failure kind is handled as zero logins and login goes on; any other
                    // failure ends the attempt with the generic toast and closes the progress
                    // dialog.
                    if ("610010001109001".equals(kind)) {
                        loginCount = new LoginCount(phoneNo, 0);
                        singleLoginHttp();
                    } else {
                        mParent.cancelProgressDialog();
                        ToastUtil.showCustomToast(mParent, R.string.wellebex_user_login_fail_hint);
                    }
                }
            });
        }

    }

    /**
     * 单点登陆
     */
    private void singleLoginHttp() {
        // Tokens are stored before the profile request is made. If the profile step fails, its
        // onFail resets them to null, so a failed profile load leaves no tokens behind.
        UserRequestManager.getVerificationAccessTokenRes(mParent, userAccount, valiCode,
                new IHttpRequestListener<UserAccessTokenRes>() {
                    @Override
                    public void onSuccess(UserAccessTokenRes response, List<UserAccessTokenRes> list, String rawResult) {
                        if (response == null) {
                            mParent.cancelProgressDialog();
                            ToastUtil.showCustomToast(mParent, R.string.wellebex_user_login_fail_hint);
                        } else {
                            final String accessToken = response.getAccess_token();
                            final String refreshToken = response.getRefresh_token();
                            WellebexUserManager.setUserToken(accessToken, refreshToken);
                            UserRequestManager.getUserInfoRes(mParent, new IHttpRequestListener<UserInfoRes>() {
                                @Override
                                public void onSuccess(UserInfoRes userInfoRes, List<UserInfoRes> list, String s) {
                                    if (userInfoRes == null) {
                                        // A null profile takes the same failure path, which clears
                                        // the tokens and shows the toast.
                                        onFail(null, null);
                                        return;
                                    }
                                    // Read before loginCount is set to null below; a count of
                                    // exactly zero marks a first login.
                                    boolean isFirstLogin = loginCount != null && loginCount.loginCount == 0;
                                    // Announces a completed login to EventBus subscribers before
                                    // the profile is cached.
                                    EventBus.getDefault().post(new UserRegisterEvent(true));
                                    UserInfoEntity userInfoEntity = new UserInfoEntity();
                                    userInfoEntity.setToken(accessToken);
                                    userInfoEntity.setRefreshToken(refreshToken);
                                    userInfoEntity.setUsId(userInfoRes.getUsId());
                                    userInfoEntity.setPhoneNo(userInfoRes.getPhoneNo());
                                    userInfoEntity.setNickName(userInfoRes.getNickName());
                                    userInfoEntity.setHeadPhoto(userInfoRes.getHeadPhoto());
                                    //缓存用户信息
                                    WellebexUserManager.setUserInfo(userInfoEntity);
                                    //缓存手机号
                                    SharedPreferencesUtil.setData("wellebexUserPhone", userAccount);
                                    // Caches the phone for the next prefill, then logs into the IM
                                    // account with the host activity.
                                    UserUtils.loginIMAccount(true, mParent);
                                    if (isFirstLogin) {
                                        //打开注册设置昵称页面
                                        BaseJSONObject bundleJson = new BaseJSONObject();
                                        // The step value travels in the bundle to the register
                                        // activity.
                                        bundleJson.put("step", 3);
                                        mParent.openNewActivity(UserCenterActionContants.ACTION_USER_REGISTER_A1.val(), bundleJson);
                                    }
                                    // Cleared so the next login attempt fetches the count again.
                                    loginCount = null;
                                }

                                @Override
                                public void onFail(String errorCode, String errorMessage) {
                                    WellebexUserManager.setUserToken(null, null);
                                    mParent.cancelProgressDialog();
                                    ToastUtil.showCustomToast(mParent, R.string.wellebex_user_login_fail_hint);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        mParent.cancelProgressDialog();
                        // The server's message is preferred, and the generic login-failed text is
                        // used when it is empty.
                        ToastUtil.showCustomToast(mParent, TextUtils.isEmpty(errorMessage) ?
                                getString(R.string.wellebex_user_login_fail_hint) : errorMessage);
                    }
                });
    }


    /**
     * Lets the host start a login through the same click listener and validity checks as a tap.
     */
    public void loginButtonClick() {
        userBtnLogin.performClick();
    }


    /**
     * 获取短信或者语音验证码
     *
     * @param isVoiceCode 是否是语音验证码
     */
    private void requestVerificationCode(boolean isVoiceCode) {
        // Like the login check, the text is trimmed here, so surrounding spaces do not fail phone
        // validation.
        userAccount = userCeAccount.getText().toString().trim();
        // An invalid phone gets a toast and focus, and no request is sent.
        if (!StringUtil.vaildPhone(userAccount)) {
            ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_user_phone_error_hint));
            userCeAccount.requestFocus();
        } else {
            this.isVoiceCode = isVoiceCode;
            // The stored phone and time are cleared before sending and written again only on
            // success, so a failed request leaves neither stored.
            SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_PHONE);
            SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_TIME);
            mParent.showProgressDialog(mParent, getString(R.string.wellebex_user_net_request_hint));
            if (isVoiceCode) {
                UserRequestManager.sendVoiceCodeForLogin(mParent, userAccount, getSmsCodeListener);
            } else {
                UserRequestManager.sendSmsCodeForLogin(mParent, userAccount, getSmsCodeListener);
            }
        }
    }


    /**
     * One listener serves both SMS and voice requests; it reads isVoiceCode, which holds the kind
     * of the most recent request.
     */
    IHttpRequestListener<Boolean> getSmsCodeListener = new IHttpRequestListener<Boolean>() {
        @Override
        public void onSuccess(Boolean aBoolean, List<Boolean> list, String rawResult) {
            mParent.cancelProgressDialog();
            SharedPreferencesUtil.setData(UserContants.XML_GET_SMSCODE_TIME, System.currentTimeMillis());
            SharedPreferencesUtil.setData(UserContants.XML_GET_SMSCODE_PHONE, userAccount);
            //获取验证码成功后开始倒计时
            mc = new MyCount(61000, 1000);
            mc.start();
            // Setting the flag and then recomputing locks both request buttons for the countdown.
            isVerificationCodeSending = true;
            setVerificationCodeButtonEnable();
            if (isVoiceCode) {
                showVoiceVerificationDialog();
            }
        }

        @Override
        public void onFail(String errorCode, String errorMessage) {
            mParent.cancelProgressDialog();
            // The fallback text depends on whether the failed request was for a voice code or an
            // SMS code.
            errorMessage = TextUtils.isEmpty(errorMessage) ?
                    (getString(isVoiceCode ? R.string.wellebex_user_send_voice_code_fail_hint : R.string.wellebex_user_send_smscode_fail_hint)) : errorMessage;
            ToastUtil.showCustomToast(mParent, errorMessage);
            // A failure unlocks both buttons again, provided the phone is still valid.
            isVerificationCodeSending = false;
            setVerificationCodeButtonEnable();
        }
    };

    /**
     * 获取验证码的按钮是否可点
     */
    void setVerificationCodeButtonEnable() {
        // Uses the userAccount field, not the live text, so the result follows whichever method
        // last read the field.
        boolean enable = !isVerificationCodeSending && StringUtil.vaildPhone(userAccount);
        sendVerifCodeBtn.setEnabled(enable);
        voiceCodeBtn.setEnabled(enable);
    }

    /**
     * 显示语音验证码的提示框
     */
    private void showVoiceVerificationDialog() {
        // A light, non-cancelable dialog with only an OK button, showing the current hotline
        // value.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.theme(Theme.LIGHT);
        builder.cancelable(false);
        builder.content(getString(R.string.wellebex_user_recv_voice_code_hint, voiceDisplayPhoneNo));
        builder.positiveText(R.string.wellebex_dialog_ok);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.show();
    }

    /**
     * 查询语音验证码显示号码
     */
    public void getVoiceDisplayPhoneNo() {
        // The cached value is used when present; otherwise the hotline is requested.
        String phone = SharedPreferencesUtil.getXmlStringData("voiceVerificationHotLine");
        if (TextUtils.isEmpty(phone)) {
            requestHotline();
        } else {
            voiceDisplayPhoneNo = phone;
        }
    }

    /**
     * 请求语音验证码热线
     */
    private void requestHotline() {
        // startProgress and endProgress from the base fragment wrap the request, and both outcomes
        // end it.
        startProgress();
        SystemRequestManager.requestVoiceVerificationPhone(mParent, new IHttpRequestListener<VoiceDisplayPhoneNo>() {
            @Override
            public void onSuccess(VoiceDisplayPhoneNo phone, List<VoiceDisplayPhoneNo> list, String s) {
                endProgress();
                // A null or empty answer restores the default; only a non-empty number is saved,
                // so later screens read it from preferences and skip the request. On failure the
                // current value is kept.
                voiceDisplayPhoneNo = phone == null ? null : phone.getVoiceDisplayPhoneNo();
                if (TextUtils.isEmpty(voiceDisplayPhoneNo)) {
                    voiceDisplayPhoneNo = "12345678900";
                } else {
                    SharedPreferencesUtil.setData("voiceVerificationHotLine", voiceDisplayPhoneNo);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                endProgress();
            }
        });
    }


    /**
     * 隐藏软键盘
     */
    private void hideSoftInputFromWindow() {
        // The decor view's window token identifies the window whose keyboard is hidden; a null
        // manager is skipped.
        InputMethodManager manager = (InputMethodManager) mParent.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(mParent.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from touching views after the
        // fragment is destroyed.
        if (mc != null) {
            mc.cancel();
        }
    }

    /**
     * A non-static inner class, so its callbacks update the fragment's flag, buttons and
     * preferences directly.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            isVerificationCodeSending = false;
            setVerificationCodeButtonEnable();
            sendVerifCodeBtn.setText(getString(R.string.wellebex_user_register_send_sms));
            // Clears the same keys that a successful request wrote, once the countdown ends.
            SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_TIME);
            SharedPreferencesUtil.clearXmlDataByKey(UserContants.XML_GET_SMSCODE_PHONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the milliseconds, for example 45300 ms appends "45" to the
            // send label.
            sendVerifCodeBtn.setText(getString(R.string.wellebex_user_register_send_sms) + millisUntilFinished / 1000);

        }
    }

    public CharSequence getUserAccount() {
        // Returns null until the user has edited the account field; after that it returns the
        // field's current text.
        return !isTextChanged ? null : userCeAccount.getText();
    }
}
