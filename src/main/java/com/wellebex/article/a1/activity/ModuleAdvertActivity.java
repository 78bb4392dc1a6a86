/*
 * Uses the same web setup as the carousel page, with the same three string resources and null when
 * a resource is absent. Sharing is off, and the tag is made distinct for each call.
 */
package com.wellebex.article.a1.activity;

import com.wellebex.R;
import com.wellebex.article.a1.activity.base.ArticleDetailActivity;

/**
 * 自由模块文章页
 */
public class ModuleAdvertActivity extends ArticleDetailActivity {
    /**
     * Appends the current time in milliseconds to the base tag, so base tag "X" becomes, for
     * example, "X_1234567". Two calls within the same millisecond give the same value.
     */
    @Override
    protected String getTag() {
        // 给个唯一标识
        return new StringBuffer(super.getTag()).append("_").append(System.currentTimeMillis()).toString();
    }

    @Override
    protected String getWebChromeClient() {
        String webChromeClient = null;
        try {
            webChromeClient = this.getString(R.string.wellebex_article_module_advert_webchromeclient);
        } catch (Exception e) {
            webChromeClient = null;
        }
        return webChromeClient;
    }

    @Override
    protected String getWebViewClient() {
        String webViewClient = null;
        try {
            webViewClient = this.getString(R.string.wellebex_article_module_advert_webviewclient);
        } catch (Exception e) {
            webViewClient = null;
        }
        return webViewClient;
    }

    @Override
    protected String getJavascriptInterface() {
        String javascriptInterface = null;
        try {
            javascriptInterface = this.getString(R.string.wellebex_article_module_advert_javascriptinterface);
        } catch (Exception e) {
            javascriptInterface = null;
        }
        return javascriptInterface;
    }

    @Override
    protected boolean isShareEnabled() {
        // Sharing is off here, unlike the carousel page.
        return false;
    }
}
