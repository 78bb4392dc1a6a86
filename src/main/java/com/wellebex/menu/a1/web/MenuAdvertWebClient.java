package com.wellebex.menu.a1.web;

import com.wellebex.bridge.view.web.WellebexWebViewClient;

/**
 * WebViewClient of the menu's web pages (help): tel links open the dialer, other links load
 * in the same web view, as WellebexWebViewClient does.
 */
public class MenuAdvertWebClient extends WellebexWebViewClient {

}
