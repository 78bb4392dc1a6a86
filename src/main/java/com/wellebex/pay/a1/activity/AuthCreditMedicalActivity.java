/*
 * Runs a hospital credit-medical authorization through the Alipay app and reports the result in a
 * global EventBus event when the screen closes. initLayout checks that Alipay can be resolved and
 * reads the hospital from the intent. It fetches the callback URL once, keeping it in a static
 * field shared by all instances, then requests a signed URL and opens it in Alipay. Alipay comes
 * back through onNewIntent, whose query parameters set status and authHosId. On success the
 * hospital authorization is confirmed and the patient list is read, then either a patient is
 * authorized automatically or the user is offered the patient-authorization screen; every path
 * ends in finish(), which posts the event.
 */
package com.wellebex.pay.a1.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.CreditMedicalActionContants;
import com.wellebex.bridge.event.CreditAuthEvent;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.CreditMedicalRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.creditmedical.CreditUserAuthHosRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;
import com.wellebex.pay.a1.request.PayRequestManager;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.response.PaySignatureRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

/**
 * 信用就医授权界面
 */
public class AuthCreditMedicalActivity extends WellebexBaseActivity {
    /**
     * Static, so once any instance has fetched it, later instances skip requestCallUrl and sign
     * straight away; if the server returned no value it stays null and the next launch asks again.
     */
    private static String CALL_URL;// 回调url

    /**
     * Request code for the patient-authorization screen; onActivityResult closes this screen for
     * any result carrying it.
     */
    private final int patientAutRequestCode = 10;
    /**
     * Shared limit for the three counters below. Each counter is incremented before its request
     * and compared with <=, so a failing request is sent four times: counts 1, 2 and 3 retry, and
     * count 4 finishes.
     */
    private final int maxRequestCount = 3;
    /**
     * The retry counters are never reset, so retries for a later callback in the same instance
     * continue from the earlier totals.
     */
    private int refreshCount;
    private int patientCount;
    private int autoAuthCount;

    protected long hosId;// 医院id
    protected String hosName;// 医院名称
    protected String hosLogo;// 医院Logo
    /**
     * When true, a successful hospital authorization goes straight on to authorize the patient in
     * userAuthHosRes without asking the user.
     */
    private boolean isAutoAuthPatient;
    /**
     * Carried in the final event; it is set from the signing error message or from the sub_msg
     * callback parameter.
     */
    private String authMsg;

