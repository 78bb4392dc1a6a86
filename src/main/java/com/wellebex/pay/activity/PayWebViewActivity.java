/*
 * Hosts a payment page in a WebView and checks the order status when the payment flow ends.
 * initLayout sets back-confirm mode, finds the toolbar and reads the extras; only when "payUrl" is
 * present does it set up the WebView and load it, either as a web address or as an HTML fragment.
 * Every navigation goes through shouldOverrideUrlLoading, which first offers the URL to kbFunc. It
 * then checks the order status on completion or blank pages, opens wallet app links in external
 * apps and reloads any other URL with the Referer header. The order check also runs on a confirmed
 * back press, and pending callbacks on mHandler are removed when a dialog is cancelled or the page
 * is destroyed.
 */
package com.wellebex.pay.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmb.pb.util.CMBKeyboardFunc;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.WebViewSSLHandlerUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.util.URLUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.util.PayTool;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.HashMap;

/**
 * 支付用WebView页面
 */
public class PayWebViewActivity extends WellebexBaseActivity implements IUserStatusListener {

    /**
     * 支付WebView
     */
    @InjectView
    private WebView payWebview;

    /**
     * May be a Toolbar itself or a container that holds one with the id wellebexToolBar;
     * initLayout handles both cases.
     */
    @InjectView
    private View payToolBar;

    /**
     * 标题栏是否显示，默认不显示
     */
    private boolean showToolBar;
    /**
     * html片段或支付链接
     */
    private String htmlData;

    /**
     * 加载链接时附带的Referer
     */
    private String referer;

    /**
     * Created in initWebSetting and given the first look at every URL in shouldOverrideUrlLoading.
     */
    private CMBKeyboardFunc kbFunc = null;

    /**
     * 订单ID，订单查询时使用
     */
    private Long orderId;

    /**
     * 订单流水号，订单查询时使用
     */
    private String orderTrade;

