/*
 * Keeps the hosting activity, given through setActivity, for subclasses that add their own
 * WebChromeClient behaviour.
 */
package com.wellebex.bridge.view.web;

import android.webkit.WebChromeClient;

import com.wellebex.base.activity.WellebexBaseActivity;

/** WebChromeClient
 * <p>可以由子类继承实现自定义的WebChrome功能
 */
public class WellebexWebChromeClient extends WebChromeClient
{
	protected WellebexBaseActivity mParent;

	public void setActivity(WellebexBaseActivity context)
	{
		this.mParent = context;
	}
}
