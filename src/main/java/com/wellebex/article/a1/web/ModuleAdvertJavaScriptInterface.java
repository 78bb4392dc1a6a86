/*
 * Registers a native bridge handler on a ModuleAdvertWebClient for every JsMethodEnum constant.
 * Each handler is built through its (CustomWebView, WellebexBaseActivity) constructor with this
 * interface's web view and parent activity.
 */
package com.wellebex.article.a1.web;

import com.wellebex.article.a1.web.contants.JsMethodEnum;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.bridge.view.web.WellebexJavascriptInterface;
import com.wellebex.core.jsbridge.WellebexBridgeHandler;

/**
 * 系统js调用入口
 * 
 */
public class ModuleAdvertJavaScriptInterface extends WellebexJavascriptInterface
{
    
    public void initJavaScriptMethod(ModuleAdvertWebClient webViewClient)
    {
    	Class<?> realizedClass = null;
        WellebexBridgeHandler handler = null;
        for (JsMethodEnum jsmethod : JsMethodEnum.values())
        {
            // A constant whose class lacks that constructor or fails to build is skipped silently
            // and the loop goes on. A repeated method name replaces the earlier handler.
            try
            {
                realizedClass = jsmethod.getRealizedClass();
                handler =
                    (WellebexBridgeHandler)realizedClass.getConstructor(CustomWebView.class, WellebexBaseActivity.class)
                        .newInstance(customWebView, mParent);
                webViewClient.registerHandler(jsmethod.getMethodName(), handler);
            }
            catch (Exception e)
            {
            }
        }
        
    }
    
}
