/*
 * Sends analytics payloads by POST to a URI the caller chooses, using the authenticated REST
 * header and the base security configuration from BaseRequestManager, and reports the outcome to
 * the listener.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * @function 提供各种大数据请求入口
 */
public class AnalyticsRequestManager extends BaseRequestManager {
    /**
     * 大数据接口传输结果
     * 请求参数：根据实际接口确定，没有来源确认的参数App内部产生
     */
    public static void uploadAnalyticsRes(Context context, String uri, BaseJSONObject baseJSONObject, IHttpRequestListener<Boolean> listener) {
        // The response class is null, as in the other calls here whose listeners take Boolean or
        // String, so no typed body is parsed; the payload goes out exactly as the caller built it.
        CloudUtil.ajaxPost(uri,
                baseJSONObject,
                getRestRequestHeader(true),
                context,
                new CommonCallBack(listener),
                null,
                getBaseSecurityConfig());
    }
}
