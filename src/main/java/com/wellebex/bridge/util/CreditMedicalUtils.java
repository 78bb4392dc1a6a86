/*
 * Supports credit-based visits. It asks the user to complete patient details and opens the
 * add-patient screen in completion mode, and it launches the credit authorization screen through a
 * URI scheme. It also confirms granting or removing a patient's credit authorization before
 * sending the matching request. Those request results close the progress dialog and reach the
 * caller's optional listener first, and only then post a patient refresh event and show a toast.
 * The service introduction URL is fetched as a personalized parameter, kept both in a static field
 * and in shared preferences, and shown in a CreditIntroDialog. The public dialog methods read
 * preferences first and fall back to requestCreditIntro only when nothing is stored.
 */
package com.wellebex.bridge.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.dialog.CreditIntroDialog;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.CreditMedicalRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.creditmedical.CreditUserAuthHosRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Every member is static; the cached introduction URL is the only state, and it is shared by all
 * callers in the process.
 */
public class CreditMedicalUtils {

    /**
     * Serves both as the parameter name sent to the server and as the shared-preferences key, so
     * the URL that requestCreditIntro saves is the one that showCreditMedicalHintDialog later
     * reads.
     */
    private static final String CDT_SERVICE_INTRO = "CDT_USER_GUIDE_URL"; // 信用就诊服务介绍url
    public static final String CDT_USE_TIPS_ICON_URL = "CDT_USE_TIPS_ICON_URL"; // 使用说明icon的dnUrl
    /**
     * Stays null or empty until a request returns a non-empty value, and until then every
     * requestCreditIntro call goes back to the server. It lasts only as long as the process, while
     * the preference copy survives restarts.
     */
    private static String creditIntroUrl; // 缓存信用就诊服务介绍url