    @Override
    protected boolean isTransparentMode() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_pay_web;
    }

    @Override
    protected void initLayout() {
        // With Confirm mode, a confirmed back press calls backConfirmEvent, which checks the order
        // status instead of simply leaving.
        setBackAwayMode(BackAwayContants.Confirm);
        if (payToolBar != null) {
            Toolbar wellebexToolBar = null;
            if (payToolBar instanceof Toolbar) {
                wellebexToolBar = (Toolbar) payToolBar;
            } else {
                wellebexToolBar = (Toolbar) payToolBar.findViewById(R.id.wellebexToolBar);
            }
            if (wellebexToolBar != null) {
                setToolBar(wellebexToolBar);
            }
        }
        WellebexUserManager.getInstance().register(this);

        if (getBundleData()) {
            payToolBar.setVisibility(showToolBar ? View.VISIBLE : View.GONE);
            // 初始化WebView设置
            initWebSetting();
            loadInitURL();
        }
    }

    /**
     * 获取传入属性值
     *
     * @return
     */
    private boolean getBundleData() {
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null) {
            htmlData = intent.getStringExtra("payUrl");
            referer = intent.getStringExtra("referer");
            orderTrade = intent.getStringExtra("payTrade");
            // Stays 0 when the caller passes no order id; the value is boxed into a Long.
            orderId = intent.getLongExtra("payOrderId", 0);
            showToolBar = intent.getBooleanExtra("payShowToolBar", false);
        }
        // Only the payment address or HTML is required; referer, trade number and order id may be
        // absent.
        if (htmlData != null) {
            result = true;
        }

        return result;
    }

    /**
     * 初始化webSetting
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initWebSetting() {
        // 获取webView的设置
        WebSettings webSetting = payWebview.getSettings();

        // 设置成NARRW_COLUMNS，整体页面会缩小到一列的宽度
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Together with overview mode, lets the page use its viewport meta tag and zooms out so
        // the content fits the screen width.
        webSetting.setUseWideViewPort(true);

        // 是否缩放显示
        webSetting.setLoadWithOverviewMode(true);

        // 启用javascript
        webSetting.setJavaScriptEnabled(true);

        // 启用地理定位
        webSetting.setGeolocationEnabled(true);

        // 不保存密码，有泄露风险
        webSetting.setSavePassword(false);

        // 设置是否启用DomStorage API。
        webSetting.setDomStorageEnabled(true);

        // removeJavascriptInterface exists from API 11, so older devices skip these removals.
        if (Build.VERSION.SDK_INT >= 11) {
            // 移除系统默认注入的JS接口
            payWebview.removeJavascriptInterface("searchBoxJavaBridge_");   //仅移除搜索框
            payWebview.removeJavascriptInterface("accessibilityTraversal");   //仅移除系统无障碍访问框
            payWebview.removeJavascriptInterface("accessibility");   //仅移除系统无障碍访问框
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, lets https pages load some http content the way browsers do,
            // for payment pages that mix the two.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 请求获得焦点
        payWebview.requestFocus();

        payWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A page title is shown only when it is not blank and does not look like a URL,
                // with or without a protocol, so address-like titles never replace the screen
                // title.
                if (!Handler_String.isBlank(title) && !URLUtil.checkUrl(title) && !URLUtil.isUrlWithOutPro(title)) {
                    setTitle(title);
                }

                super.onReceivedTitle(view, title);
            }
        });

        kbFunc = new CMBKeyboardFunc(this);

        // 设置webView的代理
        payWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Once the activity is finishing, no dialog can be shown, so the load is
                // cancelled.
                if (!isFinishing()) {
                    // errMsg is a string resource id; 0 means there is no message for this error
                    // type, and loading is cancelled without asking.
                    int errMsg = WebViewSSLHandlerUtil.getSSLErrorMsg(error.getPrimaryError());
                    //有对应提示时弹框让用户选择，否则取消加载
                    if (errMsg != 0) {
                        // The dialog cannot be dismissed without a choice, so the handler always
                        // gets either proceed or cancel.
                        new MaterialDialog.Builder(PayWebViewActivity.this)
                                .theme(Theme.LIGHT)
                                .cancelable(false)
                                .content(errMsg)
                                .positiveText(R.string.wellebex_pay_webview_ssl_dialog_positive_text)
                                .negativeText(R.string.wellebex_pay_webview_ssl_dialog_negative_text)
                                .positiveColor(getResources().getColor(R.color.wellebex_pay_webview_ssl_dialog_positive_color))
                                .negativeColor(getResources().getColor(R.color.wellebex_pay_webview_ssl_dialog_negative_color))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        handler.proceed();
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        handler.cancel();
                                    }
                                }).show();
                    } else {
                        handler.cancel();
                    }
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When kbFunc handles the URL, nothing else is done with it; otherwise the
                // branches below run in order.
                if (kbFunc == null || !kbFunc.HandleUrlCall(view, url)) {
                    // Empty URLs are ignored. Completion or blank pages trigger the order check,
                    // wallet app schemes start an external app, and everything else reloads here
                    // with the Referer header.
                    if (!Handler_String.isEmpty(url)) {
                        // 支付宝完成页或空白页时查询订单状态
                        if (url.contains("https://www.alipay.com/") || url.contains("about:blank")) {
                            checkOrderStatus();
                        } else if (url.contains("alipays://platformapi") || url.contains("weixin://")) {
                            Intent intentPay = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                // If no installed app handles the scheme, the exception is
                                // swallowed and the current page stays as it is.
                                startActivity(intentPay);
                            } catch (ActivityNotFoundException e) {
                            }
                        } else {
                            HashMap<String, String> header = new HashMap<>();
                            header.put("Referer", referer);
                            view.loadUrl(url, header);
                        }
                    }
                }
                // Always true, so the WebView never navigates on its own; each URL is handled only
                // through the branches above.
                return true;
            }
        });
    }

    /**
     * 加载html
     */
    private void loadInitURL() {
        try {
            // Anything not starting with an http or https prefix is treated as HTML markup, for
            // example a form snippet, and is loaded as page data.
            if (htmlData.startsWith("http://") || htmlData.startsWith("https://")) {
                payWebview.loadUrl(htmlData);
            } else {
                // API 19 and later use loadDataWithBaseURL with no base URL; older versions fall
                // back to loadData.
                if (Build.VERSION.SDK_INT > 18) {
                    //android kitkat 4.4
                    payWebview.loadDataWithBaseURL(null, htmlData, "text/html; charset=UTF-8", "UTF-8", null);
                } else {
                    payWebview.loadData(htmlData, "text/html; charset=UTF-8", "UTF-8");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 确认返回事件
     */
    @Override
    protected void backConfirmEvent() {
        // A confirmed back press checks the order status rather than leaving without a result.
        checkOrderStatus();
    }

    /**
     * 调用公共类处理业务流程
     */
    private void checkOrderStatus() {
        // mHandler is the handler whose pending callbacks dialogCancelEvent and onDestroy later
        // remove.
        PayTool.checkOrderStatus(this, mHandler, orderId, orderTrade);
    }

    /**
     * 支付定时器
     */
    private Handler mHandler = new Handler();

    /**
     * 监听对话框点击取消操作,
     *
     * @param cxt
     */
    @Override
    protected void dialogCancelEvent(Context cxt) {
        // Pending callbacks are dropped before the default cancel handling, so none run after the
        // user cancels.
        mHandler.removeCallbacksAndMessages(null);
        super.dialogCancelEvent(cxt);
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        mHandler.removeCallbacksAndMessages(null);
        // After its callbacks are removed, the handler is nulled so this page no longer holds it.
        mHandler = null;

        payWebview.stopLoading();
        payWebview.removeAllViews();
        // destroy comes last because the WebView cannot be used after it; loading is stopped and
        // child views removed first.
        payWebview.destroy();

        super.onDestroy();
    }
}
