/*
 * Configures the article detail screen opened from the home carousel. Each of the three web setup
 * getters returns a string resource, or null when the lookup throws. Sharing is switched on. The
 * base ArticleDetailActivity decides how these strings are used.
 */
package com.wellebex.article.a1.activity;

import com.wellebex.R;
import com.wellebex.article.a1.activity.base.ArticleDetailActivity;

/**
 * 用于首页轮播图点击后跳转到该页面，可以配置分享
 */
public class BannerAdvertActvity extends ArticleDetailActivity {

    @Override
    protected String getWebChromeClient() {
        String webChromeClient = null;
        // A missing resource makes getString throw; the exception is turned into null for the base
        // class to handle.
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
        // Sharing is on here, unlike ModuleAdvertActivity.
        return true;
    }
}
