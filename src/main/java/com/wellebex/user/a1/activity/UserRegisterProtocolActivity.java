/*
 * Loads the page whose URL arrives in the "userRegProtocol" intent extra into a web view, with a
 * no-cache header. The URL is saved with instance state and reloaded from it on restore.
 */
package com.wellebex.user.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.util.Handler_String;

import java.util.HashMap;

public class UserRegisterProtocolActivity extends WellebexBaseActivity {

    @InjectView
    private CustomWebView protocolContentWebview;
    @InjectView
    private Toolbar wellebexToolBar;
    private String protocolUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_register_protocol_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        HashMap<String, String> headMap = new HashMap<String, String>();
        // Asks for a fresh copy each time instead of a cached page.
        headMap.put("Cache-Control", "no-cache");
        protocolContentWebview.setHeader(headMap);
        // A missing intent or blank URL leaves the web view empty.
        if (getInitData()) {
            protocolContentWebview.loadUrl(protocolUrl);
        }
    }

    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            protocolUrl = intent.getStringExtra("userRegProtocol");
            if (!Handler_String.isBlank(protocolUrl)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        // Restores the URL saved in onSaveInstanceState and reloads it if not blank.
        protocolUrl = bundle.getString("userRegProtocol");
        if (!Handler_String.isBlank(protocolUrl)) {
            protocolContentWebview.loadUrl(protocolUrl);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("userRegProtocol", protocolUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Releases the web view before the activity is destroyed.
        protocolContentWebview.onDestroy();
        super.onDestroy();
    }
}
