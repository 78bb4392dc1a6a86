/*
 * Posts revisit-module requests for card orders, card and customer-service details, consultation
 * service records and reminder details. Each method builds its URL with
 * WellebexUrlManager.getPublicRestBusUrl from the server hospital id, a service code and a
 * business code. It puts its arguments into a BaseJSONObject without checking them and sends it
 * through CloudUtil.ajaxPost with the inherited header and security config. Results arrive
 * asynchronously through a CommonCallBack wrapping the listener, parsed into the class named in
 * the call. No state is shared between methods.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.doctor.DocServiceDetailRes;
import com.wellebex.netbus.a1.response.revisit.CusServiceDetailRes;
import com.wellebex.netbus.a1.response.revisit.RemindRevisitRes;
import com.wellebex.netbus.a1.response.revisit.RevisiCardDetailRes;
import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 复诊模块Api
 *
 */
public class RevisitRequestManager extends BaseRequestManager {

    //创建复诊卡订单
    public static void createRevisitCardOrderList(Context context, Long docId, Integer cardType, Long dcbsId, IHttpRequestListener<RevisitCardRes> listener) {

        // This order request is the only one here under service "80240", business code "110".
        String serverUrl = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "80240","110");
        BaseJSONObject params = new BaseJSONObject();
        // The boxed ids and cardType are passed to put unchanged, so a null argument is not
        // filtered out.
        params.put("docId",docId);
        params.put("cardType",cardType);
        params.put("dcbsId",dcbsId);//套餐Id
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context, new CommonCallBack(listener), RevisitCardRes.class, getBaseSecurityConfig());
    }

    //复诊卡明细接口
    public static void getOnlineRevisitDetailRes(Context context, String dcbId, Long docId,IHttpRequestListener<RevisiCardDetailRes> listener) {
        // Card detail and customer service both use service "90060" and send the same dcbId and
        // docId body. Only the business code ("230" here, "200" below) and the parsed response
        // class differ.
        String serverUrl = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90060","230");
        BaseJSONObject params = new BaseJSONObject();
        params.put("dcbId", dcbId);
        params.put("docId",docId);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context, new CommonCallBack(listener), RevisiCardDetailRes.class, getBaseSecurityConfig());
    }

    //客服服务
    public static void getCustomServiceRes(Context context, String dcbId, Long docId, IHttpRequestListener<CusServiceDetailRes> listener){
        String serverUrl = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90060","200");
        BaseJSONObject params = new BaseJSONObject();
        params.put("dcbId", dcbId);
        params.put("docId",docId);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context, new CommonCallBack(listener), CusServiceDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * 查询会诊服务记录
     * @param context
     * @param docId 医生Id
     * @param bizId 会诊申请单Id
     * @param bizType 会诊类型
     * @param listener 回调
     */
    public static void getConsServiceDetailRes(Context context, Long docId, String bizId, String bizType, IHttpRequestListener<DocServiceDetailRes> listener){
        // Service "90180", business code "109". docId, bizId and bizType are passed to put as
        // given, with no null checks.
        String serverUrl = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180","109");
        BaseJSONObject params = new BaseJSONObject();
        params.put("docId",docId);
        params.put("bizId",bizId);
        params.put("bizType",bizType);

        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context, new CommonCallBack(listener), DocServiceDetailRes.class, getBaseSecurityConfig());
    }

    //复诊消息详情
    public static void getRevisitDetailRes(Context context, Long remindId, IHttpRequestListener<RemindRevisitRes> listener){
        // Only the reminder id is sent, under service "90340", business code "120".
        String serverUrl = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90340","120");
        BaseJSONObject params = new BaseJSONObject();
        params.put("remindId", remindId);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context, new CommonCallBack(listener), RemindRevisitRes.class, getBaseSecurityConfig());
    }

}
