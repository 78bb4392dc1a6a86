/*
 * Shows the settlement details of one hospital stay: patient data, stay dates and days, diagnoses,
 * free-text sections and doctors. initLayout sets the toolbar and registers for user status
 * events, reads hosId, patId, pcId and zyNo from the intent, then requests the settlement with
 * them. A non-null response fills every view, and a blank field shows the shared double-dash
 * placeholder. A failure or a null body shows the fail view, whose click repeats the request.
 * Logout closes the page, and onDestroy removes the registration made in initLayout.
 */
package com.wellebex.hospitalized.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HospitalizedRequestManager;
import com.wellebex.netbus.a1.response.hospitalized.HosSettlementRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.expandabletextview.ExpandableTextView;

import java.util.List;

/**
 * 住院结算详情页面
 */
public class HospitalizedSettlementActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private CustomDetailInfoView detailTvPatient; // 病人姓名
    @InjectView
    private CustomDetailInfoView detailSexView; // 性别
    @InjectView
    private CustomDetailInfoView detailAgeView; // 年龄
    @InjectView
    private CustomDetailInfoView detailHosNoView; // 住院号
    @InjectView
    private CustomDetailInfoView detailBedNoView; // 床号
    @InjectView
    private CustomDetailInfoView detailDepartmentView; // 科室
    @InjectView
    private CustomDetailInfoView detailEntryTimeView; // 入院时间
    @InjectView
    private CustomDetailInfoView detailExitTimeView; // 出院时间
    @InjectView
    private CustomDetailInfoView detailEntryDaysView; // 住院天数
    @InjectView
    private CustomDetailInfoView detailEntryDiagnosisView; // 入院诊断结果
    @InjectView
    private CustomDetailInfoView detailExitDiagnosisView; // 出院诊断结果
    @InjectView
    private ExpandableTextView detailEtvEntryHos; // 入院情况
    @InjectView
    private ExpandableTextView detailEtvZyProcess; // 诊疗经过
    @InjectView
    private ExpandableTextView detailEtvCySituation; // 出院情况
    @InjectView
    private ExpandableTextView detailEtvCyYz; // 出院医嘱
    @InjectView
    private CustomDetailInfoView detailDocMainView; // 主治医生
    @InjectView
    private CustomDetailInfoView detailDocHosView; // 住院医生

    /**
     * Set from intent extras; missing numeric extras become 0, and zyNo is null when absent.
     */
    private Long hosId;
    private Long patId;
    private Long pcId;
    private String zyNo;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hospitalized_settlement_a1;
    }

    /**
     * getBundleData must run before getHistroyDetail, because the request is built from the ids it
     * sets.
     */
    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Paired with unRegister in onDestroy; while registered, a logout finishes this page.
        WellebexUserManager.getInstance().register(this);
        initWholeView();
        getBundleData();
        getHistroyDetail();
    }


    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            hosId = intent.getLongExtra("hosId", 0);
            patId = intent.getLongExtra("patId", 0);
            pcId = intent.getLongExtra("pcId", 0);
            zyNo = intent.getStringExtra("zyNo");
        }
    }


    /**
     * Starts the progress indicator and ends it in both callbacks. Each retry click calls this
     * method again, so progress restarts and a fresh request is sent with the same ids.
     */
    private void getHistroyDetail() {
        startProgress();
        HospitalizedRequestManager.getHosSettlement(this, hosId, patId, pcId, zyNo, new IHttpRequestListener<HosSettlementRes>() {
            @Override
            public void onSuccess(HosSettlementRes t, List<HosSettlementRes> list, String msg) {
                endProgress();
                if (t != null) {
                    displaySuccessView(t);
                } else {
                    // A successful response with a null body shows the fail view with a retry
                    // click instead of filling the fields.
                    setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            getHistroyDetail();
                        }
                    });
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // A network failure takes the same retry path as a null response body.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        getHistroyDetail();
                    }
                });
            }
        });
    }

    /**
     * Each text row checks its value with Handler_String.isEmpty and falls back to the placeholder
     * string. For example, an empty bed number shows the placeholder instead of a blank line.
     */
    private void displaySuccessView(HosSettlementRes hosSettlementRes) {
        detailTvPatient.setContentText(Handler_String.isEmpty(hosSettlementRes.getPatName()) ? getString(R.string.wellebex_common_double_dash_hint) : hosSettlementRes.getPatName());
        detailSexView.setContentText(Handler_String.isEmpty(hosSettlementRes.getSex()) ? getString(R.string.wellebex_common_double_dash_hint) : hosSettlementRes.getSex());
        detailAgeView.setContentText(Handler_String.isEmpty(hosSettlementRes.getAge()) ? getString(R.string.wellebex_common_double_dash_hint) : hosSettlementRes.getAge());
        // The hospitalization-number row is set only when zyNo is non-null; otherwise the view
        // keeps its layout content.
        if (null != hosSettlementRes.getZyNo()) {
            detailHosNoView.setContentText(hosSettlementRes.getZyNo() == null ? getString(R.string.wellebex_common_double_dash_hint) : String.valueOf(hosSettlementRes.getZyNo()));
        }
        detailBedNoView.setContentText(Handler_String.isEmpty(hosSettlementRes.getBedNo()) ? getString(R.string.wellebex_common_double_dash_hint) : hosSettlementRes.getBedNo());
        detailDepartmentView.setContentText(Handler_String.isEmpty(hosSettlementRes.getDeptName()) ? getString(R.string.wellebex_common_double_dash_hint) : hosSettlementRes.getDeptName());
        detailEntryTimeView.setContentText(Handler_String.isEmpty(hosSettlementRes.getInHosDate()) ? getString(R.string.wellebex_common_double_dash_hint) : hosSettlementRes.getInHosDate());
        detailExitTimeView.setContentText(Handler_String.isEmpty(hosSettlementRes.getLeaveHosDate()) ? getString(R.string.wellebex_common_double_dash_hint) : hosSettlementRes.getLeaveHosDate());
        // Set only when zyDays is non-null; for example, 7 is shown as "7天".
        if (null != hosSettlementRes.getZyDays()) {
            detailEntryDaysView.setContentText(hosSettlementRes.getZyDays() == null ? getString(R.string.wellebex_common_double_dash_hint) : hosSettlementRes.getZyDays() + "天");
        }
        detailEntryDiagnosisView.setContentText(Handler_String.isEmpty(hosSettlementRes.getRyDiagResult()) ? getString(R.string.wellebex_common_double_dash_hint) : hosSettlementRes.getRyDiagResult());
        detailExitDiagnosisView.setContentText(Handler_String.isEmpty(hosSettlementRes.getCyDiagResult()) ? getString(R.string.wellebex_common_double_dash_hint) : hosSettlementRes.getCyDiagResult());
        // The four long sections use ExpandableTextView.setText, while the single-value rows use
        // CustomDetailInfoView.setContentText.
        detailEtvEntryHos.setText(Handler_String.isEmpty(hosSettlementRes.getRySituation()) ? getString(R.string.wellebex_common_double_dash_hint) : hosSettlementRes.getRySituation());
        detailEtvZyProcess.setText(Handler_String.isEmpty(hosSettlementRes.getZyProcess()) ? getString(R.string.wellebex_common_double_dash_hint) : hosSettlementRes.getZyProcess());
        detailEtvCySituation.setText(Handler_String.isEmpty(hosSettlementRes.getCySituation()) ? getString(R.string.wellebex_common_double_dash_hint) : hosSettlementRes.getCySituation());
        detailEtvCyYz.setText(Handler_String.isEmpty(hosSettlementRes.getCyYz()) ? getString(R.string.wellebex_common_double_dash_hint) : hosSettlementRes.getCyYz());
        detailDocMainView.setContentText(Handler_String.isEmpty(hosSettlementRes.getZzDocName()) ? getString(R.string.wellebex_common_double_dash_hint) : hosSettlementRes.getZzDocName());
        detailDocHosView.setContentText(Handler_String.isEmpty(hosSettlementRes.getZyDocName()) ? getString(R.string.wellebex_common_double_dash_hint) : hosSettlementRes.getZyDocName());
    }

    /**
     * Login needs no action here; only logout affects this page.
     */
    @Override
    public void onUserLogin() {

    }

    /**
     * Closes the page when the user logs out while it is registered.
     */
    @Override
    public void onUserLogout() {
        finish();
    }

    /**
     * Unregisters before the base teardown, which balances the register call in initLayout.
     */
    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
