/*
 * Lets a caller obtain the platform WebView held by an implementing screen.
 */
package com.wellebex.article.a1.listener;

import android.webkit.WebView;

public interface IArticleWebViewListener
{
    // WellebexWebView通过该方法获得WebView
    WebView getCustomWebView();
}
