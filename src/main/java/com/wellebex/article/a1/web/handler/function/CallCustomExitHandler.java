/*
 * Marks the calling page as a home page: when the host activity implements ICustomBackListener, it
 * passes this handler's web view with true to setHomePage. It reads no data, runs no id check and
 * sends no reply. Activities that do not implement the interface ignore the call.
 */
package com.wellebex.article.a1.web.handler.function;

import android.support.annotation.NonNull;

import com.wellebex.article.a1.listener.ICustomBackListener;
import com.wellebex.article.a1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;

public class CallCustomExitHandler extends BaseBridgeHandler {

    public CallCustomExitHandler(@NonNull CustomWebView customWebView, @NonNull WellebexBaseActivity mParent) {
        super(customWebView, mParent);
    }

    @Override
    public void handler(String data, WellebexCallBackFunction function) {
        if (mParent instanceof ICustomBackListener) {
            ((ICustomBackListener) mParent).setHomePage(customWebView, true);
        }
    }

}
