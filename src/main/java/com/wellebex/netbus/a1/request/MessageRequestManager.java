/*
 * Sends message-centre requests: the user's message list, broadcast messages for a list of
 * entries, the user's doctor list and a patient check-in report. All four use interface "80080"
 * with their own method code, a BaseJSONObject body, getRestRequestHeader(true), a CommonCallBack
 * around the listener and CloudUtil.ajaxPost. The URL source differs: the first two use
 * getRestBusUrl with the server manager's hospital id, the doctor list uses getPublicRestBusUrl,
 * and the report builds its URL through BridgeUtil from the context. The nested enum holds a
 * broadcast role's string code.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.message.MessageBroadcastEnterRes;
import com.wellebex.netbus.a1.response.message.MessageBroadcastRes;
import com.wellebex.netbus.a1.response.message.MessageMyDocRes;
import com.wellebex.netbus.a1.response.message.MessageRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 消息
 */
public class MessageRequestManager extends BaseRequestManager{

    /**
     * Each constant carries a string code read through getRoleType(); HEALTH_SCIENCE is the only
     * constant.
     */
    public enum BroadcastMessageRoleEnum{

        HEALTH_SCIENCE("jkkp");
        private String roleType ;

        public String getRoleType() {
            return roleType;
        }

        BroadcastMessageRoleEnum(String roleType){
            this.roleType = roleType ;
        }
    }

    public static void getMessageList(Context context, final IHttpRequestListener<MessageRes> listener){
        String interfaceId = "80080";
        String method= "100";
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), interfaceId, method);
        BaseJSONObject params = new BaseJSONObject() ;
        // The user id is read from WellebexUserManager when the call is made, not from a parameter.
        params.put("usId",WellebexUserManager.getInstance().getUsId()) ;
        // Always true here, unlike the version check, which sends the flag only when the caller
        // asks.
        params.put("isInterceptMsg",true) ;//设置是否需要拦截消息
        Map<String,String> header = getRestRequestHeader(true) ;;
        CommonCallBack commonCallBack = new CommonCallBack(listener);
        CloudUtil.ajaxPost(url,params,header,context,commonCallBack, MessageRes.class,getBaseSecurityConfig()) ;
    }


    /**
     * 获取广播消息.
     *
     * @param context
     *  @param rlist
     * @param listener
     *
     */
    public static void getBroadcastMessageListRes(Context context,List<MessageBroadcastEnterRes> rlist,final IHttpRequestListener<MessageBroadcastRes> listener) {
        String interfaceId = "80080";
        String method = "200";
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), interfaceId, method);

        BaseJSONObject params = new BaseJSONObject() ;
        try {
            JSONArray jsa = new JSONArray() ;
            // Each entry is turned into JSON with toJson() and stored at its own index, so array
            // order matches list order; an empty list sends an empty array.
            for (int i = 0; i < rlist.size(); i++) {
                BaseJSONObject json = rlist.get(i).toJson() ;
                jsa.put(i,json) ;
            }
            params.put("list",jsa) ;
        } catch (JSONException e) {
            Ioc.getIoc().getLogger().e(e);
        }
        Map<String,String> header = getRestRequestHeader(true) ;;
        CommonCallBack commonCallBack = new CommonCallBack(listener);
        CloudUtil.ajaxPost(url,params,header,context,commonCallBack, MessageBroadcastRes.class,getBaseSecurityConfig()) ;


    }

    /**
     *  获取我的医生列表
     *
     * @param context
     * @param relationId
     * @param timeoutListener
     *
     */
    public static void getMyDocListRes(Context context,Long relationId,final IHttpRequestTimeListener<MessageMyDocRes> timeoutListener) {
        String interfaceId = "80080";
        String method = "300";
        // Uses getPublicRestBusUrl rather than getRestBusUrl, and the listener is an
        // IHttpRequestTimeListener, which CommonCallBack also accepts.
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), interfaceId, method);
        BaseJSONObject params = new BaseJSONObject() ;
        params.put("relationId",relationId) ;
        Map<String,String> header = getRestRequestHeader(true) ;;
        CommonCallBack commonCallBack = new CommonCallBack(timeoutListener);
        CloudUtil.ajaxPost(url,params,header,context,commonCallBack, MessageMyDocRes.class,getBaseSecurityConfig()) ;

    }
    /**
     * 报到
     */
    public static void getPatientReportRes(Context context, Long docId, long patId, String treatmentDate,
            String diseaseCode, String conditionDesc, String uploadPics, final IHttpRequestListener<Boolean> listener) {
        String interfaceId = "80080";
        String method = "310";
        // The URL is built by BridgeUtil from the context, not from the hospital id used by the
        // other methods in this class.
        String url = BridgeUtil.getPatientDiseaseRestBusUrl(context, interfaceId, method) ;
        BaseJSONObject params = new BaseJSONObject() ;
        // Keys are lowercase docid and patid; patId is a primitive long and so always has a value,
        // while docId is a Long.
        params.put("docid",docId) ;
        params.put("patid",patId) ;
        params.put("treatmentDate",treatmentDate) ;
        params.put("diseaseCode",diseaseCode) ;
        params.put("conditionDesc",conditionDesc) ;
        params.put("uploadPics",uploadPics) ;
        Map<String,String> header = getRestRequestHeader(true) ;;
        CommonCallBack commonCallBack = new CommonCallBack(listener);
        // The response is parsed as String while the listener is typed Boolean.
        CloudUtil.ajaxPost(url,params,header,context,commonCallBack, String.class,getBaseSecurityConfig()) ;
    }
}
