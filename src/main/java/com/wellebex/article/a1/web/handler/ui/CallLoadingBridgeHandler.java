/*
 * Shows or hides the activity's progress dialog at the page's request, driven by the request's
 * type field. The type must be exactly "show" or "hide". Anything else, including a blank type,
 * throws inside the try block and is reported through callBackFail.
 */
package com.wellebex.article.a1.web.handler.ui;

import com.alibaba.fastjson.JSON;
import com.wellebex.article.a1.web.entity.request.JsLoadingEntity;
import com.wellebex.article.a1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.core.util.Handler_String;

public class CallLoadingBridgeHandler extends BaseBridgeHandler {

    private static final String JS_LOADING_SHOW = "show";
    private static final String JS_LOADING_HIDE = "hide";

    public CallLoadingBridgeHandler(CustomWebView mChild, WellebexBaseActivity mParent) {
        super(mChild, mParent);
    }

    @Override
    public void handler(String data, WellebexCallBackFunction function) {
        try {
            checkHosId(data, function);
            JsLoadingEntity jsLoadingEntity = JSON.parseObject(data, JsLoadingEntity.class);
            if (Handler_String.isBlank(jsLoadingEntity.getType())) {
                throw new IllegalArgumentException("The Type Must Not Be None");
            }
            // The comparison is case-sensitive, so a type of "Show" fails here with "Wrong Type".
            if (!jsLoadingEntity.getType().equals(JS_LOADING_SHOW)
                    && !jsLoadingEntity.getType().equals(JS_LOADING_HIDE)) {
                throw new IllegalArgumentException("Wrong Type");
            }
            // The success reply is issued before the dialog is shown or cancelled, so it confirms
            // only that the request passed validation.
            callBackSuc(function, null);
            if (jsLoadingEntity.getType().equals(JS_LOADING_SHOW)) {
                mParent.showProgressDialog(mParent);
            } else {
                mParent.cancelProgressDialog();
            }
        } catch (Exception ex) {
            callBackFail(function, ex.getMessage());
        }
    }
}
