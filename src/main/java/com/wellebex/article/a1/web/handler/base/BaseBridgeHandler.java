/*
 * Forms the base of the bridge handlers. It holds the web view and the activity each handler acts
 * on, checks the id a request carries, and wraps replies to the page. Subclasses call checkHosId
 * first inside a try block, so a failed check becomes an IllegalArgumentException that their catch
 * turns into callBackFail with its message. Replies go through callBack, which builds a
 * JsResultEntity and sends its JSON to the page.
 */
package com.wellebex.article.a1.web.handler.base;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.wellebex.article.a1.web.entity.request.base.JsBaseEntity;
import com.wellebex.article.a1.web.entity.response.JsResultEntity;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexBridgeHandler;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

public abstract class BaseBridgeHandler implements WellebexBridgeHandler {

    protected CustomWebView customWebView;
    protected WellebexBaseActivity mParent;

    public BaseBridgeHandler(@NonNull CustomWebView customWebView, @NonNull WellebexBaseActivity mParent) {
        this.customWebView = customWebView;
        this.mParent = mParent;
    }

    /**
     * Passes only if data parses as JSON and its yunId equals
     * WellebexServerManager.getWellebexHosId(). A parse error, a missing yunId and a mismatch all
     * end in the same exception; for example, {"yunId":"a"} checked against a host id of "b"
     * throws "The HosId Is Wrong".
     */
    protected void checkHosId(String data, WellebexCallBackFunction function) {
        boolean result = false;
        try {
            JsBaseEntity baseRequest = JSON.parseObject(data, JsBaseEntity.class);
            if (baseRequest != null && baseRequest.getYunId() != null
                    && baseRequest.getYunId().equals(WellebexServerManager.getWellebexHosId())) {
                result = true;
            }
        }
        catch (Exception e) {
        }
        if (!result) {
            throw new IllegalArgumentException("The HosId Is Wrong");
        }
    }

    protected void callBackSuc(WellebexCallBackFunction function, Object data) {
        callBack(function, true, null, data);
    }

    protected void callBackFail(WellebexCallBackFunction function, String errMsg) {
        callBack(function, false, errMsg, null);
    }


    /**
     * When the callback is null, the reply is dropped without any error.
     */
    private void callBack(WellebexCallBackFunction function, boolean success, String errMsg, Object data) {
        if (function != null) {
            function.onCallBack(new JsResultEntity(success, errMsg, data).toJsonString());
        }
    }

    @Override
    public void onDestroy() {

    }

}
