/*
 * Shows a fading custom toast on a black background when the page makes a bridge call, and reports
 * success only once the toast is dismissed. The request's content is required, and its duration is
 * used only when positive. Errors from parsing or validation, and anything thrown while showing
 * the toast, reach callBackFail with the exception's message.
 */
package com.wellebex.article.a1.web.handler.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.wellebex.article.a1.web.entity.request.JsToastEntity;
import com.wellebex.article.a1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.core.util.Handler_String;
import com.wellebex.ui.supertoasts.SuperToast;

public class CallToastBridgeHandler extends BaseBridgeHandler {

    public CallToastBridgeHandler(CustomWebView mChild, WellebexBaseActivity mParent) {
        super(mChild, mParent);
    }

    @Override
    public void handler(String data, final WellebexCallBackFunction function) {
        try {
            checkHosId(data, function);
            final JsToastEntity jsToastEntity = JSON.parseObject(data, JsToastEntity.class);
            if (Handler_String.isBlank(jsToastEntity.getContent())) {
                throw new IllegalArgumentException("The Content Must Not Be None");
            }
            // This is the default when the request gives no positive duration. For example, a
            // duration of 0 or -500 becomes 2000, while 3500 is passed through unchanged.
            int duration = 2000;
            if (jsToastEntity.getDuration() > 0) {
                duration = jsToastEntity.getDuration();
            }
            ToastUtil.showCustomToast(mParent,
                    jsToastEntity.getContent(),
                    SuperToast.Animations.FADE,
                    -1,
                    SuperToast.Background.BLACK,
                    duration,
                    new SuperToast.OnDismissListener() {
                        @Override
                        public void onDismiss(View view) {
                            // The reply waits for the dismiss listener, so the page's callback
                            // fires after the toast goes away, not when it appears.
                            callBackSuc(function, null);
                        }
                    });
        } catch (Exception ex) {
            callBackFail(function, ex.getMessage());
        }
    }
}
