/*
 * Opens a referral introduction page in a web view, with no request and no status views. The URL
 * is a string resource formatted with the id from WellebexServerManager.getWellebexHosId. If the
 * URL can't be built, the error is logged and nothing loads.
 */
package com.wellebex.menu.a1.activity;

import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

import java.util.HashMap;

/**
 * <p>
 * 推荐有礼（推荐详情）页面
 * <p/>
 */
public class MenuRecommendActivity extends WellebexBaseActivity {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private CustomWebView statementContentWebview;

    private String recommendUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_menu_statement_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("Cache-Control", "no-cache");
        statementContentWebview.setHeader(headMap);

        try {
            // Any exception here is logged and leaves recommendUrl null, which the blank check
            // below catches.
            recommendUrl = getResources().getString(R.string.wellebex_menu_recommend_introduction_url, WellebexServerManager.getWellebexHosId());
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        if (!Handler_String.isBlank(recommendUrl)) {
            statementContentWebview.loadUrl(recommendUrl);
        }
    }

    @Override
    public void onDestroy() {
        // The web view is torn down before super.onDestroy.
        statementContentWebview.onDestroy();
        super.onDestroy();
    }
}
