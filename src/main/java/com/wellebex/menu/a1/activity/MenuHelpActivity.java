/*
 * Loads help content into a web view. initLayout sends a no-cache header, sets a web client and
 * requests the help info. A non-blank function value is loaded as the page, and null data or a
 * blank value shows the empty view. A failure shows the fail view, and tapping it repeats the
 * request.
 */
package com.wellebex.menu.a1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.menu.a1.web.MenuAdvertWebClient;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.MenuRequestManager;
import com.wellebex.netbus.a1.response.menu.HelpMsgRes;

import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 帮助说明
 * <p/>
 */
public class MenuHelpActivity extends WellebexBaseActivity {
    @InjectView
    private CustomWebView helpContentWebview;
    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_help_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Passes the web view's id to the base class before any status view is switched by
        // setViewByStatus.
        initWholeView(R.id.helpContentWebview, null);
        HashMap<String, String> headMap = new HashMap<>();
        // The no-cache header asks caches to revalidate each page with the server instead of
        // serving a stored copy.
        headMap.put("Cache-Control", "no-cache");
        helpContentWebview.setHeader(headMap);
        helpContentWebview.setWebViewClient(new MenuAdvertWebClient());
        getHelpMsgHttp();
    }

    /**
     * 获取帮助说明网络信息
     */
    private void getHelpMsgHttp() {
        showProgressDialog(this);

        MenuRequestManager.getHelpMsgRes(this, new IHttpRequestListener<HelpMsgRes>() {
            @Override
            public void onSuccess(HelpMsgRes data, List<HelpMsgRes> dataList, String html) {
                cancelProgressDialog();
                // Only a non-null result with a non-blank function value switches to the success
                // view and loads it as a URL.
                if (data != null && !Handler_String.isBlank(data.getFunction())) {
                    setViewByStatus(SUCCESS_VIEW);
                    helpContentWebview.loadNorUrl(data.getFunction());
                } else {
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                doFailEvent();
            }
        });
    }


    /**
     * 处理加载失败的逻辑
     */
    private void doFailEvent(){
        cancelProgressDialog();
        // Each tap on the fail view resends the request, which shows the progress dialog again.
        setViewByStatus(FAIL_VIEW).setOnClickListener(
                new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        getHelpMsgHttp();
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        // The web view is torn down before the base activity's own onDestroy runs.
        helpContentWebview.onDestroy();
        super.onDestroy();
    }
}
