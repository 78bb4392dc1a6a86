/*
 * Groups static calls that fetch home-screen data: launch advertisements, banner lists, navigation
 * menus, enum lists, service-window menus, patient-card usability and the main function menus.
 * Each method builds a bus URL from interface id "80010", its own method code and the hospital id
 * held by WellebexServerManager. It fills a BaseJSONObject with its arguments and gets headers
 * from getRestRequestHeader(true). It then wraps the caller's listener in a CommonCallBack and
 * passes everything, with the response class and getBaseSecurityConfig(), to CloudUtil.ajaxPost.
 * The class holds no fields, so calls share no state and need no order; every method returns
 * nothing and results reach the caller through the listener.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.enums.SysEnumType;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.main.AdvertiseInfoRes;
import com.wellebex.netbus.a1.response.main.BannerInfoRes;
import com.wellebex.netbus.a1.response.main.MainMenusRes;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;
import com.wellebex.netbus.a1.response.patient.PatientCardUsableRes;
import com.wellebex.netbus.a1.response.servicewindow.ServiceWindowMenuRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.util.Map;

/**
 * 主界面请求
 */
public class MainRequestManager extends BaseRequestManager{

    /**
     *  desc  ：获取启动页广告信息
     *  param ： bannerType---广告类型，为空时使用 "startguide"
     *           isAppNativeBegin---是否是app启动，为true时才传该参数
     *
     */
    public static void getAdvertiseRes(Context context,String bannerType,boolean isAppNativeBegin,IHttpRequestListener<AdvertiseInfoRes> listener){
        // Interface id and method code together pick the endpoint; every method here shares
        // "80010" and differs only in the method code, so a copied method that keeps the old code
        // posts to the old endpoint.
        String interfaceId = "80010" ;
        String method = "101";
        // The URL is built from the current hospital id in WellebexServerManager, not from any
        // argument, so all requests go to that hospital's bus.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), interfaceId, method) ;
        BaseJSONObject requestParam = new BaseJSONObject() ;
        // Only null is replaced, so a caller passing null asks for the "startguide" advertisement
        // type and any other value is sent unchanged.
        bannerType = bannerType != null ? bannerType : "startguide" ;
        requestParam.put("bannerType",bannerType) ;
        // The flag is added only when true, so for false the key is left out of the body rather
        // than sent as false.
        if (isAppNativeBegin) {
            requestParam.put("isAppNativeBegin",isAppNativeBegin) ;
        }
        // Every method in this file asks for headers with the argument true.
        Map<String,String> header = getRestRequestHeader(true) ;;
        CommonCallBack commonCallBack = new CommonCallBack(listener);
        // The result is parsed as AdvertiseInfoRes and delivered to the listener through the
        // CommonCallBack built around it.
        CloudUtil.ajaxPost(url,requestParam,header,context,commonCallBack, AdvertiseInfoRes.class,getBaseSecurityConfig()) ;
    }
    /**广告列表 请求
     * @param context
     * @param hosId
     * @param bannerType
     * @param listener
     */
    public static void getBannerList(Context context,Long hosId,String bannerType,IHttpRequestListener<BannerInfoRes> listener){
        String interfaceId = "80010" ;
        String method = "103";
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), interfaceId, method) ;
        BaseJSONObject requestParam = new BaseJSONObject() ;
        // hosId goes into the body, but the URL still uses the server manager's hospital id, so
        // the two differ whenever the caller passes another hospital.
        requestParam.put("hosId",hosId) ;
        // bannerType is sent as given, with no default, unlike getAdvertiseRes.
        requestParam.put("bannerType",bannerType) ;
        Map<String,String> header = getRestRequestHeader(true) ;;
        CommonCallBack commonCallBack = new CommonCallBack(listener);
        CloudUtil.ajaxPost(url,requestParam,header,context,commonCallBack, BannerInfoRes.class,getBaseSecurityConfig()) ;
    }

    /**导航菜单
     * @param context
     * @param module
     * @param isAppNativeBegin
     * @param listener
     */
    public static void getNaviMenuRes(Context context, String module, boolean isAppNativeBegin, IHttpRequestListener<NaviMenuRes> listener) {
        String interfaceId = "80010";
        String method = "105";
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), interfaceId, method);
        BaseJSONObject requestParam = new BaseJSONObject();
        module = module == null ? "homeModule_3" : module; // 默认值 "homeModule_3"
        requestParam.put("module", module);
        // Same rule as in getAdvertiseRes: the key appears only for true and is absent for false.
        if (isAppNativeBegin) {
            requestParam.put("isAppNativeBegin", isAppNativeBegin);
        }
        Map<String, String> header = getRestRequestHeader(true);
        ;
        CommonCallBack commonCallBack = new CommonCallBack(listener);
        CloudUtil.ajaxPost(url, requestParam, header, context, commonCallBack, NaviMenuRes.class,
                getBaseSecurityConfig());
    }

    /**
     * 枚举列表
     *
     * @param context
     * @param enumType
     * @param listener
     */

    public static void getSysEnumRes(Context context, SysEnumType enumType, IHttpRequestListener<Map<String, String>> listener) {
        String interfaceId = "80010";
        String method = "106";
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), interfaceId, method);
        BaseJSONObject requestParam = new BaseJSONObject();
        // With a null enumType the body goes out with no enumType key; otherwise the string from
        // getTypeName() is sent, not the constant's name.
        if (enumType!=null) {
            requestParam.put("enumType", enumType.getTypeName());
        }
        Map<String, String> header = getRestRequestHeader(true);
        ;
        CommonCallBack commonCallBack = new CommonCallBack(listener);
        // The response is parsed as a raw Map and handed to a listener typed Map<String, String>.
        CloudUtil.ajaxPost(url, requestParam, header, context, commonCallBack, Map.class,
                getBaseSecurityConfig());
    }

    /**服务窗 菜单 请求
     * @param context
     * @param hosId
     * @param listener
     */
    public static void getServiceWindowMenuRes(Context context,Long hosId,IHttpRequestListener<ServiceWindowMenuRes> listener){
        String interfaceId = "80010" ;
        String method = "113";
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), interfaceId, method) ;
        BaseJSONObject requestParam = new BaseJSONObject() ;
        // appType is fixed at 12 on every call; only hosId comes from the caller.
        requestParam.put("appType",12);
        requestParam.put("hosId",hosId) ;
        Map<String,String> header = getRestRequestHeader(true) ;;
        CommonCallBack commonCallBack = new CommonCallBack(listener);
        CloudUtil.ajaxPost(url,requestParam,header,context,commonCallBack, ServiceWindowMenuRes.class,getBaseSecurityConfig()) ;

    }
    /**
     *检查是否可用就诊卡
     * @param context
     * @param hosId
     * @param accBizType 卡业务类型
     * @param listener
     */
    public static void checkPatientCardUsable(Context context, Long hosId, String accBizType,
            IHttpRequestListener<PatientCardUsableRes> listener){

        String interfaceId = "80010";
        String method = "111";
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), interfaceId, method) ;
        BaseJSONObject requestParam = new BaseJSONObject() ;
        requestParam.put("hosId",hosId) ;
        // Both hosId and accBizType are sent exactly as passed, with no defaults.
        requestParam.put("accBizType",accBizType) ;
        Map<String,String> header = getRestRequestHeader(true) ;;
        CommonCallBack commonCallBack = new CommonCallBack(listener);
        CloudUtil.ajaxPost(url,requestParam,header,context,commonCallBack, PatientCardUsableRes.class,getBaseSecurityConfig()) ;

    }

    /**
     * 获取主界面功能.
     *
     * @param context
     * @param listener
     */
    public static void getMainFunctionMenus(Context context, IHttpRequestListener<MainMenusRes> listener){

        String interfaceId = "80010";
        String method = "117";
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), interfaceId, method) ;
        // The body stays an empty BaseJSONObject, so the request carries only the URL and headers.
        BaseJSONObject requestParam = new BaseJSONObject() ;
        Map<String,String> header = getRestRequestHeader(true) ;;
        CommonCallBack commonCallBack = new CommonCallBack(listener);
        CloudUtil.ajaxPost(url,requestParam,header,context,commonCallBack, MainMenusRes.class,getBaseSecurityConfig()) ;

    }



}
