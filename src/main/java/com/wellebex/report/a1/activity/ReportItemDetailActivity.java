/*
 * Shows one report's detail as HTML in a web view, plus optional buttons for image viewing and for
 * asking a doctor to interpret the report. initLayout reads the intent extras, sets the title, web
 * view and bottom buttons from them, then starts the detail request. MHReport goes through the
 * medical-detail request, which returns HTML directly. Every other type goes through the
 * sheet-detail request and uses its HTML template. Both paths end in doSuccessEvent or
 * doFailEvent, which stop the progress indicator and switch the base view state. The failure view
 * retries by calling loadDetailHttp again.
 */
package com.wellebex.report.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants.HosMedicalType;
import com.wellebex.bridge.contants.BridgeContants.ReportType;
import com.wellebex.bridge.contants.BridgeContants.ReportVisitType;
import com.wellebex.bridge.contants.ErrorCode;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.util.SystemParamUtil;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.ReportRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.report.ReportSheetDetailRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.report.a1.util.ReportUtil;

import java.util.HashMap;
import java.util.List;

public class ReportItemDetailActivity extends WellebexBaseActivity implements IUserStatusListener {
    // Value
    private boolean isEimg;
    /**
     * Hides the interpret button when false; getBundleData overwrites it from the extra of the
     * same name, which also defaults to true.
     */
    private boolean isShowInterpretReportButton = true;
    /**
     * Module code that checkHosOpenState uses to ask whether the hospital has enabled report
     * interpretation.
     */
    private String moudleCode = "REPORT_INTERPRET";
    private long hosId;
    private long patId;
    private String patName;
    private long pcId;
    private String sheetId;
    private ReportType reportType;
    private ReportVisitType visitType;
    private String accessEmrId;
    private String accessVisitId;
    private HosMedicalType medicalType;

