/*
 * Sends the user to the home screen. After the id check it replies success and then calls
 * openHomeActivity on the host activity. A failed check yields a failure reply instead, and the
 * home screen is not opened.
 */
package com.wellebex.article.a1.web.handler.function;

import com.wellebex.article.a1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;

public class CallMainBridgeHandler extends BaseBridgeHandler {

    public CallMainBridgeHandler(CustomWebView customWebView, WellebexBaseActivity mParent) {
        super(customWebView, mParent);
    }

    @Override
    public void handler(String data, WellebexCallBackFunction function) {
        try {
            checkHosId(data, function);
            callBackSuc(function, null);
            mParent.openHomeActivity();
        }
        catch (Exception ex) {
            callBackFail(function, ex.getMessage());
        }
    }

}
