/*
 * Shows a registration notice page from a URL passed in the intent, in a web view given a no-cache
 * header. The title depends on regType: 2 picks the diagnosis notice label, and any other value
 * picks the general one. The URL and type are saved in onSaveInstanceState and read back in
 * initBundle, which reloads the page when the saved URL is not blank.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.util.Handler_String;

import java.util.HashMap;

public class RegProtocolActivity extends WellebexBaseActivity {

	/** 预约挂号协议 */
	private String protocolUrl;
	/** 挂号类型 */
	private int regType;
	@InjectView
	private Toolbar wellebexToolBar;
	/** 协议内容 **/
	@InjectView
	private CustomWebView protocolContentWebview;


	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_protocol_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		HashMap<String, String> headMap = new HashMap<String, String>();
		// Asks that the notice page be fetched fresh rather than served from cache.
		headMap.put("Cache-Control", "no-cache");
		protocolContentWebview.setHeader(headMap);
		getBundleData();
		initViewData();
	}

	private void getBundleData() {
		Intent intent = getIntent();
		if (intent != null) {
			protocolUrl = intent
					.getStringExtra("userRegProtocol");
			// Defaults to 0, which gets the general notice title.
			regType = intent
					.getIntExtra("regType", 0);

		}
	}

	private void initViewData() {
		if (regType == 2) {
			setTitle(getString(R.string.wellebex_register_diag_notice_label));
		} else {
			setTitle(getString(R.string.wellebex_register_notice_label));
		}
		protocolContentWebview.loadUrl(protocolUrl);
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		protocolUrl = savedInstanceState
				.getString("userRegProtocol");
		regType = savedInstanceState
				.getInt("regType");
		if (!Handler_String.isBlank(protocolUrl)) {
			protocolContentWebview.loadUrl(protocolUrl);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("userRegProtocol",
				protocolUrl);
		outState.putInt("regType", regType);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		// The web view's own onDestroy runs before the activity's.
		protocolContentWebview.onDestroy();
		super.onDestroy();
	}

}
