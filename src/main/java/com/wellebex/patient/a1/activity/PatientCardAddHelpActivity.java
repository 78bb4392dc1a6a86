/*
 * Shows a help page for adding a patient card. The URL comes from the intent extra
 * patientCardHelpUrl and loads into a CustomWebView given a Cache-Control: no-cache header. The
 * URL is written to the saved state and reloaded in initBundle, and the web view is destroyed
 * before the activity.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.util.Handler_String;

import java.util.HashMap;

public class PatientCardAddHelpActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private CustomWebView protocolContentWebview;

    private String helpUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_card_help_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("Cache-Control", "no-cache");
        protocolContentWebview.setHeader(headMap);
        // A missing or blank URL leaves the web view empty.
        if (getInitData()) {
            protocolContentWebview.loadUrl(helpUrl);
        }
    }

    /**
     * 获取传递数据
     */
    private boolean getInitData() {
        boolean isSuccess = false;
        Intent intent = getIntent();
        if (intent != null) {
            helpUrl = intent.getStringExtra("patientCardHelpUrl");
            if (!Handler_String.isBlank(helpUrl)) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Restores the URL saved in onSaveInstanceState; only a non-blank value is reloaded.
        helpUrl = savedInstanceState.getString("patientCardHelpUrl");
        if (!Handler_String.isBlank(helpUrl)) {
            protocolContentWebview.loadUrl(helpUrl);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("patientCardHelpUrl", helpUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The web view is torn down before the base activity's onDestroy runs.
        protocolContentWebview.onDestroy();
        super.onDestroy();
    }

}
