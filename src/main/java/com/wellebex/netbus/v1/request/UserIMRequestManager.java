/*
 * Fetches the IM account for a user or a doctor. It builds a JSON body, resolves the endpoint URL
 * and posts it asynchronously, with the result delivered to the listener as a UserIMAccountRes
 * through CommonCallBack.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.user.UserIMAccountRes;

/**
 * 用户IM账号请求管理类
 */
public class UserIMRequestManager extends BaseRequestManager {

    /**
     * 获取IM账号
     *
     * @param usId     "用户id(type为U时)"
     * @param docId    "医生id(type为D时)"
     * @param type     "账号类型 U:用户 D:医生"
     */
    public static void getUserIMAccountRes(Context context, Long usId, Long docId, String type,
                                           IHttpRequestListener<UserIMAccountRes> listener) {
        // The two fixed code strings select this endpoint through WellebexUrlManager.getUdbBusUrl.
        String url = WellebexUrlManager.getUdbBusUrl("10010", "100");
        BaseJSONObject requestParam = new BaseJSONObject();
        // usId and docId are both always put into the body; which one applies depends on type, so
        // the one that does not apply is normally null.
        requestParam.put("usId", usId);
        requestParam.put("docId", docId);
        requestParam.put("type", type);
        // Passes true to getUdbRequestHeader, as the calls for a logged-in user in
        // UserRequestManager do, unlike the login calls, which pass false.
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), UserIMAccountRes.class, getBaseSecurityConfig());
    }
}
