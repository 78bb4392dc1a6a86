/*
 * Back-key contract: whether back events are wanted, and whether a given CustomWebView reports
 * being on its home page.
 */
package com.wellebex.article.a1.listener;

import com.wellebex.bridge.view.CustomWebView;

/**
 * 点击back键处理
 * 
 */
public interface ICustomBackListener
{
    
    public void setNeedBackEvent(boolean b);
    
    /**
     * 如果定义了HundsunWebView的回退，那么webview来判断是否是主页，告诉父类
     *
     * @param webView
     * @param isHomePage
     */
    public void setHomePage(CustomWebView webView, boolean isHomePage);
    
}
