/*
 * Shows an explanatory web page chosen by the "regAroCommon" extra. initLayout maps the key to a
 * resource string naming the page and sets the title from that string. It then requests the page's
 * URL and loads it into the web view. On failure a retry view sends the request again.
 */
package com.wellebex.user.a1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.system.AppIntroHtmlRes;

import java.util.List;

/**
 * 功能说明h5页面
 */
public class UserOrderUnReceiverActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;
    private String funKey;
    private String funH5;
    private String h5Title;
    @InjectView
    private CustomWebView functionWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_order_unreceiver;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        funKey = getIntent().getStringExtra("regAroCommon");
        // Any other key leaves funH5 null, so the title falls back to the app name and no request
        // is made.
        if ("unReceiverNotify".equals(funKey)) {
            funH5 = getResources().getString(R.string.wellebex_reg_fun_yun_unnotify_declaration);
        } else if ("regAroIntro".equals(funKey)) {
            funH5 = getResources().getString(R.string.wellebex_reg_fun_yun_agent_reg_declaration);
        }
        setTitle(setH5Title());
        if (!Handler_String.isEmpty(funH5)) showUnNotifyDec();
    }

    /**
     * 关联title
     */
    private String setH5Title() {
        String title;
        // The title is found by comparing funH5 with the same resource strings chosen in
        // initLayout. h5Title is only assigned here.
        if (getResources().getString(R.string.wellebex_reg_fun_yun_unnotify_declaration).equals(funH5)) {
            title = getResources().getString(R.string.wellebex_order_center_header_title_unreceiver_notify_message);
            h5Title = title;
        } else if (getResources().getString(R.string.wellebex_reg_fun_yun_agent_reg_declaration).equals(funH5)) {
            title = getResources().getString(R.string.wellebex_order_center_header_title_reg_aro_fun_intro);
            h5Title = title;
        } else {
            title = getResources().getString(R.string.wellebex_app_name);
            h5Title = title;
        }
        return title;
    }

    /***
     * 加载功能说明h5页面
     */
    private void showUnNotifyDec() {
        showProgressDialog(this);
        SystemRequestManager.requestAppIntroHtmlUrl(this, null, funH5, new IHttpRequestListener<AppIntroHtmlRes>() {
            @Override
            public void onSuccess(AppIntroHtmlRes data, List<AppIntroHtmlRes> dataList, String html) {
                cancelProgressDialog();
                // The success view is shown even when data is null, which leaves the web view
                // empty.
                setViewByStatus(SUCCESS_VIEW);
                if(data != null){
                      functionWebView.loadUrl(data.getUrl());
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                ToastUtil.showCustomToast(UserOrderUnReceiverActivity.this, errMsg);
                endProgress();
                // Tapping the fail view calls showUnNotifyDec again, which shows the progress
                // dialog and repeats the request.
                setViewByStatus(FAIL_VIEW)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showUnNotifyDec();
                            }
                        });
            }
        });
    }
    @Override
    protected void onDestroy() {
        // The web view is released before the base class tears down the activity.
        if (functionWebView != null) {
            functionWebView.onDestroy();
        }
        super.onDestroy();
    }
}
