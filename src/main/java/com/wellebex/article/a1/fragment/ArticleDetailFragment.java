/*
 * Shows one article in a CustomWebView whose URL and optional WebViewClient, WebChromeClient and
 * JavaScript-interface class names arrive in the fragment arguments. initLayout reads these
 * arguments and passes them to initSettingAndLoadUrl. That method creates each named class by
 * reflection through its no-argument constructor, wires it to the web view and the parent
 * activity, and only then loads the URL. onDestroy tears down the web view before the base
 * fragment's own teardown, and two getters expose the inner WebView and its wrapper.
 */
package com.wellebex.article.a1.fragment;

import android.os.Bundle;
import android.webkit.WebView;

import com.wellebex.R;
import com.wellebex.article.a1.contants.ArticleContants;
import com.wellebex.article.a1.listener.IArticleWebViewListener;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.bridge.view.web.WellebexJavascriptInterface;
import com.wellebex.bridge.view.web.WellebexWebChromeClient;
import com.wellebex.bridge.view.web.WellebexWebViewClient;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;

/**
 * 新闻详情（WebView）
 * 
 */
public class ArticleDetailFragment extends WellebexBaseFragment implements IArticleWebViewListener
{
    // 页面地址
    private String articleUrl;
    
    @InjectView
    private CustomWebView articleWebView;
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.wellebex_fragment_article_detail_a1;
    }
    
    @Override
    protected void initLayout()
    {
        // Without arguments all four values stay null, so no custom clients are installed.
        Bundle bundle = getArguments();
        
        String webViewClientName = null;
        String chromeClientName = null;
        String javascriptInterface = null;
        if (bundle != null)
        {
            articleUrl = bundle.getString(ArticleContants.BUNDLE_DATA_ARTICLE_URL);
            webViewClientName = bundle.getString(ArticleContants.BUNDLE_DATA_ARTICLE_WEBVIEWCLIENT);
            chromeClientName = bundle.getString(ArticleContants.BUNDLE_DATA_ARTICLE_WEBCHROMECLIENT);
            javascriptInterface = bundle.getString(ArticleContants.BUNDLE_DATA_ARTICLE_JAVASCRIPTINTERFACE);
        }
        
        initSettingAndLoadUrl(webViewClientName, chromeClientName, javascriptInterface);
    }
    
    /**
     * 描述：初始化WebView以及用户设置并load地址
     *
     * @param webViewClientName
     * @param chromeClientName
     * @param javascriptInterface
     */
    protected void initSettingAndLoadUrl(String webViewClientName, String chromeClientName, String javascriptInterface)
    {
        // A JavaScript interface is only attached through the WebViewClient, so it is ignored when
        // no client class is named or the client cannot be created. Each failure is logged and
        // only that piece is skipped.
        if (webViewClientName != null)
        {
            try
            {
                WellebexWebViewClient webViewClient =
                    (WellebexWebViewClient)Class.forName(webViewClientName).newInstance();
                if (javascriptInterface != null)
                {
                    try
                    {
                        WellebexJavascriptInterface _websocketinterface =
                            (WellebexJavascriptInterface)Class.forName(javascriptInterface).newInstance();
                        // Context and web view are set before the interface reaches the client.
                        // setJavascriptInterface on a ModuleAdvertWebClient immediately builds
                        // bridge handlers from this interface's web view and parent activity.
                        _websocketinterface.setContext(mParent);
                        _websocketinterface.setCustomWebView(articleWebView);
                        webViewClient.setJavascriptInterface(_websocketinterface);
                    }
                    catch (Exception e)
                    {
                        Ioc.getIoc().getLogger().i(e);
                    }
                }
                // Reached even when the interface failed, so the client is still installed without
                // it.
                articleWebView.setWebViewClient(webViewClient);
            }
            catch (Exception e)
            {
                Ioc.getIoc().getLogger().i(e);
            }
        }
        
        if (chromeClientName != null)
        {
            try
            {
                WellebexWebChromeClient chromeClient =
                    (WellebexWebChromeClient)Class.forName(chromeClientName).newInstance();
                chromeClient.setActivity(mParent);
                articleWebView.setWebChromeClient(chromeClient);
            }
            catch (Exception e)
            {
                Ioc.getIoc().getLogger().i(e);
            }
        }
        
        // 判断地址
        if (!Handler_String.isBlank(articleUrl))
        {
            // The clients are installed first, so they already receive the callbacks of this first
            // load; a blank URL loads nothing.
            articleWebView.loadNorUrl(articleUrl);
        }
    }
    
    @Override
    public WebView getCustomWebView()
    {
        // Returns the platform WebView inside the wrapper, while getWebView below returns the
        // CustomWebView wrapper itself.
        return articleWebView.getWebView();
    }
    
    @Override
    public void onDestroy()
    {
        articleWebView.onDestroy();
        super.onDestroy();
    }
    
    public CustomWebView getWebView() {
    	return articleWebView;
    }
    
}
