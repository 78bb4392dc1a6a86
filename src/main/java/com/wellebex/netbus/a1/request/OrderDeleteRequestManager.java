/*
 * Sends the order delete request: the id and its type go to method 115 of group 90180. The Boolean
 * reply reaches the caller's time-aware listener through CommonCallBack.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 订单删除管理
 * 
 */
public class OrderDeleteRequestManager extends BaseRequestManager {


    /**
     消息ID: I90180115
     描述: 删除订单
     */
    public static void getOrderDeleteRes(Context context, Long consId, String consType, IHttpRequestTimeListener<Boolean> listener) {
        // getPublicRestBusUrl is used here rather than getRestBusUrl, so the request goes to the
        // public REST path built from the hospital id.
        String host = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90180", "115");
        BaseJSONObject obj = new BaseJSONObject();
         obj.put("consId", consId);
         obj.put("consType", consType);
        CloudUtil.ajaxPost(host, obj, getRestRequestHeader(true), context,
                new CommonCallBack(listener), Boolean.class, getBaseSecurityConfig());
    }

}
