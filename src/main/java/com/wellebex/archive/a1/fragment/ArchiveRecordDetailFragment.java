/*
 * Shows the details of one medical record, fetched by the record id passed in the arguments, in
 * two tables. Three bottom buttons (prescription, examination and laboratory test) each need the
 * patient's default card at the record's hospital. Once the details load, the card is requested
 * quietly with bottom type 0 and cached in patCardRes. A later button press reuses the cached
 * card, or requests it with a progress dialog and then opens the matching screen. The prescription
 * button first makes a prescription query and opens its list only when results come back. The card
 * request reads the hospital id from medRecordDetailRes, so it can run only after the details have
 * loaded.
 */
package com.wellebex.archive.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.archive.a1.contants.ArchiveContants;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.ArchiveRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.request.PrescriptionRequestManager;
import com.wellebex.netbus.a1.response.archive.ArchiveMedRecordDetailRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionRes;

import java.util.List;

/**
 * 病历记录详情界面
 */
public class ArchiveRecordDetailFragment extends WellebexBaseFragment {

    @InjectView
    private TextView table4TvRow1Content;//患者姓名
    @InjectView
    private TextView table4TvRow2Content;//性别
    @InjectView
    private TextView table4TvRow3Content;//就诊类别
    @InjectView
    private TextView table4TvRow4Content;//就诊日期
    @InjectView
    private TextView table5TvRow1Content;//就诊医院
    @InjectView
    private TextView table5TvRow2Content;//就诊科室
    @InjectView
    private TextView table5TvRow3Content;//诊断结果
    @InjectView
    private TextView table5TvRow4Content;//就诊医生

    //底部按钮
    @InjectView
    private LinearLayout archiveLlBottom;
    @InjectView
    private TextView archiveTvBottomCf;//处方按钮
    @InjectView
    private TextView archiveTvBottomJc;//检查按钮
    @InjectView
    private TextView archiveTvBottomJy;//检验按钮

    /**
     * Stays null until a default card arrives; once set, button presses skip the card request
     * entirely.
     */
    private PatientCardRes patCardRes;
    /**
     * Set only by a successful detail response; the card, report and prescription steps all read
     * it.
     */
    private ArchiveMedRecordDetailRes medRecordDetailRes;

