/*
 * Posts science-module requests for article lists and popups. Each URL is built from service code
 * "80230", a business code and the server hospital id through WellebexUrlManager.getRestBusUrl.
 * The request is sent with CloudUtil.ajaxPost, and replies reach the listener through a
 * CommonCallBack.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.science.ScienceArticleListRes;
import com.wellebex.netbus.a1.response.science.ScienceArticlePageListRes;
import com.wellebex.netbus.a1.response.science.SciencePopupsRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 科普模块Api
 *
 */
public class ScienceRequestManager extends BaseRequestManager {

    /**
     * This overload sends only bannerName, under business code "110", and parses
     * ScienceArticleListRes. Calls choose between it and the paged version below by argument
     * count.
     */
    public static void getActicleListRes(Context context,  String bannerName, IHttpRequestListener<ScienceArticleListRes> listener){

        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80230","110");
        BaseJSONObject params = new BaseJSONObject();
        params.put("bannerName",bannerName);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context, new CommonCallBack(listener), ScienceArticleListRes.class, getBaseSecurityConfig());
    }

    /**
     * This is the paged form, under business code "111". pageIndex and pageSize are boxed Integers
     * put as given, with no default when null, and the reply is parsed as
     * ScienceArticlePageListRes.
     */
    public static void getActicleListRes(Context context,  String bannerName, Integer pageIndex, Integer pageSize, IHttpRequestListener<ScienceArticlePageListRes> listener){

        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80230","111");
        BaseJSONObject params = new BaseJSONObject();
        params.put("pageIndex",pageIndex);
        params.put("pageSize",pageSize);
        params.put("bannerName",bannerName);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context, new CommonCallBack(listener), ScienceArticlePageListRes.class, getBaseSecurityConfig());
    }

    /**
     * Only blPageCode is sent, under business code "140".
     */
    public static void getPopupsRes(Context context, String blPageCode,IHttpRequestListener<SciencePopupsRes> listener){
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80230","140");
        BaseJSONObject params = new BaseJSONObject();
        params.put("blPageCode",blPageCode);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context, new CommonCallBack(listener), SciencePopupsRes.class, getBaseSecurityConfig());
    }

}
