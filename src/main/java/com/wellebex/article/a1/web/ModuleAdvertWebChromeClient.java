/*
 * Copies each page title the WebView reports onto the parent activity's title when a parent is
 * set, then lets the base client handle it.
 */
package com.wellebex.article.a1.web;

import android.webkit.WebView;

import com.wellebex.bridge.view.web.WellebexWebChromeClient;

/**
 * 收到网页标题时设置为页面标题
 * 
 */
public class ModuleAdvertWebChromeClient extends WellebexWebChromeClient
{
    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        if (mParent!= null) {
            mParent.setTitle(title);
        }
        super.onReceivedTitle(view, title);
    }
}
