/*
 * Shows one imaging report as HTML in a CustomWebView. It reads the hospital id and report id from
 * the intent, sets up the web view, then requests the report. A non-null response shows the
 * success view and loads its HTML template. A null response or a request failure shows the fail
 * view, and tapping it repeats the request with the progress indicator. The web view is destroyed
 * before the activity, and logout closes the screen.
 */
package com.wellebex.report.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.ReportRequestManager;
import com.wellebex.netbus.a1.response.report.ReportSheetDetailRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;

import java.util.HashMap;
import java.util.List;

/**
 * 报告图像（影像类）
 */
public class ReportImageActivity  extends WellebexBaseActivity implements IUserStatusListener {
    private long hosId;
    /**
     * 报告单ID
     **/
    private String sheetId;

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_report_item_detail_a1;
    }

    @InjectView
    private CustomWebView reportTvContent;

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        getBundleData();
        initViewData();
        initWholeView(R.id.reportTvContent, null, 0, true);
        loadDetailHttp();
    }

    private void getBundleData(){
        Intent intent = getIntent();
        if (intent != null) {
            hosId = intent.getLongExtra("hosId", -1);
            // The report id arrives under the "reportId" key but is kept as sheetId.
            sheetId = intent.getStringExtra("reportId");
        }
    }

    private void initViewData(){
        setTitle("影像查看");
        reportTvContent.setUseFailView(true);
        HashMap<String, String> headMap = new HashMap<>();
        // The no-cache header asks any cache to revalidate, so the image page is not served stale.
        headMap.put("Cache-Control","no-cache");
        reportTvContent.setHeader(headMap);
    }

    private void loadDetailHttp() {
        // Every outcome path calls endProgress, so the indicator started here is always stopped.
        startProgress();
        getReportImageHttp();
    }

    private void getReportImageHttp(){
        ReportRequestManager.getReportImageRes(this, hosId, sheetId, new IHttpRequestListener<ReportSheetDetailRes>() {

            @Override
            public void onSuccess(ReportSheetDetailRes response, List<ReportSheetDetailRes> listData, String rawData) {
                // A success call with a null response is treated like a failure and offers a
                // retry.
                if(response != null) {
                    doSuccessEvent(response.getHtmlTemplate());
                } else {
                    doFailEvent();
                }
            }

            @Override
            public void onFail(String kind, String msg) {
                doFailEvent();
            }
        });
    }

    private void doSuccessEvent(String htmlTemplate){
        endProgress();
        setViewByStatus(SUCCESS_VIEW);
        // An empty template still shows the success view, with nothing loaded into it.
        if(!Handler_String.isEmpty(htmlTemplate)){
            this.reportTvContent.loadDataWithBaseURL(null, htmlTemplate);
        }
    }

    private void doFailEvent(){
        endProgress();
        // The retry runs loadDetailHttp again, which restarts progress before the new request.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                loadDetailHttp();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The web view is released before the base class tears down the activity.
        reportTvContent.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }
}
