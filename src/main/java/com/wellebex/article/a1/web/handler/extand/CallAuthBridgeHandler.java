/*
 * Answers the page's getAuthInfo call with the request headers the app uses for its REST calls,
 * after the id check. The header map from BaseRequestManager loses Cache-Control and Accept. It
 * gains phoneNo when the user manager's phone number is not blank, and it then goes back as the
 * reply's data. Any exception, including a failed id check, becomes a failure reply carrying its
 * message.
 */
package com.wellebex.article.a1.web.handler.extand;

import com.wellebex.article.a1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.util.HashMap;

public class CallAuthBridgeHandler extends BaseBridgeHandler {

    public CallAuthBridgeHandler(CustomWebView customWebView, WellebexBaseActivity mParent) {
        super(customWebView, mParent);
    }

    @Override
    public void handler(String data, WellebexCallBackFunction function) {
        try {
            checkHosId(data, function);
            HashMap<String, String> header = BaseRequestManager.getRestRequestHeader(true);
            //移除不需要的通用header
            header.remove("Cache-Control");
            header.remove("Accept");
            //添加通用参数
            if(!Handler_String.isBlank(WellebexUserManager.getInstance().getPhoneNo())) {
            	header.put("phoneNo", WellebexUserManager.getInstance().getPhoneNo());
            }
            callBackSuc(function, header);
        }
        catch (Exception ex) {
            callBackFail(function, ex.getMessage());
        }
    }

}
