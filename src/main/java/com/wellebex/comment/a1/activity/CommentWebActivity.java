/*
 * Shows a web page whose address comes from the launching intent's "articlelUrl" extra, and closes
 * at once when that extra is missing or empty. The page title becomes the screen title. Back steps
 * through the page history before leaving the screen. The web view is torn down before the
 * activity's own destroy.
 */
package com.wellebex.comment.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.webkit.WebView;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.bridge.view.web.WellebexWebChromeClient;
import com.wellebex.bridge.view.web.WellebexWebViewClient;
import com.wellebex.comment.R;

/**
 * 网页评价(满意度调查)界面
 * 参数:articlelUrl 评价页地址(调用方放入的可能是StringBuffer,按文本读取)
 */
public class CommentWebActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private CustomWebView contentWebview;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_comment_web_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        String url = null;
        Intent intent = getIntent();
        Bundle extras = intent == null ? null : intent.getExtras();
        // The extra is read with get and toString rather than getString, so a non-String value
        // such as a StringBuffer still gives its text; getString would return null for it.
        if (extras != null && extras.get("articlelUrl") != null) {
            url = extras.get("articlelUrl").toString();
        }
        // Without a URL there is nothing to show, so the screen finishes and the return skips
        // setting up the web view.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        contentWebview.setWebViewClient(new WellebexWebViewClient());
        // 用网页标题作为界面标题
        contentWebview.setWebChromeClient(new WellebexWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        contentWebview.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        WebView webView = contentWebview.getWebView();
        // Back first walks back through the loaded pages; only when there is no history does the
        // activity handle it normally.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        contentWebview.onDestroy();
        super.onDestroy();
    }
}
