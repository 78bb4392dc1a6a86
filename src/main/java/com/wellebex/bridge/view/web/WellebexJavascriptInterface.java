/*
 * Holds the hosting activity and the CustomWebView for subclasses that expose methods to page
 * JavaScript; both stay null until their setters are called, and onDestroy is an empty hook.
 */
package com.wellebex.bridge.view.web;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;

/** 
 *  名称：JavaScript 调用JAVA入口
 * <p>提供JavaScript可以直接调用JAVA代码的接入
 * <p>可以由子类实现
 */
public class WellebexJavascriptInterface {

	/** activity的上下文 */
	protected WellebexBaseActivity mParent;
	
	/** 自定义的webview */
	protected CustomWebView customWebView;

	/** 设置activity的上下文 */
	public void setContext(WellebexBaseActivity context) {
		this.mParent = context;
	}
	
	/** 设置自定义的webview */
	public void setCustomWebView(CustomWebView customWebView) {
		this.customWebView = customWebView;
	}
	
	public void onDestroy() {
		
	}
}
