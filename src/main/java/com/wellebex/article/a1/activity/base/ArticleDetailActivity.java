/*
 * Hosts a web article under a toolbar. The title, address and an optional fragment class name come
 * from the intent, and either that fragment or an ArticleDetailFragment set up with the subclass's
 * client class names fills the frame. Sharing runs from a toolbar item or from a
 * CallShareBridgeHandler bridge event, using the page's current title and address when present.
 * Back walks the page's history unless the page has asked to handle back itself and reports that
 * it is on its home page. The share item, the client wiring and history-based back exist only with
 * ArticleDetailFragment, because detailFragment stays null for a custom fragment.
 */
package com.wellebex.article.a1.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.wellebex.R;
import com.wellebex.article.a1.contants.ArticleContants;
import com.wellebex.article.a1.fragment.ArticleDetailFragment;
import com.wellebex.article.a1.listener.ICustomBackListener;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.event.CallJSFunctionEvent;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.bridge.view.web.WellebexWebViewClient;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.umeng.manager.ShareContentManager;

import de.greenrobot.event.EventBus;

/**
 * 文章详情页基类:标题栏 + 文章网页(ArticleDetailFragment,或参数articleFragment指定的页面)。
 * 子类给出网页所用的WebViewClient、WebChromeClient、JavascriptInterface类名,以及是否可分享。
 * 参数:articleTitle 标题,articlelUrl 地址,articleFragment 替代网页的Fragment全类名。
 */
public abstract class ArticleDetailActivity extends WellebexBaseActivity implements ICustomBackListener {

    @InjectView
    private Toolbar wellebexToolBar;

    private String articleTitle;
    private String articleUrl;
    private String articleFragment;

    /** 网页要求自己处理返回键(直到它告知已在首页) */
    private boolean needBackEvent = false;
    /**
     * Set by the page through setHomePage and reset to false by every setNeedBackEvent call.
     */
    private boolean isHomePage = false;

    /**
     * Null when a custom fragment class is shown; share, back and the client wiring all check for
     * this.
     */
    private ArticleDetailFragment detailFragment;
    /**
     * Created on the first share and reused after that.
     */
    private ShareContentManager shareContentManager;

    /** WebViewClient全类名,null为默认 */
    protected abstract String getWebViewClient();

    /** WebChromeClient全类名,null为默认 */
    protected abstract String getWebChromeClient();

    /** JavascriptInterface全类名,null为不注入 */
    protected abstract String getJavascriptInterface();

    /** 标题栏是否显示分享 */
    protected abstract boolean isShareEnabled();

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_common_toolbar_fragment_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        Intent intent = getIntent();
        if (intent != null) {
            articleTitle = intent.getStringExtra(ArticleContants.BUNDLE_DATA_ARTICLE_TITLE);
            articleUrl = intent.getStringExtra(ArticleContants.BUNDLE_DATA_ARTICLE_URL);
            articleFragment = intent.getStringExtra("articleFragment");
        }
        // A blank title leaves the toolbar's existing title in place.
        if (!Handler_String.isBlank(articleTitle)) {
            setTitle(articleTitle);
        }
        // Paired with the unregister in onDestroy; it makes onEventMainThread receive bridge
        // events.
        EventBus.getDefault().register(this);
        showContent();
        // Must run after showContent, because it depends on whether detailFragment was set.
        initShareMenu();
    }

    private void showContent() {
        Fragment fragment = null;
        if (!Handler_String.isBlank(articleFragment)) {
            try {
                fragment = (Fragment) Class.forName(articleFragment).newInstance();
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
            }
        }
        if (fragment == null) {
            detailFragment = new ArticleDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ArticleContants.BUNDLE_DATA_ARTICLE_URL, articleUrl);
            bundle.putString(ArticleContants.BUNDLE_DATA_ARTICLE_WEBVIEWCLIENT, getWebViewClient());
            bundle.putString(ArticleContants.BUNDLE_DATA_ARTICLE_WEBCHROMECLIENT, getWebChromeClient());
            bundle.putString(ArticleContants.BUNDLE_DATA_ARTICLE_JAVASCRIPTINTERFACE, getJavascriptInterface());
            detailFragment.setArguments(bundle);
            fragment = detailFragment;
        }
        // Registered before the commit so the callback sees the new fragment's view being created;
        // false limits it to this manager's own fragments, not their children. Only detailFragment
        // is matched, since its web view exists only after its view is made.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f == detailFragment) {
                    joinWebClient(detailFragment.getWebView());
                }
            }
        }, false);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
    }

    /**
     * The page's client sends bridge messages and the bridge script through its CustomWebView and
     * starts the dialer from its context: both are handed over once the page's view exists.
     */
    private void joinWebClient(CustomWebView webView) {
        if (webView.getWebViewClient() instanceof WellebexWebViewClient) {
            WellebexWebViewClient client = (WellebexWebViewClient) webView.getWebViewClient();
            client.setCustomWebView(webView);
            client.setContext(this);
        }
    }

    /**
     * 可分享的文章在标题栏显示分享
     */
    private void initShareMenu() {
        // Needs both the subclass flag and the default fragment; with a custom fragment no share
        // item is added.
        if (isShareEnabled() && detailFragment != null) {
            wellebexToolBar.getMenu().add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.wellebex_article_share)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == Menu.FIRST) {
                        share();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 分享当前文章:标题、地址为当前网页的(没有时用打开时传入的)
     */
    private void share() {
        // Starts from the intent's title and address and replaces each with the web view's value
        // when that is non-blank. Example: title T and address U give the share text "T U", and a
        // null address gives just T.
        String title = articleTitle;
        String url = articleUrl;
        WebView webView = detailFragment == null ? null : detailFragment.getCustomWebView();
        if (webView != null) {
            if (!Handler_String.isBlank(webView.getTitle())) {
                title = webView.getTitle();
            }
            if (!Handler_String.isBlank(webView.getUrl())) {
                url = webView.getUrl();
            }
        }
        if (shareContentManager == null) {
            shareContentManager = new ShareContentManager(this);
        }
        // the text carries the link: a text-only share (SMS, Weibo) has no other way to the article
        shareContentManager.addShareInfo(title, url == null ? title : title + " " + url, url, R.drawable.wellebex_app_logo);
        shareContentManager.startShare();
    }

    /**
     * 网页通过JS桥要求分享
     */
    public void onEventMainThread(CallJSFunctionEvent event) {
        // Ignored when the subclass disables sharing, so the page cannot share past that setting.
        if (isShareEnabled() && "CallShareBridgeHandler".equals(event.getHandlerName())) {
            share();
        }
    }

    @Override
    public void setNeedBackEvent(boolean b) {
        // Resetting isHomePage means a new request to handle back starts as not on the home page
        // until the page reports otherwise.
        needBackEvent = b;
        isHomePage = false;
    }

    @Override
    public void setHomePage(CustomWebView webView, boolean isHomePage) {
        this.isHomePage = isHomePage;
    }

    @Override
    public void onBackPressed() {
        // Example: with needBackEvent and isHomePage both true, the activity closes even when
        // history exists. With needBackEvent false, any history is walked back first.
        WebView webView = detailFragment == null ? null : detailFragment.getCustomWebView();
        // 网页自己处理返回且已在首页,或网页无可回退,则关闭页面
        if (webView != null && !(needBackEvent && isHomePage) && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops bridge events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
