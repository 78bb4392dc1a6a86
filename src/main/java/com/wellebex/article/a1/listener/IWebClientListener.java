package com.wellebex.article.a1.listener;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 自定webViewClient回调
 * 
 */
public interface IWebClientListener
{
    /**
     * 描述：截取url回调
     *
     * @param view
     * @param url
     * @return
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);
    
    /**
     * 描述：webView正在load url回调
     *
     * @param view
     * @param url
     * @param favicon
     */
    void onPageStarted(WebView view, String url, Bitmap favicon);
    
    /**
     * 描述：WebViewClient onPageFinished 回调
     *
     * @param view
     * @param url
     */
    void onPageFinished(WebView view, String url);
    
    /**
     * 设置是否仅需要登录到WebView
     *
     * @param js为true，状态变化时（包括登录、注销），只回调onPageFinished，不传值【如果已回调false,请重新登录(业务处理)】
     *            为false,状态变化时（包括登录、注销），会重新load url【如果已回调true,请重新登录(业务处理)】
     */
    void setJustLogin(boolean js);
    
}