    // View
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private View bottomLayout;
    @InjectView
    private View dividerLine;
    @InjectView
    private TextView checkEimgBtn;
    @InjectView
    private TextView answerBtn;
    @InjectView
    private CustomWebView reportTvContent;


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_report_item_detail_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Must run before initViewData, because the title switch and the bottom buttons read
        // reportType, medicalType and the visibility flag set here.
        getBundleData();
        initViewData();
        initWholeView(R.id.wellebexWholeView, null, 0, true);
        loadDetailHttp();
    }

    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing report type falls back to JYReport, so the detail request always has a
            // type when an intent is present.
            reportType = (ReportType) intent.getSerializableExtra(ReportType.class.getName());
            if (reportType == null) {
                reportType = ReportType.JYReport;
            }

            // Missing numeric ids default to -1 and are passed to the requests unchanged.
            this.hosId = intent.getLongExtra("hosId", -1);
            this.patId = intent.getLongExtra("patId", -1);
            this.patName = intent.getStringExtra("patName");
            this.pcId = intent.getLongExtra("pcId", -1);
            // The report id arrives under the key "reportId" but is stored and sent on as sheetId.
            this.sheetId = intent.getStringExtra("reportId");// 报告编号
            this.visitType = (ReportVisitType) intent.getSerializableExtra(ReportVisitType.class.getName());
            this.accessEmrId = intent.getStringExtra("accessEmrId");
            this.accessVisitId = intent.getStringExtra("accessVisitId");
            this.medicalType = (HosMedicalType) intent.getSerializableExtra(HosMedicalType.class.getName());
            isShowInterpretReportButton = intent.getBooleanExtra("isShowInterpretReportButton", true);
        }
    }


    private void initViewData() {
        /** init title */
        try {
            // If the boolean resource lookup throws, isEimg stays false, which hides both the
            // image button and the bottom layout.
            isEimg = getResources().getBoolean(R.bool.wellebex_app_eimg_switch);
        } catch (Exception e1) {
            Ioc.getIoc().getLogger().e(e1);
        }
        String title = "";
        switch (reportType) {
            case JYReport:
                title = getString(R.string.wellebex_report_jy_detail_label);
                break;
            case JCReport:
                title = getString(R.string.wellebex_report_jc_detail_label);
                break;
            case MHReport:
                // A medical type from the caller takes priority; without one, the visit type's
                // text is formatted into a generic medical label, or an empty string if it is also
                // missing.
                if (null == medicalType) {
                    String visitTypeName = visitType == null ? "" : visitType.toString();
                    title = getString(R.string.wellebex_report_medical_label, visitTypeName);
                } else {
                    title = medicalType.getName();
                }
                break;
            default:
                title = getString(R.string.wellebex_report_detail_label);
                break;
        }
        setTitle(title);

        /** init webview */
        // 设置加载失败时显示失败界面
        reportTvContent.setUseFailView(true);
        HashMap<String, String> headMap = new HashMap<>();
        // Headers handed to the custom web view so the report content is requested without cache
        // reuse.
        headMap.put("Cache-Control", "no-cache");
        reportTvContent.setHeader(headMap);
        reportTvContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        /** init botttom views */
        initBottomViews();
    }

    private void initBottomViews() {
        // The answer button needs both the caller's flag and the OL_BGJD_STATUS system parameter;
        // if either is off, it stays hidden.
        boolean isReportAnswerOpen = isShowInterpretReportButton && SystemParamUtil.isParamOpen(SystemParamUtil.OL_BGJD_STATUS);
        // At first the bottom bar depends only on isEimg, so with images off it stays gone unless
        // the open-state check below reports "true".
        bottomLayout.setVisibility(isEimg ? View.VISIBLE : View.GONE);
        answerBtn.setVisibility(isReportAnswerOpen ? View.VISIBLE : View.GONE);
        // Only lab (JY) and exam (JC) reports ask the server whether interpretation is open for
        // this hospital; other types keep the visibility set above.
        if (isReportAnswerOpen && (reportType == ReportType.JCReport || reportType == ReportType.JYReport)) {
            startProgress();
            SystemRequestManager.checkHosOpenState(this, hosId, moudleCode.toString().trim(), new IHttpRequestListener<Object>() {
                @Override
                public void onSuccess(Object result, List<Object> resultList, String mark) {
                    endProgress();
                    // The result is compared as the string "true", so any other value, including
                    // null, leaves the views as they are.
                    if ("true".equals(result)) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        answerBtn.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFail(String failCode, String errorMessage) {
                    endProgress();
                    // A failed check only shows a toast; the button visibility set before the
                    // request is kept.
                    ToastUtil.showCustomToast(ReportItemDetailActivity.this, errorMessage);
                }
            });
        }
        checkEimgBtn.setVisibility(isEimg ? View.VISIBLE : View.GONE);
        checkEimgBtn.setOnClickListener(clickListener);
        answerBtn.setOnClickListener(clickListener);
    }

    private void loadDetailHttp() {
        startProgress();
        getReportSheetDetailHttp();
    }


    /**
     * One listener serves both bottom buttons and tells them apart by comparing the clicked view's
     * identity.
     */
    OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            if (view == checkEimgBtn) {
                //影像查看
                ReportUtil.startToEimgWebActivity(ReportItemDetailActivity.this, hosId, patId, sheetId, null, null);
            } else if (view == answerBtn) {
                //报告解读
                BaseJSONObject param = new BaseJSONObject();
                // The doctor-list action receives the consultation type, hospital, patient and
                // sheet, with the report type stored under its class name.
                param.put("consType", ChatMessageConsType.INTERPRET_REPORT.getName());
                param.put("hosDistId", hosId);
                param.put("patId", patId);
                param.put("patName", patName);
                param.put("sheetId", sheetId);
                param.put(ReportType.class.getName(), reportType);
                openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val(), param);
            }
        }
    };

    /**
     * 报告详情
     */
    private void getReportSheetDetailHttp() {
        // Medical reports are fetched by visit type, medical type and the access EMR and visit
        // ids, and the response is already an HTML string.
        if (reportType == ReportType.MHReport) {
            ReportRequestManager.getHosMedicalDetailRes(this, visitType, medicalType, hosId, patId, accessEmrId, accessVisitId,
                    new IHttpRequestListener<String>() {
                        @Override
                        public void onSuccess(String result, List<String> resultList, String mark) {
                            if (result != null) {
                                doSuccessEvent(result);
                            } else {
                                // A null body is treated as a failure with a null code, so the
                                // generic retry text is used unless ErrorCode treats null as
                                // "function building".
                                doFailEvent(null);
                            }
                        }

                        @Override
                        public void onFail(String failCode, String errorMessage) {
                            doFailEvent(failCode);
                        }
                    });
        } else {
            // Lab and exam reports are fetched by hospital, patient, pcId and sheet id; only
            // getHtmlTemplate of the response is displayed.
            ReportRequestManager.getReportSheetDetailRes(this, hosId, patId, pcId, sheetId, reportType, new IHttpRequestListener<ReportSheetDetailRes>() {
                @Override
                public void onSuccess(ReportSheetDetailRes result, List<ReportSheetDetailRes> resultList, String mark) {
                    if (result != null) {
                        doSuccessEvent(result.getHtmlTemplate());
                    } else {
                        doFailEvent(null);
                    }
                }

                @Override
                public void onFail(String failCode, String errorMessage) {
                    doFailEvent(failCode);
                }
            });
        }
    }

    private void doSuccessEvent(String htmlTemplate) {
        endProgress();
        // The success view is shown even when the HTML is empty; in that case the web view is
        // simply not loaded.
        setViewByStatus(SUCCESS_VIEW);
        if (!Handler_String.isEmpty(htmlTemplate)) {
            reportTvContent.loadDataWithBaseURL(null, htmlTemplate);
        }
    }

    private void doFailEvent(String failCode) {
        endProgress();
        // setViewByStatus returns the failure root view, which may be null, so the retry wiring is
        // skipped in that case.
        View failRootView = setViewByStatus(FAIL_VIEW);
        if (null != failRootView) {
            // Tapping the failure view reruns the whole detail request, including starting the
            // progress indicator again.
            failRootView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    loadDetailHttp();
                }
            });
            if (null != errorTextView) {
                // For a "function building" code the hint changes and retry is disabled, since
                // repeating the request cannot help; other codes re-enable retry.
                if (ErrorCode.isFunctionBuilding(failCode)) {//功能建设中
                    errorTextView.setText(R.string.wellebex_no_function_hint);
                    failRootView.setEnabled(false);
                } else {
                    errorTextView.setText(R.string.wellebex_common_request_fail_hint);
                    failRootView.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, hiding the inner web view while the activity closes.
        reportTvContent.getWebView().setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Destroys the web view before the base class tears down the activity.
        reportTvContent.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes the detail screen.
        finish();
    }

}
