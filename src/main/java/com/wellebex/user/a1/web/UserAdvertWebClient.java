package com.wellebex.user.a1.web;

import com.wellebex.bridge.view.web.WellebexWebViewClient;

/**
 * WebViewClient of the user centre's web pages (revisit card explanation): tel links open the
 * dialer, other links load in the same web view, as WellebexWebViewClient does.
 */
public class UserAdvertWebClient extends WellebexWebViewClient {

}
