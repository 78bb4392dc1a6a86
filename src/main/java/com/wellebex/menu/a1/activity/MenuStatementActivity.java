/*
 * Shows a service statement in a web view. A URL from the launching intent, or one restored from
 * saved state, is loaded directly. Without one, the statement is requested and its URL loaded, and
 * an intent title replaces the default title. statementUrl is written in onSaveInstanceState under
 * the key that initBundle reads back.
 */
package com.wellebex.menu.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.MenuRequestManager;
import com.wellebex.netbus.a1.response.menu.StatementMsgRes;

import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 服务声明
 * <p/>
 */
public class MenuStatementActivity extends WellebexBaseActivity {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private CustomWebView statementContentWebview;

    private String statementUrl;
    private String activityTitle;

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
        // Extras must be read before the checks below; without an intent both fields stay null.
        getBundleData();
        if(!Handler_String.isEmpty(activityTitle)){
            setTitle(activityTitle);
        }
        // A URL passed in skips the request entirely.
        if (!Handler_String.isEmpty(statementUrl)) {
            statementContentWebview.loadUrl(statementUrl);
        } else {
            getStatementHttp();
        }

    }

    /**
     * 获取启动intent传递过来的数据
     */
    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            statementUrl = intent.getStringExtra("statementUrl");
            activityTitle = intent.getStringExtra("activityTitle");
        }
    }

    /**
     * 获取服务声明网络信息
     */
    private void getStatementHttp() {
        showProgressDialog(this);

        MenuRequestManager.getStatementRes(this, new IHttpRequestListener<StatementMsgRes>() {
            @Override
            public void onSuccess(StatementMsgRes data, List<StatementMsgRes> dataList, String html) {
                cancelProgressDialog();
                // Null data or an empty statement leaves the web view blank with no message; the
                // fetched URL isn't kept in statementUrl, so only an intent URL is saved.
                if (data != null && !Handler_String.isEmpty(data.getStatement())) {
                    statementContentWebview.loadNorUrl(data.getStatement());
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                // A failure shows the server's message and offers no retry.
                ToastUtil.showCustomToast(MenuStatementActivity.this, errMsg);

            }
        });
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Reloads the saved URL; a blank value loads nothing here.
        statementUrl = savedInstanceState.getString("statementUrl");
        if(!Handler_String.isBlank(statementUrl)){
            statementContentWebview.loadUrl(statementUrl);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the intent URL under the same key initBundle reads.
        outState.putString("statementUrl", statementUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The web view is torn down before super.onDestroy.
        statementContentWebview.onDestroy();
        super.onDestroy();
    }

}
