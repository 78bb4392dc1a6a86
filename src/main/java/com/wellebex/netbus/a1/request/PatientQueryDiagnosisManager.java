/*
 * Sends the diagnosis search, passing the user's text under the key searchKey. Both methods use
 * group 90120 with method 100 and read the reply as PatientDiagnosisListRes. They differ only in
 * how the URL is built: getPatientQueryDiagnosisRes uses BridgeUtil's doctor-version builder, and
 * getPatientSearchData uses its patient-disease builder, both keyed by the context.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.search.PatientDiagnosisListRes;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 搜索诊断
 * 
 */
public class PatientQueryDiagnosisManager extends BaseRequestManager {

    /**
     描述:搜索诊断
     接口:I90120100
     */
    public static void getPatientQueryDiagnosisRes(Context context, String query, IHttpRequestListener<PatientDiagnosisListRes> listener) {
        String requestUrl = BridgeUtil.getDoctorVersionRestBusUrl(context, "90120", "100");
        BaseJSONObject jsonObject = new BaseJSONObject();
         jsonObject.put("searchKey", query);
        CloudUtil.ajaxPost(requestUrl, jsonObject, getRestRequestHeader(true), context, new CommonCallBack(listener), PatientDiagnosisListRes.class, getBaseSecurityConfig());
    }
    /**
     消息ID: I90120100
     描述: 搜索诊断接口
     */
    public static void getPatientSearchData(Context context,String query, IHttpRequestListener<PatientDiagnosisListRes> listener) {
        // The body and reply type match the method above, and only the URL builder differs. Choose
        // the method by which service should answer the search.
        String host = BridgeUtil.getPatientDiseaseRestBusUrl(context, "90120", "100");
        BaseJSONObject obj = new BaseJSONObject();
         obj.put("searchKey", query);
        CloudUtil.ajaxPost(host, obj, getRestRequestHeader(true), context,
                new CommonCallBack(listener), PatientDiagnosisListRes.class, getBaseSecurityConfig());
    }
}
