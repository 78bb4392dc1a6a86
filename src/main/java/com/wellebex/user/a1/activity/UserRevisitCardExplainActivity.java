/*
 * Requests the system parameter "REVISIT_INTRODUCTION_URL" and loads its value as a URL into a web
 * view with a no-cache header. A progress dialog shows while waiting. A null response switches to
 * the empty view, and a failure switches to the fail view, where a tap repeats the whole request.
 */
package com.wellebex.user.a1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;
import com.wellebex.user.a1.web.UserAdvertWebClient;

import java.util.HashMap;
import java.util.List;

/**
 * 回访卡说明
 */
public class UserRevisitCardExplainActivity extends WellebexBaseActivity {
    @InjectView
    private CustomWebView revisitExplainWebview;
    @InjectView
    private Toolbar wellebexToolBar;
    String revisitExplainUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_revisit_explain_a1;
    }

    @Override
    protected void initLayout() {
        // Lets setViewByStatus swap the web view area between the success, empty and fail views.
        initWholeView(R.id.revisitExplainWebview, null);
        setToolBar(wellebexToolBar);
        HashMap<String, String> headMap = new HashMap<String, String>();
        headMap.put("Cache-Control", "no-cache");
        revisitExplainWebview.setHeader(headMap);
        // UserAdvertWebClient handles the page's navigation in place of the default client.
        revisitExplainWebview.setWebViewClient(new UserAdvertWebClient());
        getRevisitExplain();
    }

    private void getRevisitExplain() {
        // Shown on each attempt, including retries, and cancelled in both callbacks.
        showProgressDialog(this);
        String paramKey = "REVISIT_INTRODUCTION_URL";
        SystemRequestManager.getPersonalizedParamsRes(this, paramKey,
                new IHttpRequestTimeListener<PersonalizedParamsRes>() {
                    @Override
                    public void onSuccess(PersonalizedParamsRes data, List<PersonalizedParamsRes> dataList, String requestCode, String sourceResponseData, String d) {
                        cancelProgressDialog();
                        if (data != null) {
                            setViewByStatus(SUCCESS_VIEW);
                            // The parameter value is used directly as the URL, with no blank
                            // check.
                            revisitExplainUrl = data.getParamValue();
                            revisitExplainWebview.loadNorUrl(revisitExplainUrl);
                        } else {
                            setViewByStatus(EMPTY_VIEW);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        cancelProgressDialog();
                        // The retry listener reruns the full request, so a failed attempt can be
                        // repeated any number of times.
                        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View v) {
                                getRevisitExplain();
                            }
                        });
                    }
                });
    }
}
