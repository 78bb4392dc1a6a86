package com.wellebex.article.a1.contants;

/**
 * 资讯常量
 * 
 */
public class ArticleContants
{

    // 文章id
    public static final String BUNDLE_DATA_ARTICLE_ID = "articlelId";
    
    // 文章标题
    public static final String BUNDLE_DATA_ARTICLE_TITLE = "articleTitle";
    
    // 文章url
    public static final String BUNDLE_DATA_ARTICLE_URL = "articlelUrl";
    
    // 自定义WebViewClient全类名
    public static final String BUNDLE_DATA_ARTICLE_WEBVIEWCLIENT = "articleWebViewClient";
    
    // 自定义ChromeClient全类名
    public static final String BUNDLE_DATA_ARTICLE_WEBCHROMECLIENT = "articleWebChromeClient";
    
    // 自定义JavascriptInterface全类名
    public static final String BUNDLE_DATA_ARTICLE_JAVASCRIPTINTERFACE = "articleJavascriptInterface";
}
