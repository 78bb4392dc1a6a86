/*
 * Sends push-setting requests to two backends: it reads from the hospital REST bus, and it reads
 * and saves on the UDB bus. Every call builds its URL through WellebexUrlManager, a JSON body, a
 * header map and a security config from BaseRequestManager. It then hands them to
 * CloudUtil.ajaxPost with the listener wrapped in CommonCallBack. The class argument tells how the
 * reply data is parsed; the save passes null and its listener expects Boolean. Both reads share
 * getParams, so their bodies differ only in how the two flags are set.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.user.UserPushSetRes;

/**
 * 用户设置(推送开关)请求管理类
 */
public class UserSettingRequestManager extends BaseRequestManager {

    /**
     * 获取用户在医院服务端的推送设置
     *
     * @param interceptMsg  "true时失败信息由调用方处理"
     * @param isNativeBegin "是否启动时调用(登录失效时不跳转登录页)"
     */
    public static void getUserSettingRes(Context context, boolean interceptMsg, boolean isNativeBegin,
                                         IHttpRequestListener<UserPushSetRes> listener) {
        // The hospital id from WellebexServerManager picks which hospital's bus this read goes to,
        // unlike the UDB calls below, which take no hospital id.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80030", "150");
        // This read uses the REST header, not the UDB one, so no client_id goes with it.
        CloudUtil.ajaxPost(url, getParams(interceptMsg, isNativeBegin), getRestRequestHeader(true), context,
                new CommonCallBack(listener), UserPushSetRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取用户在云端的推送设置
     */
    public static void getYunUserSettingRes(Context context, boolean interceptMsg,
                                            IHttpRequestListener<UserPushSetRes> listener) {
        // Shorter overload: it passes false, so its body never carries isAppNativeBegin.
        getYunUserSettingRes(context, interceptMsg, false, listener);
    }

    /**
     * 获取用户在云端的推送设置
     *
     * @param interceptMsg  "true时失败信息由调用方处理"
     * @param isNativeBegin "是否启动时调用(登录失效时不跳转登录页)"
     */
    public static void getYunUserSettingRes(Context context, boolean interceptMsg, boolean isNativeBegin,
                                            IHttpRequestListener<UserPushSetRes> listener) {
        String url = WellebexUrlManager.getUdbBusUrl("10007", "100");
        CloudUtil.ajaxPost(url, getParams(interceptMsg, isNativeBegin), getUdbRequestHeader(true), context,
                new CommonCallBack(listener), UserPushSetRes.class, getBaseSecurityConfig());
    }

    /**
     * 保存用户在云端的推送设置
     *
     * @param setId   "设置id"
     * @param pushSet "1:不接收推送 0:接收推送"
     */
    public static void saveYunUserSettingRes(Context context, Long setId, int pushSet,
                                             IHttpRequestListener<Boolean> listener) {
        String url = WellebexUrlManager.getUdbBusUrl("10007", "101");
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("setId", setId);
        requestParam.put("pushSet", pushSet);
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    private static BaseJSONObject getParams(boolean interceptMsg, boolean isNativeBegin) {
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("isInterceptMsg", interceptMsg);
        // The key is sent only when the flag is true; with false it is left out entirely rather
        // than sent as false.
        if (isNativeBegin) {
            requestParam.put("isAppNativeBegin", true);
        }
        return requestParam;
    }
}
