/*
 * Requests an online-purchase invoice value object from interface "80400", method "100", on the
 * current hospital's bus. The caller's title, tax number and title type go into the body, and the
 * result reaches the listener as OnlinePurchaseInvoiceVo through CommonCallBack and
 * CloudUtil.ajaxPost.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseInvoiceVo;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.util.Map;

public class OnlinePurchaseInvoiceVoManager extends BaseRequestManager {

    public static void getInvoiceVo(Context context, String invoiceTitle, String invoiceNumber, Integer titleType,
                                    final IHttpRequestListener<OnlinePurchaseInvoiceVo> listener) {
        String interfaceId = "80400";
        String method = "100";
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), interfaceId, method);

        BaseJSONObject params = new BaseJSONObject();
        // invoiceTitle is posted under the key title and invoiceNumber under taxNo; titleType is
        // an Integer and goes to put as passed, null included.
        params.put("title", invoiceTitle);
        params.put("taxNo", invoiceNumber);
        params.put("titleType", titleType);

        Map<String,String> header = getRestRequestHeader(true) ;
        CommonCallBack commonCallBack = new CommonCallBack(listener);
        CloudUtil.ajaxPost(url,params,header,context,commonCallBack, OnlinePurchaseInvoiceVo.class,getBaseSecurityConfig()) ;
    }
}
