/*
 * Shows a merchant's web page for a drug match result in a WebView and lets the Back key walk the
 * page history. The match result comes from the "druggist" argument, and its API URL is loaded
 * once the WebView is configured.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.view.web.WellebexWebChromeClient;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.onlinepurchase.a1.listener.IOnlinePurchaseKeyDownListener;

/**
 *
 * <p>
 * 描述: 商家Web图文
 * </p>
 *
 */
public class OnlinePurchaseShopMedHtmlFragment extends WellebexBaseFragment implements IOnlinePurchaseKeyDownListener {

    private OnlinePurchaseOltDrugMatchRes druggist;

    /**
     * 在线处方html
     */
    @InjectView
    private WebView tmallTvContent;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_onlinepurchase_shop_med_html_a1;
    }

    @Override
    protected void initLayout() {
        if (getInitData()) {
            initWebSetting();
            loadWebView();
        }
    }

    /**
     * Returns true whenever arguments exist, even if they hold no "druggist" entry.
     */
    private boolean getInitData() {
        boolean b = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            druggist = bundle.getParcelable("druggist");
            b = true;
        }

        return b;
    }
    /**
     * 加载内容
     */
    private void loadWebView() {
        // An empty URL is skipped, leaving a blank page.
        String url = druggist.getApiUrl();
        if (!Handler_String.isEmpty(url)) {
            tmallTvContent.loadUrl(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSetting() {
        // Pages are fitted to the screen width through wide viewport and overview mode, and get
        // JavaScript, DOM storage and geolocation.
        tmallTvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        tmallTvContent.getSettings().setUseWideViewPort(true);
        tmallTvContent.getSettings().setLoadWithOverviewMode(true);
        tmallTvContent.getSettings().setJavaScriptEnabled(true);
        tmallTvContent.getSettings().setGeolocationEnabled(true);
        tmallTvContent.getSettings().setDomStorageEnabled(true);
        tmallTvContent.requestFocus();
        tmallTvContent.setWebChromeClient(new WellebexWebChromeClient());
        tmallTvContent.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser, which is what gives onKeyDown a history to go back through.
        tmallTvContent.setWebViewClient(new WebViewClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when Back went to the previous page, so the caller can let Back close
        // the screen once the history is empty.
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && tmallTvContent.canGoBack()) {
            tmallTvContent.goBack();//返回上一页面
            b = true;
        }
        return b;
    }
}