    /**
     * 就诊人信息完善弹出框（非编辑就诊人时）
     */
    public static void showToPerfectDialog(final Context context, final PatientRes patientRes, final Long hosId, final String hosName, final String hosLogo) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_patient_perfect_info_hint);
        builder.positiveText(R.string.wellebex_patient_to_perfect);
        builder.negativeText(R.string.wellebex_dialog_cancel);
        builder.positiveColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        // Only the positive button has a callback. It dismisses this dialog itself and then opens
        // the add-patient screen with the same arguments it was given.
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
                startToAddPatientActivity(context, patientRes, hosId, hosName, hosLogo);
            }
        });
        builder.show();
    }

    /**
     * 就诊人信息完善跳转
     *
     * @param context
     * @param patientRes
     * @param hosId
     * @param hosName
     * @param hosLogo
     */
    public static void startToAddPatientActivity(Context context, PatientRes patientRes, Long hosId, String hosName, String hosLogo) {
        // The mode and patient extras are keyed by full class names, so the receiving screen must
        // read them under those same names. hosId is a boxed Long and may be passed as null.
        Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_ADD_A1.val());
        intent.putExtra("hosId", hosId);
        intent.putExtra("hosName", hosName);
        intent.putExtra("hosLogo", hosLogo);
        intent.putExtra(PatientEnums.PatientAddMode.class.getName(), PatientEnums.PatientAddMode.PERFECT);
        intent.putExtra(PatientRes.class.getName(), patientRes);
        context.startActivity(intent);
    }

    /**
     * 同意授信
     * @param context
     * @param hosId
     * @param userAuthHosRes
     */
    public static void gotoAlipayAuth(WellebexBaseActivity context, long hosId, CreditUserAuthHosRes userAuthHosRes) {
        // Any failure to resolve the scheme or start the activity is logged, and the tap then
        // does nothing.
        try {
            // The scheme comes from StringUtil. The resulting ACTION_VIEW intent carries the
            // hospital id, the auth record keyed by its class name, and autoAuthPatient set to
            // true.
            String scheme = StringUtil.getAuthCreditScheme();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            intent.putExtra("autoAuthPatient", true);
            intent.putExtra("hosId", hosId);
            intent.putExtra(CreditUserAuthHosRes.class.getName(), userAuthHosRes);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("CreditMedicalUtils", "gotoAlipayAuth failed", e);
        }
    }

    /**
     * 授信/取消授信就诊人弹窗
     *
     * @param patId                   就诊人id
     * @param isCreditMedicalAuth     是否是授信操作（true授信，false取消授信）
     * @param isNeedRefreshPatient    是否需要刷新就诊人（true刷，false不刷）
     * @param httpRequestListener     回调监听（无需回调传null）
     */
    public static void showCreditMedicalAuthDialog(final WellebexBaseActivity context, final Long patId, final boolean isCreditMedicalAuth, final boolean isNeedRefreshPatient,
                                                   final IHttpRequestListener<String > httpRequestListener) {
        // The message and positive label switch on isCreditMedicalAuth. No request is sent unless
        // the user taps the positive button.
        new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .content(isCreditMedicalAuth ? R.string.wellebex_creditmedical_dialog_content_auth : R.string.wellebex_creditmedical_dialog_content_cancel_auth)
                .positiveText(isCreditMedicalAuth ? R.string.wellebex_creditmedical_dialog_auth : R.string.wellebex_creditmedical_dialog_cancel_auth)
                .negativeText(R.string.wellebex_dialog_cancel)
                .positiveColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                .negativeColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_negative))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        creditMedicalAuthOrCancel(context, patId, isCreditMedicalAuth, isNeedRefreshPatient, httpRequestListener);
                    }
                })
                .show();
    }

    /**
     * 授信／取消授信操作
     *
     * @param context                 上下文
     * @param patId                   就诊人id
     * @param isCreditMedicalAuth     true授信，false取消授信
     * @param isNeedRefreshPatient    是否需要刷新就诊人列表 true刷 false不刷
     * @param callbackListener        为null得话无回调
     */
    public static void creditMedicalAuthOrCancel(final WellebexBaseActivity context, Long patId,  final boolean isCreditMedicalAuth,
                                                 final boolean isNeedRefreshPatient, final IHttpRequestListener<String> callbackListener) {
        // The progress dialog is cancelled at the start of both onSuccess and onFail, so it is
        // already gone when the caller's listener runs.
        context.showProgressDialog(context);
        IHttpRequestListener<String> httpRequestListener = new IHttpRequestListener<String>() {
            @Override
            public void onSuccess(String data, List<String> dataList, String info) {
                context.cancelProgressDialog();
                // The caller's listener runs before the refresh event and the toast, so its own
                // handling comes first.
                if(callbackListener != null) {
                    callbackListener.onSuccess(data, dataList, info);
                }
                if(isNeedRefreshPatient) { // 通知就诊人刷新列表界面和就诊人详情界面
                    EventBus.getDefault().post(new PatientRefreshEvent(1));
                }
                if(isCreditMedicalAuth){
                    ToastUtil.showCustomToast(context, R.string.wellebex_credit_medical_agree_auth_success_toast);
                }else{
                    ToastUtil.showCustomToast(context, R.string.wellebex_credit_medical_remove_auth_success_toast);
                }
            }

            @Override
            public void onFail(String kind, String info) {
                context.cancelProgressDialog();
                if(callbackListener != null) {
                    callbackListener.onFail(kind, info);
                }
                // On failure, the server's info text is shown as a toast even when a caller
                // listener has already received it.
                ToastUtil.showCustomToast(context, info);
            }
        };
        // Both branches share the same wrapped listener and differ only in which request manager
        // call they make.
        if(isCreditMedicalAuth){// 授信
            CreditMedicalRequestManager.creditMedicalPatientAuth(context, patId, httpRequestListener);
        } else {// 取消授信
            CreditMedicalRequestManager.removePatientCreditAuth(context, patId, httpRequestListener);
        }
    }

    /**
     * 请求信用就诊服务介绍url
     * @param context
     */
    public static void requestCreditIntro(WellebexBaseActivity context, final IHttpRequestTimeListener<PersonalizedParamsRes> httpRequestTimeListener) {
        // 若已请求过，直接返回缓存的url；否则请求并缓存
        if(!TextUtils.isEmpty(creditIntroUrl)){
            // A cached URL is wrapped in a new PersonalizedParamsRes so callers get the same shape
            // as a server reply. The list, time and info arguments are all null on this path.
            if(httpRequestTimeListener != null){
                PersonalizedParamsRes data = new PersonalizedParamsRes();
                data.setParamValue(creditIntroUrl);
                httpRequestTimeListener.onSuccess(data, null, null, null, null);
            }
        } else {
            SystemRequestManager.getPersonalizedParamsRes(context, CDT_SERVICE_INTRO, new IHttpRequestTimeListener<PersonalizedParamsRes>() {
                @Override
                public void onSuccess(PersonalizedParamsRes data, List<PersonalizedParamsRes> dataList, String now, String info, String hosTime) {
                    // A null reply resets the static cache, so the next call requests again. Only
                    // a non-empty value is written to preferences, so any URL stored earlier is
                    // left untouched otherwise.
                    creditIntroUrl = data == null ? null : data.getParamValue();
                    if(!TextUtils.isEmpty(creditIntroUrl)){
                        SharedPreferencesUtil.setData(CDT_SERVICE_INTRO, creditIntroUrl);// 缓存url
                    }
                    if(httpRequestTimeListener != null){
                        httpRequestTimeListener.onSuccess(data, dataList, now, info, hosTime);
                    }
                }

                @Override
                public void onFail(String kind, String info) {
                    // Failures are passed through without changing the static cache or the stored
                    // preference.
                    if(httpRequestTimeListener != null){
                        httpRequestTimeListener.onFail(kind, info);
                    }
                }
            });
        }
    }


    /**
     * 显示信用就诊服务介绍弹窗（网络未请求到url需弹出加载dialog）
     * @param context
     */
    public static void showCreditMedicalHintDialog(final WellebexBaseActivity context) {
        // Delegates with no click listener for the dialog.
        showCreditMedicalHintDialog(context, null);
    }

    /**
     * 显示信用就诊服务介绍弹窗（网络未请求到url需弹出加载dialog）
     *
     * @param context
     */
    public static void showCreditMedicalHintDialog(final WellebexBaseActivity context, final View.OnClickListener clickListener) {
        // Shared preferences are checked first, so a URL saved in an earlier run opens the dialog
        // at once without a request.
        String url = SharedPreferencesUtil.getXmlStringData(CDT_SERVICE_INTRO);
        if(TextUtils.isEmpty(url)){
            // The progress dialog covers only the network path and is cancelled on either outcome.
            context.showProgressDialog(context);
            requestCreditIntro(context, new IHttpRequestTimeListener<PersonalizedParamsRes>() {
                @Override
                public void onSuccess(PersonalizedParamsRes data, List<PersonalizedParamsRes> dataList, String info, String oper, String hosTime) {
                    context.cancelProgressDialog();
                    // Uses the static creditIntroUrl, which requestCreditIntro has just set or
                    // already held, rather than the data argument.
                    showCreditMedicalHintDialog(context, creditIntroUrl, clickListener);
                }
                @Override
                public void onFail(String kind, String info) {
                    context.cancelProgressDialog();
                    // On failure no dialog is shown, only the server's message.
                    ToastUtil.showCustomToast(context, info);
                }
            });
        } else{
            showCreditMedicalHintDialog(context, url, clickListener);
        }
    }

    /**
     * 显示信用就诊服务介绍弹窗
     * @param context
     * @param url
     */
    private static void showCreditMedicalHintDialog(Context context, String url, View.OnClickListener clickListener){
        // Both public variants end here, and the URL and optional click listener are passed to the
        // dialog unchanged.
        CreditIntroDialog dialog = new CreditIntroDialog(context, url, clickListener);
        dialog.show();
    }


}