    private CreditUserAuthHosRes userAuthHosRes;// 授权医院实体
    /**
     * Stays 0 unless the callback reports success with a parsable hosId; 0 means no hospital
     * refresh is made.
     */
    private long authHosId = 0L;// 成功授权的医院的id
    /**
     * Starts as CANCEL, so closing before any result arrives, for example when hosId is missing,
     * reports a cancellation.
     */
    private CreditAuthEvent.CreditAuthStatus status = CreditAuthEvent.CreditAuthStatus.CANCEL;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_auth_credit_medical_a1;
    }

    /**
     * Uses -1 as the marker for a missing hosId and returns false only in that case; the other
     * extras may be null.
     */
    private boolean getBundleData() {
        Intent intent = getIntent();
        isAutoAuthPatient = intent.getBooleanExtra("autoAuthPatient", false);
        userAuthHosRes = intent.getParcelableExtra(CreditUserAuthHosRes.class.getName());
        hosId = intent.getLongExtra("hosId", -1L);
        hosName = intent.getStringExtra("hosName");
        hosLogo = intent.getStringExtra("hosLogo");
        return hosId != -1L;
    }

    @Override
    protected void initLayout() {
        // When Alipay is missing, its download page is opened in a browser and the screen closes,
        // reporting CANCEL.
        if (!checkAliPayInstalled()) {
            startAlipayAppDownloadWeb();
            this.finish();
        } else if (getBundleData()) {
            if (CALL_URL == null) {
                // 请求信用就医支付宝回调地址
                requestCallUrl(true);
            } else {
                authCredit();// 授权信用就医
            }
        } else {
            finish();
        }
    }

    /**
     * 启动支付宝下载页
     */
    private void startAlipayAppDownloadWeb() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("https://ds.alipay.com");
            intent.setData(uri);
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测支付宝是否安装 如果安装了支付宝,返回true
     */
    public boolean checkAliPayInstalled() {
        boolean result = true;
        try {
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ComponentName componentName = intent.resolveActivity(getPackageManager());
            result = componentName != null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    private void authCredit() {
        showProgressDialog(this);
        // 拼接回调地址
        String refUrl = String.format("%s://credit_medical?%s=%s", StringUtil.getAuthCreditScheme(), "hosId", String.valueOf(hosId));
        IHttpRequestListener<PaySignatureRes> signListener = new IHttpRequestListener<PaySignatureRes>() {
            @Override
            public void onSuccess(PaySignatureRes data, List<PaySignatureRes> dataList,
                                  String html) {
                cancelProgressDialog();
                // A blank or missing sign URL, or one that no activity can open, ends the flow as
                // FAIL; otherwise this screen stays open and waits for onNewIntent.
                String url = data == null ? null : data.getSign();
                if (!Handler_String.isBlank(url)) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(
                                "android.intent.action.VIEW", uri);
                        AuthCreditMedicalActivity.this.startActivity(intent);
                    } catch (Exception ex) {
                        status = CreditAuthEvent.CreditAuthStatus.FAIL;
                        finish();
                    }
                } else {
                    status = CreditAuthEvent.CreditAuthStatus.FAIL;
                    finish();
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                authMsg = errMsg;
                status = CreditAuthEvent.CreditAuthStatus.FAIL;
                finish();
            }
        };
        // CALL_URL can be null here when the parameter request returned no value.
        PayRequestManager.doUserSignRes(
                AuthCreditMedicalActivity.this, hosId,
                PayBizType.Register.getCode(), refUrl, CALL_URL,
                PayResourceType.YunHos.getCode(), PayChannel.AliCreditPay.getCode(),
                signListener);
    }

    /**
     * 请求信用就医支付宝回调地址
     */
    private void requestCallUrl(final boolean isNeedSign) {
        showProgressDialog(this);
        SystemRequestManager.getPersonalizedParamsRes(this, "CDT_HOS_AUTH_CALLBACK", new IHttpRequestTimeListener<PersonalizedParamsRes>() {
            @Override
            public void onSuccess(PersonalizedParamsRes personalizedParamsRes, List<PersonalizedParamsRes> list, String kind, String errMsg, String html) {
                CALL_URL = personalizedParamsRes == null ? null : personalizedParamsRes.getParamValue();
                if (isNeedSign) {
                    authCredit();
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                status = CreditAuthEvent.CreditAuthStatus.FAIL;
                finish();
            }
        });
    }

    @Override
    protected void dialogCancelEvent(Context context) {
        super.dialogCancelEvent(context);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Reset first so that a failed parse cannot reuse a hosId from an earlier callback.
            authHosId = 0L;
            Uri params = intent.getData();
            String subCode = params.getQueryParameter("sub_code");//user.OPERATION_CANCEL
            String signTime = params.getQueryParameter("sign_time");
            String queryMsg = params.getQueryParameter("msg");//SUCCESS
            authMsg = params.getQueryParameter("sub_msg");
            if ("user.OPERATION_CANCEL".equals(subCode)) {
                status = CreditAuthEvent.CreditAuthStatus.CANCEL;
            } else {
                if ("SUCCESS".equals(queryMsg) || !TextUtils.isEmpty(signTime)) {
                    status = CreditAuthEvent.CreditAuthStatus.SUCCESS;
                    authHosId = Long.valueOf(params.getQueryParameter("hosId"));
                } else {
                    status = CreditAuthEvent.CreditAuthStatus.FAIL;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (authHosId != 0) {
            refreshAuthStatus(authHosId);
        } else {
            finish();
        }
    }

    // 刷新授权状态
    private void refreshAuthStatus(final long hosId) {
        refreshCount++;
        showProgressDialog(this);
        CreditMedicalRequestManager.openOrCancleHosCreditAuth(this, 1, hosId, new IHttpRequestListener<String>() {
            @Override
            public void onSuccess(String s, List<String> list, String s1) {
                // 医院授权成功之后，主动拉取一次患者的授权状态，查看患者是否已经授权
                getPatientListData();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                if (refreshCount <= maxRequestCount) {
                    refreshAuthStatus(hosId);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 获取患者列表（查看患者是否已授权）
     */
    private void getPatientListData() {
        patientCount++;
        CreditMedicalRequestManager.getPatientListRes(this, new IHttpRequestListener<PatientRes>() {
            @Override
            public void onSuccess(PatientRes patientRes, List<PatientRes> patientReses, String html) {
                cancelProgressDialog();
                // With auto-authorization, the fetched list is not consulted. Only a
                // userAuthHosRes whose patient is not yet authorized and has a non-zero patId gets
                // authorized.
                if (isAutoAuthPatient) {
                    if (userAuthHosRes != null && !userAuthHosRes.isCmAuthFlag() && userAuthHosRes.getPatId() != 0L) {
                        autoAuthPatient(userAuthHosRes.getPatId());// 为刚授权成功的医院的患者自动授权
                    } else {
                        finish();
                    }
                } else {
                    // 在医院授权成功之后，如果没有已授权的患者应该弹窗提示
                    boolean isHasPatAuth = false;
                    // Otherwise the dialog appears only if no patient in the list has cmAuthFlag
                    // set; a null or empty list counts as none.
                    if (!Handler_Verify.isListTNull(patientReses)) {
                        for (PatientRes pat : patientReses) {
                            if (!isHasPatAuth && pat.getCmAuthFlag()) {
                                isHasPatAuth = true;
                                break;
                            }
                        }
                    }
                    if (!isHasPatAuth) {// 没有授权的患者
                        showGotoPatientAuthDialog();
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                // patientCount limits these retries the same way as the other counters.
                if (patientCount <= maxRequestCount) {
                    getPatientListData();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 自动授权患者
     */
    public void autoAuthPatient(final Long patId) {
        autoAuthCount++;
        showProgressDialog(this);
        IHttpRequestListener<String> listener = new IHttpRequestListener<String>() {
            @Override
            public void onSuccess(String t, List<String> list, String html) {
                cancelProgressDialog();
                userAuthHosRes.setCmAuthFlag(true);
                finish();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                if (autoAuthCount <= maxRequestCount) {
                    autoAuthPatient(patId);
                } else {
                    finish();
                }
            }
        };
        CreditMedicalRequestManager.creditMedicalPatientAuth(this, patId, listener);
    }

    /**
     * 显示去患者授权页面的dialog
     */
    private void showGotoPatientAuthDialog() {
        // hosId is -1 only if the intent lacked it, which already ended the screen in initLayout.
        if (hosId == -1L) {
            finish();
        } else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.theme(Theme.LIGHT);
            builder.content(R.string.wellebex_creditmedical_goto_pat_auth_dialog_hint);
            builder.positiveText(R.string.wellebex_creditmedical_goto);
            builder.negativeText(R.string.wellebex_dialog_cancel);
            builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
            builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
            builder.cancelable(false);
            builder.autoDismiss(false);
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    Intent intent = new Intent(CreditMedicalActionContants.ACTION_CREDITMEDICAL_Auth_A1.val());
                    intent.putExtra("isReadReportEntry", true);
                    intent.putExtra("hosId", hosId);
                    intent.putExtra("hosName", hosName);
                    intent.putExtra("hosLogo", hosLogo);
                    startActivityForResult(intent, patientAutRequestCode);
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    super.onNegative(dialog);
                    dialog.dismiss();
                }
            });

            MaterialDialog dialog = builder.show();
            // Set after show so that any dismissal ends the flow.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }

    }

    @Override
    public void finish() {
        EventBus.getDefault().post(new CreditAuthEvent(status, authMsg, authHosId, userAuthHosRes));//发个全局消息
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == patientAutRequestCode) {
            finish();
        }
    }
}
