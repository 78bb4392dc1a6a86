/*
 * Forwards the page's register call to native code. After the id check it posts a
 * CallJSFunctionEvent tagged "CallRegisterBridgeHandler" on the default EventBus, then replies
 * success. The tag is a literal string rather than one taken from the class, so renaming the class
 * leaves it unchanged. Any exception, including a failed id check, becomes a failure reply
 * instead.
 */
package com.wellebex.article.a1.web.handler.function;

import com.wellebex.article.a1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.event.CallJSFunctionEvent;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;

import de.greenrobot.event.EventBus;

public class CallRegisterBridgeHandler extends BaseBridgeHandler {

    public CallRegisterBridgeHandler(CustomWebView customWebView, WellebexBaseActivity mParent) {
        super(customWebView, mParent);
    }

    @Override
    public void handler(String data, WellebexCallBackFunction function) {
        try {
            checkHosId(data, function);
            //投递消息
            EventBus.getDefault().post(new CallJSFunctionEvent("CallRegisterBridgeHandler"));
            callBackSuc(function, null);
        }
        catch (Exception ex) {
            callBackFail(function, ex.getMessage());
        }
    }

}
