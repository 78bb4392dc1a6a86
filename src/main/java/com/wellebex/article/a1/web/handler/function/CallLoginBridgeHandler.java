/*
 * Opens the login screen for a page and returns the user to that page once login succeeds. The
 * constructor registers the handler with WellebexUserManager as a user status listener. handler
 * records the page URL as it opens login, and onUserLogin then reloads the view or loads that URL.
 * onDestroy has to run to unregister the handler; otherwise the manager keeps it registered.
 */
package com.wellebex.article.a1.web.handler.function;

import com.wellebex.article.a1.listener.IWebClientListener;
import com.wellebex.article.a1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

public class CallLoginBridgeHandler extends BaseBridgeHandler implements IUserStatusListener {

    /**
     * Holds the URL of the page that asked for login. It stays null until handler runs and keeps
     * its last value across later logins.
     */
    private String currentUrl;

    public CallLoginBridgeHandler(CustomWebView customWebView, WellebexBaseActivity mParent) {
        super(customWebView, mParent);
        WellebexUserManager.getInstance().register(this);
    }

    @Override
    public void handler(String data, WellebexCallBackFunction function) {
        try {
            checkHosId(data, function);
            // The success reply goes out before the login activity opens and before the URL is
            // recorded.
            callBackSuc(function, null);
            mParent.openNewActivity(UserCenterActionContants.ACTION_USER_LOGIN_A1.val());
            if (customWebView != null) {
                currentUrl = customWebView.getWebView().getUrl();
            }
        }
        catch (Exception ex) {
            callBackFail(function, ex.getMessage());
        }
    }

    @Override
    public void onUserLogin() {
        if (customWebView != null) {
            // With no recorded URL the view just reloads. Otherwise the activity is flagged as
            // just logged in before the saved page loads.
            if (currentUrl == null) {
                customWebView.reload();
            }
            else {
                if ((customWebView.getContext() instanceof IWebClientListener)) {
                    ((IWebClientListener) customWebView.getContext()).setJustLogin(true);
                }
                customWebView.loadNorUrl(currentUrl);
            }
        }
    }

    @Override
    public void onUserLogout() {
        //do nothing
    }

    @Override
    public void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
    }

}
