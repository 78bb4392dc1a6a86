/*
 * Sends the credit medical requests. Each method builds its URL from the current hospital id, the
 * shared business code and its own sub code, then fills a BaseJSONObject with its arguments. It
 * posts that through CloudUtil.ajaxPost, using the header from getRestRequestHeader(true) and the
 * base security config. The caller's listener is wrapped in a CommonCallBack that serves as the
 * network-level listener, and the class argument tells the parser which type to produce.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.creditmedical.CreditAuthPayRes;
import com.wellebex.netbus.a1.response.creditmedical.CreditUserAuthHosRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.util.HashMap;

/**
 * 信用就医请求：医院开通/取消、就诊人授信、授权支付的同意/拒绝
 */
public class CreditMedicalRequestManager extends BaseRequestManager {

    /**
     * Every request in this class uses this business code; only the sub code changes.
     */
    private static final String BUS_80410 = "80410";// 信用就医
    private static final String SUB_CODE_101 = "101";// 医院列表（未开通/已开通）
    private static final String SUB_CODE_102 = "102";// 开通或取消医院的信用就医
    private static final String SUB_CODE_103 = "103";// 就诊人列表（含授信状态）
    private static final String SUB_CODE_104 = "104";// 就诊人授信
    private static final String SUB_CODE_105 = "105";// 取消就诊人授信
    private static final String SUB_CODE_106 = "106";// 查询就诊人在医院的信用就医状态
    private static final String SUB_CODE_107 = "107";// 同意授权支付
    private static final String SUB_CODE_108 = "108";// 拒绝授权支付

    /**
     * 信用就医医院列表，data 为 {"unBindHoses":[...],"boundHoses":[...]}
     */
    public static void getCreditMedicalHosRes(Context context, IHttpRequestListener<HashMap<String, JSONArray>> listener) {
        // The hospital id in the URL comes from WellebexServerManager, not from the caller.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_80410, SUB_CODE_101);
        BaseJSONObject params = new BaseJSONObject();
        // No fields are added, but the empty object is still sent as a POST body because params is
        // not null. HashMap.class is the parse target.
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), HashMap.class, getBaseSecurityConfig());
    }

    /**
     * 开通或取消医院的信用就医
     *
     * @param authFlag 1开通，0取消
     */
    public static void openOrCancleHosCreditAuth(Context context, int authFlag, long hosId, IHttpRequestListener<String> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_80410, SUB_CODE_102);
        BaseJSONObject params = new BaseJSONObject();
        // authFlag is sent as a plain int, and values other than 1 and 0 are not rejected here.
        params.put("authFlag", authFlag);
        params.put("hosId", hosId);
        // String.class makes the parser hand back the data as a string.
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), String.class, getBaseSecurityConfig());
    }

    /**
     * 当前用户的就诊人列表，带每个就诊人的授信状态(cmAuthFlag)
     */
    public static void getPatientListRes(Context context, IHttpRequestListener<PatientRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_80410, SUB_CODE_103);
        BaseJSONObject params = new BaseJSONObject();
        // PatientRes.class is the parse target, matching the listener's type.
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), PatientRes.class, getBaseSecurityConfig());
    }

    /**
     * 就诊人授信
     */
    public static void creditMedicalPatientAuth(Context context, Long patId, IHttpRequestListener<String> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_80410, SUB_CODE_104);
        BaseJSONObject params = new BaseJSONObject();
        // patId is passed on without checks. Unlike checkPatientHosCreditState, an id of 0 or less
        // is not turned into null here.
        params.put("patId", patId);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), String.class, getBaseSecurityConfig());
    }

    /**
     * 取消就诊人授信
     */
    public static void removePatientCreditAuth(Context context, Long patId, IHttpRequestListener<String> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_80410, SUB_CODE_105);
        BaseJSONObject params = new BaseJSONObject();
        // Same body as the grant request; only the sub code differs.
        params.put("patId", patId);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), String.class, getBaseSecurityConfig());
    }

    /**
     * 查询就诊人在医院的信用就医状态（用户是否开通该院、就诊人是否授信）
     */
    public static void checkPatientHosCreditState(Context context, long hosId, long patId, IHttpRequestListener<CreditUserAuthHosRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_80410, SUB_CODE_106);
        BaseJSONObject params = new BaseJSONObject();
        // Ids of 0 or less are put as null instead of a number. For example, hosId 0 with patId 42
        // sends hosId null and patId 42.
        params.put("hosId", hosId <= 0 ? null : hosId);
        params.put("patId", patId <= 0 ? null : patId);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), CreditUserAuthHosRes.class, getBaseSecurityConfig());
    }

    /**
     * 同意授权支付
     *
     * @param pprId 授权支付记录ID
     */
    public static void agreeCreditMedicalPay(Context context, Long pprId, IHttpRequestListener<CreditAuthPayRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_80410, SUB_CODE_107);
        BaseJSONObject params = new BaseJSONObject();
        params.put("pprId", pprId);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), CreditAuthPayRes.class, getBaseSecurityConfig());
    }

    /**
     * 拒绝授权支付
     *
     * @param pprId 授权支付记录ID
     */
    public static void rejectCreditMedicalPay(Context context, Long pprId, IHttpRequestListener<CreditAuthPayRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_80410, SUB_CODE_108);
        BaseJSONObject params = new BaseJSONObject();
        // Same body and reply type as agreeCreditMedicalPay; only sub code 108 marks the request
        // as a refusal.
        params.put("pprId", pprId);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), CreditAuthPayRes.class, getBaseSecurityConfig());
    }
}
