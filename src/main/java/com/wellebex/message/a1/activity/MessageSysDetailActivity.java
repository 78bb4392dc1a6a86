/*
 * Shows a system message's detail page by loading the URL from the "url" intent extra into a web
 * view, with a no-cache header. When no usable URL is found, the empty state is shown instead. The
 * URL is also written to the instance state and read back in initBundle, and the screen closes on
 * logout.
 */
package com.wellebex.message.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.listener.IUserStatusListener;

import java.util.HashMap;

/**
 * 系统消息详情
 */
public class MessageSysDetailActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;

    // 网页
    @InjectView
    private CustomWebView messagesysDetailCvContent;

    // 网页请求地址;
    private String mUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_message_system_detail_a1;
    }

    @Override
    protected void initLayout() {

        setToolBar(wellebexToolBar);

        initWholeView();

        if (getIntentData()) {
            initViewData();
            messagesysDetailCvContent.loadNorUrl(mUrl);
        } else {
            setViewByStatus(EMPTY_VIEW);
        }
    }

    private boolean getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mUrl = intent.getStringExtra("url");
        }
        // A missing intent or an empty extra returns false, which sends initLayout to the empty
        // view.
        return !Handler_String.isEmpty(mUrl);
    }

    private void initViewData() {
        //初始化网页内容
        HashMap<String, String> headMap = new HashMap<String, String>();
        // Set before loadNorUrl in initLayout, so the first request already asks for a fresh copy
        // of the page.
        headMap.put("Cache-Control", "no-cache");
        messagesysDetailCvContent.setHeader(headMap);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("url", mUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        mUrl = savedInstanceState.getString("url");
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }

}
