/*
 * Adds two signing calls on top of the base pay request manager: unbinding a withholding signature
 * and creating a user signature. Both build a JSON body from their arguments plus the current
 * user's usId. They POST it to a pay-bus URL with the base class's REST headers and security
 * config. The caller's listener is wrapped in a CommonCallBack that expects PaySignatureRes.
 */
package com.wellebex.pay.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.response.PaySignatureRes;

public class PayRequestManager extends com.wellebex.pay.request.PayRequestManager {

    /**
     * 解绑签约接口
     */
    public static void unbindWithholdingSignRes(Context context, Long hosId, Integer resourceType
            , Integer channel, IHttpRequestListener<PaySignatureRes> callback){
        // The URL is built from the server-side host id, not the hosId argument, which goes only
        // into the body.
        final String url =  WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), "60082", "124");
        BaseJSONObject obj = new BaseJSONObject();
        obj.put("hosId", hosId);
        obj.put("resourceType", resourceType);
        obj.put("channel", channel);
        try {
            // usId is parsed to a Long. If parsing throws, for example on a null or non-numeric
            // id, the field is left out and the request is still sent.
            obj.put("usId", Long.parseLong(WellebexUserManager.getInstance().getUsId()));
        }catch (Exception e){
        }
        CloudUtil.ajaxPost(url, obj, getRestRequestHeader(true),
                context, new CommonCallBack(callback), PaySignatureRes.class, getBaseSecurityConfig());
    }

    /**
     * 签约
     * @param hosId 医院ID
     * @param bizType 签约类型
     * @param returnUrl 签约成功返回地址
     * @param callUrl 签约结果异步通知地址
     * @param resourceType 渠道类型
     * @param channel 签约渠道
     */
    public static void doUserSignRes(Context context, Long hosId, Integer bizType, String returnUrl
            , String callUrl, Integer resourceType, Integer channel
            , IHttpRequestListener<PaySignatureRes> callback){
        final String url =  WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), "60082", "120");
        BaseJSONObject obj = new BaseJSONObject();
        obj.put("hosId", hosId);
        obj.put("bizType", bizType);
        obj.put("returnUrl", returnUrl);
        obj.put("callUrl", callUrl);
        obj.put("resourceType", resourceType);
        obj.put("channel", channel);
        try {
            // Same handling as in the unbind call: a usId that cannot be parsed is simply omitted
            // from the body.
            obj.put("usId", Long.parseLong(WellebexUserManager.getInstance().getUsId()));
        }catch (Exception e){
        }
        // Unlike the unbind call, this passes an extra false argument to ajaxPost.
        CloudUtil.ajaxPost(url, obj, getRestRequestHeader(true),
                context, new CommonCallBack(callback), PaySignatureRes.class, getBaseSecurityConfig(), false);
    }
}
