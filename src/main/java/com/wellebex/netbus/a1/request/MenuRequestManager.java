/*
 * Issues the requests behind the user's "mine" menu: feedback submission, call-phone list, help
 * text, version check, terms of use, about information and voice phone numbers. Each method
 * targets interface "80020" with its own method code on the current hospital's bus URL, adds
 * getRestRequestHeader(true) and getBaseSecurityConfig(), and passes the listener through
 * CommonCallBack to CloudUtil.ajaxPost. Methods that take no input use the ajaxPost overload
 * without a body; feedback and version check build a BaseJSONObject first. The two constants fix
 * the terminal and version type values those two requests send.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.menu.AboutMsgRes;
import com.wellebex.netbus.a1.response.menu.CallPhoneMsgRes;
import com.wellebex.netbus.a1.response.menu.HelpMsgRes;
import com.wellebex.netbus.a1.response.menu.StatementMsgRes;
import com.wellebex.netbus.a1.response.menu.UpgradeMsgRes;
import com.wellebex.netbus.a1.response.system.VoicePhoneRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.util.Map;

/**
 * 我的相关请求
 */
public class MenuRequestManager extends BaseRequestManager {

    /**
     * Sent as terminalType by both submitFeedbackInfo and getUpgardeInfoRes, so changing it
     * changes both requests.
     */
    private static final int TERMINAL_TYPE_ANDROID = 1;
    /**
     * Used only as versionType in the version check.
     */
    private static final int TERMINAL_TYLE_USER = 0;

    /**
     * 提交意见反馈
     * @param context
     * @param content
     * @param optionalInfo
     * @param listener
     */
    public static void submitFeedbackInfo(Context context, String content, String optionalInfo,
            final IHttpRequestListener<Boolean> listener) {
        String interfaceId = "80020";
        String method = "102";
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), interfaceId, method);
        BaseJSONObject params = new BaseJSONObject();
        params.put("terminalType", TERMINAL_TYPE_ANDROID);
        params.put("content", content);
        // optionalInfo is posted under the key phoneNo, next to the fixed terminal type and the
        // feedback content.
        params.put("phoneNo", optionalInfo);

        Map<String,String> header = getRestRequestHeader(true) ;;
        CommonCallBack commonCallBack = new CommonCallBack(listener);
        // The response class passed here is null, while the listener is typed Boolean.
        CloudUtil.ajaxPost(url,params,header,context,commonCallBack,null,getBaseSecurityConfig()) ;
    }

    /**
     * 拨打电话
     * @param context
     * @param listener
     */
    public static void getCallPhoneListRes(Context context, final IHttpRequestListener<CallPhoneMsgRes> listener) {
        String interfaceId = "80020";
        String method = "103";
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), interfaceId, method);
        Map<String,String> header = getRestRequestHeader(true) ;;
        CommonCallBack commonCallBack = new CommonCallBack(listener);
        // This ajaxPost overload takes no body, so the request carries only the URL, headers and
        // security config; the same holds for help, statement, about and voice phone below.
        CloudUtil.ajaxPost(url,header,context,commonCallBack, CallPhoneMsgRes.class,getBaseSecurityConfig()) ;
    }

    /**
     * 帮助信息
     * @param context
     * @param listener
     */
    public static void getHelpMsgRes(Context context, final IHttpRequestListener<HelpMsgRes> listener) {
        String interfaceId = "80020";
        String method = "104";
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), interfaceId, method);
        Map<String,String> header = getRestRequestHeader(true) ;;
        CommonCallBack commonCallBack = new CommonCallBack(listener);
        CloudUtil.ajaxPost(url,header,context,commonCallBack, HelpMsgRes.class,getBaseSecurityConfig()) ;
    }

    /**
     * 版本检查
     * @param context
     * @param curUpVersion
     * @param pathTypeValue
     * @param isInterceptMsg
     * @param listener
     */
    public static void getUpgardeInfoRes(Context context, String curUpVersion, String  pathTypeValue, boolean isInterceptMsg, final IHttpRequestListener<UpgradeMsgRes> listener) {
        String interfaceId = "80020";
        String method = "105";
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), interfaceId, method);
        BaseJSONObject requestParam = new BaseJSONObject() ;
        // curUpVersion and pathTypeValue are sent as given, alongside terminal type 1 and version
        // type 0 from the constants.
        requestParam.put("curUpVersion",curUpVersion) ;
        requestParam.put("terminalType", TERMINAL_TYPE_ANDROID) ;
        requestParam.put("versionType",TERMINAL_TYLE_USER) ;//版本的应用类型
        requestParam.put("pathTypeValue",pathTypeValue) ;//区分配置类型
        if (isInterceptMsg) {
            requestParam.put("isInterceptMsg",isInterceptMsg) ;//是否需要拦截消息，仅为true时传入
        }
        Map<String,String> header = getRestRequestHeader(true) ;;
        CommonCallBack commonCallBack = new CommonCallBack(listener);
        CloudUtil.ajaxPost(url,requestParam,header,context,commonCallBack, UpgradeMsgRes.class,getBaseSecurityConfig()) ;
    }

    /**
     * 使用条款
     * @param context
     * @param listener
     */
    public static void getStatementRes(Context context, final IHttpRequestListener<StatementMsgRes> listener){
        String interfaceId = "80020";
        String method = "106";
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), interfaceId, method);
        Map<String,String> header = getRestRequestHeader(true) ;;
        CommonCallBack commonCallBack = new CommonCallBack(listener);
        CloudUtil.ajaxPost(url,header,context,commonCallBack, StatementMsgRes.class,getBaseSecurityConfig()) ;
    }

    /**
     * 关于我们
     * @param context
     * @param listener
     */
    public static void getAboutMsgRes(Context context, final IHttpRequestListener<AboutMsgRes> listener) {
        String interfaceId = "80020";
        String method= "101";
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), interfaceId, method);
        Map<String,String> header = getRestRequestHeader(true) ;;
        CommonCallBack commonCallBack = new CommonCallBack(listener);
        CloudUtil.ajaxPost(url,header,context,commonCallBack, AboutMsgRes.class,getBaseSecurityConfig()) ;
    }

    /**
     * 获取语音电话
     * @param context
     * @param listener
     */
    public static void getVoicePhoneRes(Context context, final IHttpRequestListener<VoicePhoneRes> listener) {
        String interfaceId = "80020";
        String method = "202";
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), interfaceId, method);
        Map<String,String> header = getRestRequestHeader(true) ;;
        CommonCallBack commonCallBack = new CommonCallBack(listener);
        CloudUtil.ajaxPost(url,header,context,commonCallBack, VoicePhoneRes.class,getBaseSecurityConfig()) ;
    }
}
