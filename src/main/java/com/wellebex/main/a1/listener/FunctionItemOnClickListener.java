/*
 * Click listener for home-page function items that forwards its stored scheme, link type, link,
 * title and optional extra navigation menus to FunctionClickUtil.startToOtherActivity.
 */
package com.wellebex.main.a1.listener;

import android.view.View;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.util.FunctionClickUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;

import java.util.ArrayList;

/**
 * 首页通用跳转。
 */

public class FunctionItemOnClickListener extends OnClickEffectiveListener {

	private WellebexBaseActivity context;
	private String scheme;
	private String linkType;
	private String link;
	private String title;
	/**
	 * Stays null unless the six-argument constructor is used.
	 */
	private ArrayList<NaviMenuRes> extraNaviItems = null;

	public FunctionItemOnClickListener(WellebexBaseActivity context, String scheme, String linkType, String link, String title) {
		this.context = context;
		this.scheme = scheme;
		this.linkType = linkType;
		this.link = link;
		this.title = title;
	}

	public FunctionItemOnClickListener(WellebexBaseActivity context, String scheme, String linkType, String link, String title, ArrayList<NaviMenuRes> extraNaviItems) {
		this.context = context;
		this.scheme = scheme;
		this.linkType = linkType;
		this.link = link;
		this.title = title;
		this.extraNaviItems = extraNaviItems;
	}

	@Override
	public void onClickEffective(View v) {
		// A null link type makes the click do nothing.
		if(linkType != null) {
			FunctionClickUtil.startToOtherActivity(context, scheme, linkType, link, title, extraNaviItems);
		}
	}
}