    /**
     * -1 marks a missing argument and is passed unchanged to getDefaultCard.
     */
    private long patId = -1;
    /**
     * This stays 0 when there are no arguments, and becomes -1 when the arguments lack the key.
     */
    private long mrid;
    private String patIdCardNo;
    private String accessRecordId;


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_archive_record_detail_a1;
    }

    @Override
    protected void initLayout() {
        // The arguments must be read first because the detail request sends mrid, and the
        // listeners must be attached before any result shows the buttons.
        getBundleData();
        initWholeView();
        initViewListener();
        getArchiveRecordDetailHttp();
    }

    /**
     * 获取传入参数
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mrid = bundle.getLong("archiveMedRecordId", -1);
            patIdCardNo = bundle.getString("patIdCard");
            patId = bundle.getLong("patId", -1);
            accessRecordId = bundle.getString("accessRecordId");
        }
    }

    /**
     * 初始化view的click回调
     */
    private void initViewListener() {
        archiveTvBottomCf.setOnClickListener(viewOnClickListener);
        archiveTvBottomJy.setOnClickListener(viewOnClickListener);
        archiveTvBottomJc.setOnClickListener(viewOnClickListener);
    }

    /**
     * 获取病历档案
     */
    private void getArchiveRecordDetailHttp() {
        // Each callback calls endProgress, so the loading state ends whether the request succeeds
        // or fails.
        startProgress();
        ArchiveRequestManager.getArchiveRecordDetailRes(getActivity(), mrid,
                new IHttpRequestListener<ArchiveMedRecordDetailRes>() {
                    @Override
                    public void onSuccess(ArchiveMedRecordDetailRes data, List<ArchiveMedRecordDetailRes> dataList,
                                          String html) {
                        endProgress();
                        if (data != null) {
                            medRecordDetailRes = data;
                            displaySuccessView();
                        } else {
                            // A null body shows the empty view and skips the background card
                            // request, so the buttons then have no cached card.
                            setViewByStatus(EMPTY_VIEW);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        endProgress();
                        ToastUtil.showCustomToast(getActivity(), errMsg);
                        // The failure view's click handler reruns this same request, which gives
                        // the user a retry.
                        displayFailView();
                    }
                });
    }

    /**
     * 加载详情成功后的view展示
     */
    private void displaySuccessView() {
        setViewByStatus(SUCCESS_VIEW);
        table4TvRow1Content.setText(Handler_String.isEmpty(medRecordDetailRes.getPatName()) ? ""
                : medRecordDetailRes.getPatName());
        // Sex is derived from the ID card number in the arguments, not from the record response.
        table4TvRow2Content.setText(BridgeUtil.getSexTypeStr(patIdCardNo));
        // A diagType of 0 shows the first-visit label, and any other value shows the return-visit
        // label.
        table4TvRow3Content.setText(medRecordDetailRes.getDiagType() == 0 ?
                getString(R.string.wellebex_archive_first_diag) : getString(R.string.wellebex_archive_again_diag));
        String showTime = "";
        if (!Handler_String.isEmpty(medRecordDetailRes.getExpectTime())) {
            showTime = medRecordDetailRes.getExpectTime();
        }
        table4TvRow4Content.setText(showTime);
        table5TvRow1Content.setText(Handler_String.isEmpty(medRecordDetailRes.getHosName()) ? ""
                : medRecordDetailRes.getHosName());
        table5TvRow2Content.setText(Handler_String.isEmpty(medRecordDetailRes.getDeptName()) ? ""
                : medRecordDetailRes.getDeptName());
        table5TvRow3Content.setText(Handler_String.isEmpty(medRecordDetailRes.getDiagResult()) ? ""
                : medRecordDetailRes.getDiagResult());
        table5TvRow4Content.setText(Handler_String.isEmpty(medRecordDetailRes.getDocName()) ? ""
                : medRecordDetailRes.getDocName());

        // Bottom type 0 matches no case in openNewActivity, so this call only prefetches and
        // caches the card. While it is pending, patCardRes is still null, so a button press in
        // that window sends its own card request.
        getPatCardResHttp(true, 0);
    }

    /**
     * 详情失败后的view展示
     */
    private void displayFailView() {
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getArchiveRecordDetailHttp();
            }
        });
    }

    /**
     * 获取默认就诊卡
     */
    private void getPatCardResHttp(final boolean isBackground, final int bottomType) {
        // A cached card lets the requested screen open at once, with no network call.
        if (patCardRes != null) {
            openNewActivity(bottomType);
        } else {
            if (!isBackground) {
                // Only a button press shows the progress dialog, but both callbacks cancel it in
                // either mode.
                mParent.showProgressDialog(mParent);
            }
            PatientRequestManager.getDefaultCard(getActivity(), medRecordDetailRes.getHosId(), patId,
                    new IHttpRequestListener<PatientCardRes>() {
                        @Override
                        public void onSuccess(PatientCardRes data, List<PatientCardRes> dataList, String html) {
                            mParent.cancelProgressDialog();
                            if (data != null) {
                                patCardRes = data;
                                openNewActivity(bottomType);//拿到默认就诊卡后，才跳转
                            } else {
                                // The background prefetch stays silent when no card exists; a
                                // button press explains why nothing opened.
                                if (!isBackground) {
                                    ToastUtil.showCustomToast(mParent, R.string.wellebex_archive_patcard_empty);
                                }
                            }
                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            mParent.cancelProgressDialog();
                            // Errors are shown in both modes, including during the background
                            // prefetch.
                            ToastUtil.showCustomToast(mParent, errMsg);
                        }
                    });
        }
    }

    /**
     * 跳转Activity
     */
    private void openNewActivity(int bottomType) {
        // CF runs a prescription query first, JC and JY open the report list with the matching
        // report type, and 0 or any other value does nothing.
        switch (bottomType) {
            case ArchiveContants.MED_DETAIL_BOTTOM_TYPE_CF:
                getPrescriptionListHttp();
                break;
            case ArchiveContants.MED_DETAIL_BOTTOM_TYPE_JC:
                openReportActivity(BridgeContants.ReportType.JCReport);
                break;
            case ArchiveContants.MED_DETAIL_BOTTOM_TYPE_JY:
                openReportActivity(BridgeContants.ReportType.JYReport);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转检查/检验报告单列表界面
     */
    private void openReportActivity(BridgeContants.ReportType reportType) {

        BaseJSONObject intentJson = new BaseJSONObject();
        // The date and patient name come from the record, while the hospital, card and patient ids
        // come from the default card.
        intentJson.put("dateTime", medRecordDetailRes.getExpectTime());
        intentJson.put("hosId", patCardRes.getHosId());
        intentJson.put("hosName", patCardRes.getHosName());
        intentJson.put("pcId", patCardRes.getPcId());
        intentJson.put("patId", patCardRes.getPatId());
        intentJson.put("patName", medRecordDetailRes.getPatName());
        // The enum is stored under its class name as the key.
        intentJson.put(BridgeContants.ReportType.class.getName(), reportType);
        intentJson.put("accessRecordId", accessRecordId);
        intentJson.put("isTitle", true);

        mParent.openNewActivity(ReportActionContants.ACTION_REPORT_LIST_A1.val(), intentJson);
    }

    /**
     * 处方列表
     */
    private void getPrescriptionListHttp() {
        mParent.showProgressDialog(mParent);

        // Both stay null when the record has no visit time, and the query is then sent with no
        // date range.
        String startTime = null;
        String endTime = null;
        if (medRecordDetailRes != null && !Handler_String.isEmpty(medRecordDetailRes.getExpectTime())) {
            // After trimming, the first ten characters ("yyyy-MM-dd".length()) are kept, which is
            // the date part of a date-time string. The range is then that single day. A trimmed
            // value shorter than ten characters throws StringIndexOutOfBoundsException.
            startTime = medRecordDetailRes.getExpectTime().trim().substring(0, "yyyy-MM-dd".length());
            endTime = startTime;
        }
        PrescriptionRequestManager.getPrescriptionListRes(getActivity(), patCardRes.getHosId(), patCardRes.getPcId(),
                patCardRes.getPatId(), startTime, endTime, new IHttpRequestListener<PrescriptionRes>() {
                    @Override
                    public void onSuccess(PrescriptionRes data, List<PrescriptionRes> dataList, String html) {
                        mParent.cancelProgressDialog();
                        if (!Handler_Verify.isListTNull(dataList)) {
                            String patName = null;
                            // The prescription ids are joined with commas, so ids 11, 12 and 13
                            // become "11,12,13". patName ends up holding the name from the last
                            // entry.
                            StringBuffer pscriptIds = new StringBuffer();
                            for (int i = 0; i < dataList.size(); i++) {
                                if (i > 0) {
                                    pscriptIds.append(",");
                                }
                                patName = dataList.get(i).getPatName();
                                pscriptIds.append(dataList.get(i).getPscriptId());
                            }

                            BaseJSONObject intentJson = new BaseJSONObject();
                            intentJson.put("pscriptListId", pscriptIds.toString().trim());
                            intentJson.put("hosId", patCardRes.getHosId());
                            intentJson.put("hosName", patCardRes.getHosName());
                            intentJson.put("patId", patCardRes.getPatId());
                            intentJson.put("patName", patName);
                            intentJson.put("pcId", patCardRes.getPcId());
                            mParent.openNewActivity(PrescriptionActionContants.ACTION_PRESCRIPTION_HISTORY_A1.val(),
                                    intentJson);
                        } else {
                            // An empty or rejected list shows a "no prescriptions" toast instead
                            // of opening the history screen.
                            ToastUtil.showCustomToast(mParent, R.string.wellebex_archive_prescription_empty);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        mParent.cancelProgressDialog();
                        ToastUtil.showCustomToast(mParent, errMsg);
                    }
                });
    }

    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // The clicked view is matched by identity against the injected buttons; any other view
            // is ignored.
            if (v == archiveTvBottomCf) {
                getPatCardResHttp(false, ArchiveContants.MED_DETAIL_BOTTOM_TYPE_CF);
            } else if (v == archiveTvBottomJy) {
                getPatCardResHttp(false, ArchiveContants.MED_DETAIL_BOTTOM_TYPE_JY);
            } else if (v == archiveTvBottomJc) {
                getPatCardResHttp(false, ArchiveContants.MED_DETAIL_BOTTOM_TYPE_JC);
            }

        }
    };

}
