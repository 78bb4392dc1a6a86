/*
 * Shows an electronic report by handing its URL to an external browser. initLayout reads extras
 * from the launching intent, and if none of hosId, url or imgId is usable it shows the empty view.
 * Otherwise it sets up the web view (no-cache header, page title as screen title) and either opens
 * the given url at once or asks EimgFactory for the report and opens the returned image URL.
 * openEimgByBrowser finishes the activity whether or not a browser opened, and a user logout
 * finishes it too.
 */
package com.wellebex.eimg.a1.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.bridge.view.web.WellebexWebChromeClient;
import com.wellebex.bridge.view.web.WellebexWebViewClient;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.eimg.a1.factory.EimgFactory;
import com.wellebex.eimg.a1.listener.IEimgListener;
import com.wellebex.netbus.a1.response.report.ReportEimgRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;

import java.util.HashMap;

/**
 * 电子报告详情界面
 */

public class EimgWebActivity extends WellebexBaseActivity implements IUserStatusListener {
    //Toolbar
    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private CustomWebView contentWebview;

    /**
     * Set to -1 when the extra is absent, which fails the hosId > 0 check.
     */
    private long hosId;
    private long patId;
    private String url;
    private String title;

    private String sheetId;
    private String imgId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_eimg_web_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView(R.id.contentWebview, null, 0, true);
        boolean hasBundleData = getBundleData();
        if (hasBundleData) {
            setCustomWebView();
            initViewData();
        } else {
            // 参数传递有问题，显示空布局
            setViewByStatus(EMPTY_VIEW);
        }
    }

    // 获取跳转过来携带的参数
    private boolean getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            hosId = intent.getLongExtra("hosId", -1);
            patId = intent.getLongExtra("patId", -1);
            title = intent.getStringExtra("articleTitle");
            url = intent.getStringExtra("articlelUrl");

            sheetId = intent.getStringExtra("reportId");
            imgId = intent.getStringExtra("imgId");
        }
        // Any one value is enough: an imgId alone with hosId -1 passes, while patId and sheetId
        // are not checked. With a null intent the fields keep their defaults (hosId 0, strings
        // null), so the result is false.
        return hosId > 0 || url != null || imgId != null;
    }


    //配置自定义web
    private void setCustomWebView() {
        // 设置请求头为了防止获取缓存
        HashMap<String, String> headMap = new HashMap<String, String>();
        // Asks for a fresh copy instead of a cached page.
        headMap.put("Cache-Control", "no-cache");
        contentWebview.setHeader(headMap);
        contentWebview.setWebViewClient(new WellebexWebViewClient());
        // 用网页标题作为界面标题
        contentWebview.setWebChromeClient(new WellebexWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 设置自己的标题
                setTitle(title);
            }
        });
    }

    // 初始化界面数据

    private void initViewData() {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        // A non-empty url skips the network lookup and is opened directly.
        if (!TextUtils.isEmpty(url)) {
            openEimgByBrowser(url);
        } else {
            getEimgUrl();
        }
    }

    private void getEimgUrl() {
        showProgressDialog(this, R.string.wellebex_eimg_loding_hint);
        EimgFactory factory = new EimgFactory(EimgWebActivity.this,
                hosId, patId, sheetId, imgId, new IEimgListener() {
            @Override
            public void onEimgCompleted(boolean isSucceed, ReportEimgRes eimgRes, String msg) {
                cancelProgressDialog();
                // 处理初始化逻辑 展示报告成功的  或者失败的
                if (isSucceed && eimgRes == null) {
                    setViewByStatus(EMPTY_VIEW);
                    TextView emptyText = getEmptyTextView();
                    if (emptyText != null && !TextUtils.isEmpty(msg)) {
                        emptyText.setText(msg);
                    }
                } else if (isSucceed && eimgRes != null) {
                    setViewByStatus(SUCCESS_VIEW);
                    openEimgByBrowser(eimgRes.getImgUrl());
                } else {
                    // The retry click calls getEimgUrl again, which shows the progress dialog and
                    // builds a new factory.
                    setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            getEimgUrl();
                        }
                    });
                }
            }
        });
        // The constructor only stores the listener; the request starts here.
        factory.getEimgTask();
    }

    // 使用本地浏览器打开一个Web
    private void openEimgByBrowser(String md5Url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(md5Url);
        intent.setData(content_url);
        // MATCH_DEFAULT_ONLY checks that an app handles VIEW for this URI; without one,
        // startActivity would throw ActivityNotFoundException, so a toast is shown instead.
        ResolveInfo resolveInfo = this.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            this.startActivity(intent);
        } else {
            ToastUtil.showCustomToast(this, R.string.wellebex_eimg_md_cant_open_hint);
        }
        // Runs in both branches, so the activity closes whether the browser opened or only the
        // toast appeared.
        finish();
    }


    //用户已经注销
    @Override
    public void onUserLogout() {
        finish();
    }

    //用户已经登录
    @Override
    public void onUserLogin() {

    }


    @Override
    protected void onDestroy() {
        // The web view is torn down before the base class finishes destroying the activity.
        contentWebview.onDestroy();
        super.onDestroy();
    }



}
