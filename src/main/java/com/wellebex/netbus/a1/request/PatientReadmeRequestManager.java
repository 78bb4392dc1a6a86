/*
 * Submits a patient's case description to group 80340, method 100, for the current hospital. The
 * PatientReadmediscRes reply is handed to the listener through CommonCallBack.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.patientreadme.PatientReadmediscRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 病历描述
 * 
 */
public class PatientReadmeRequestManager extends BaseRequestManager {


    /**
     消息ID: 80340100
     描述: 提交病例描述
     */
    public static void getPatientReadmeDesRes(Context context, Long patId, String disease, String allergic, String symptom, String diseaseTime, String picUrlList, Integer relatedType, IHttpRequestListener<PatientReadmediscRes> listener) {
        String host = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80340", "100");
        BaseJSONObject obj = new BaseJSONObject();
         // Every argument goes into the body under its own parameter name, and nothing is checked
         // or trimmed here.
         obj.put("patId", patId);
         obj.put("disease", disease);
         obj.put("allergic", allergic);
         obj.put("symptom", symptom);
         obj.put("diseaseTime", diseaseTime);
         // picUrlList is a single String and is sent as it is. It is not turned into a JSON array
         // the way the id lists in OnlinepurchaseRequestManager are.
         obj.put("picUrlList", picUrlList);
         obj.put("relatedType", relatedType);

        CloudUtil.ajaxPost(host, obj, getRestRequestHeader(true), context,
                new CommonCallBack(listener), PatientReadmediscRes.class, getBaseSecurityConfig());
    }
}
