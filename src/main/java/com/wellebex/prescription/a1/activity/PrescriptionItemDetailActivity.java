/*
 * Shows the drug detail of one or more prescriptions for a patient and offers paying, online
 * purchase or offline self-pay from the bottom bar. initLayout reads the ids from the intent. If
 * an unpaid group was passed, it first asks the server to fetch that group's prescription and then
 * requests the detail; otherwise it requests the detail directly. A successful detail fills the
 * header and a flat drug list, and sets the bottom bar and toolbar menu from response flags plus
 * hospital parameters fetched asynchronously. A failure shows a retry view that repeats the same
 * path, and any SelfPayEvent on the event bus closes the screen.
 */
package com.wellebex.prescription.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.bridge.util.OnlinePurchaseUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.PrescriptionRequestManager;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchasePatientDetailRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDetailListRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDetailRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDrugRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.prescription.a1.adapter.PrescriptionItemDetailAdapter;
import com.wellebex.prescription.a1.view.PrescriptionDetailHeaderView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PrescriptionItemDetailActivity extends WellebexBaseActivity implements View.OnClickListener, Toolbar.OnMenuItemClickListener {

    @InjectView
    private TextView warmReminderTV;
    @InjectView
    private View payBtn;
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private ListView prescriptionList;
    @InjectView
    private View bottomLayout;
    @InjectView
    private View payBtnLayout;
    /*
    * 处方获取成功信息
    * */
    private PrescriptionDetailRes prescriptionDetailRes;
    private PrescriptionDetailHeaderView headerView;
    /**
     * Holds, in order, each prescription's access id as a String followed by that prescription's
     * PrescriptionDrugRes rows, so the adapter receives one mixed list of group headings and drug
     * rows.
     */
    private List<Object> drugList;
    //请求处方详情传递的参数
    private long hosId;
    private long patId;
    private long pcId;
    /**
     * The initial empty list is replaced in getBundleData by the intent extra, which is null when
     * absent; null selects the batch-number form of the detail request, and initAccPscriptIds
     * later fills it from the response.
     */
    private ArrayList<String> accessPrescriptIds = new ArrayList<>();
    private String accessVisitId;
    private long batchNo;
    /**
     * When present, loading starts with getPrescription, retries repeat that path, and the bottom
     * bar can offer the online and offline buttons.
     */
    private UnpaidGroupRes unpaidGroupRes;
    @InjectView
    private View buttonsLayout;
    @InjectView
    private View bottomBtnOnline;
    @InjectView
    private View bottomBtnOffline;
    @InjectView
    private ImageView buyIcon;
    @InjectView
    private TextView buyBtnTitle;
    @InjectView
    private TextView offlineBtnTitle;

    /**
     * Passed through unchanged to the offline self-pay screen.
     */
    private String medInsFlag;
    /**
     * Stays -1 when the extra is missing, which keeps the toolbar menu from being inflated.
     */
    private int feeType;
    /**
     * "Y" makes the toolbar menu open the online purchase detail by pscriptId instead of the fee
     * detail.
     */
    private String opmFlag;
    private long pscriptId;
    /**
     * 是否来自于图文咨询
     */
    private boolean isFromChat;
    /*自助打印brCode fragment*/
    private FragmentManager fragmentManager;
    /**
     * 是否生成处方brCode
     */
    private String isGenerationPrescriptionBarCode = "0";
    private OnlinePurchasePatientDetailRes purchasePatDetail;
    /**
     * Hospital parameter; "1" hides the online purchase buttons and shows only the reminder text.
     */
    private String isScreenOPM = "0";

    public PrescriptionItemDetailActivity() {
        drugList = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_prescription_item_detail_a1;
    }

    @Override
    protected void initLayout() {
        // Registered before any request so a SelfPayEvent can close the screen at any point;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        setToolBar(wellebexToolBar);
        // Must run before the requests below, since they read hosId, patId, pcId and the id lists
        // filled here.
        getBundleData();
        initWholeView();
        if (unpaidGroupRes != null) {
            getPrescription();
        } else {
            getPrescriptionDetailHttp();
        }
    }

    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing numeric extras default to -1 and are sent to the server as such.
            hosId = intent.getLongExtra("hosId", -1);
            patId = intent.getLongExtra("patId", -1);
            pcId = intent.getLongExtra("pcId", -1);
            accessPrescriptIds = intent.getStringArrayListExtra("accessPrescriptId");
            accessVisitId = intent.getStringExtra("accessVisitId");
            batchNo = intent.getLongExtra("batchNo", -1);
            medInsFlag = intent.getStringExtra("medInsFlag");
            // The unpaid group is keyed by its class name, matching how getDrugByOffline forwards
            // it.
            unpaidGroupRes = intent.getParcelableExtra(UnpaidGroupRes.class.getName());
            feeType = intent.getIntExtra("feeType", -1);
            opmFlag = intent.getStringExtra("OpmFlag");
            pscriptId = intent.getLongExtra("pscriptId", -1);
            isFromChat = intent.getBooleanExtra("isFromOnlineCons",false);
            purchasePatDetail = intent.getParcelableExtra("patientDetailRes");
        }
    }

    private void getPrescription() {
        startProgress();
        String createOrderDate = unpaidGroupRes.getCreateOrderDate();
        // The order date is passed as both date arguments; on success the Boolean result is
        // ignored and only the follow-up detail request matters.
        SelfpayRequestManager.getPrescription(PrescriptionItemDetailActivity.this,
                hosId, patId, pcId, unpaidGroupRes.getAccessDocId(), createOrderDate,
                createOrderDate, new IHttpRequestListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response, List<Boolean> items, String description) {
                        // 获取处方成功进行处方详情请求
                        getPrescriptionDetailHttp();
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                        ToastUtil.showCustomToast(PrescriptionItemDetailActivity.this, msg);
                        displayFailView();
                    }
                });
    }

    private void getPrescriptionDetailHttp() {
        startProgress();
        // One listener serves both request forms below; endProgress runs on success here and on
        // failure inside displayFailView.
        IHttpRequestListener<PrescriptionDetailRes> listener = new IHttpRequestListener<PrescriptionDetailRes>() {

            @Override
            public void onSuccess(PrescriptionDetailRes prescriptionDetailRes, List<PrescriptionDetailRes> items, String description) {
                endProgress();
                // A null body counts as a failure so the views that read prescriptionDetailRes are
                // never built without it.
                if (prescriptionDetailRes != null) {
                    PrescriptionItemDetailActivity.this.prescriptionDetailRes = prescriptionDetailRes;
                    // Runs before the views are built so the menu click and the barcode fragment
                    // have prescription ids even when the caller sent none.
                    initAccPscriptIds();
                    displaySuccessView();
                } else {
                    displayFailView();
                }
            }

            @Override
            public void onFail(String errorCode, String msg) {
                ToastUtil.showCustomToast(PrescriptionItemDetailActivity.this, msg);
                displayFailView();
            }

        };
        // With ids, the request carries hosId and the ids as a JSON array; without them it carries
        // null, batchNo and accessVisitId.
        if (accessPrescriptIds != null) {
            JSONArray accessPrescriptIdArray = new JSONArray();
            for (String accessPrescriptId : accessPrescriptIds) {
                accessPrescriptIdArray.put(accessPrescriptId);
            }
            PrescriptionRequestManager.getPrescriptionDetailRes(
                    PrescriptionItemDetailActivity.this, hosId, accessPrescriptIdArray, listener);
        } else {
            PrescriptionRequestManager.getPrescriptionDetailRes(
                    PrescriptionItemDetailActivity.this, null, batchNo, accessVisitId, listener);
        }
    }

    private void initAccPscriptIds() {
        // Evaluated before the list is rebuilt, so the barcode parameter query below runs only
        // when the caller supplied no ids (null or empty).
        boolean isAccPscriptIdsNull = Handler_Verify.isListTNull(accessPrescriptIds);
        if (isAccPscriptIdsNull && prescriptionDetailRes != null) {
            List<PrescriptionDetailListRes> prescriptions = prescriptionDetailRes.getPrescriptions();
            // With no prescriptions in the response the ids stay as they were and no barcode query
            // is made.
            if (prescriptions != null) {
                accessPrescriptIds = new ArrayList<String>();
                for (PrescriptionDetailListRes prescrp : prescriptions) {
                    accessPrescriptIds.add(prescrp.getAccPscriptId());
                }
            } else {
                return;
            }

            if (isAccPscriptIdsNull) {
                // Asks the hospital parameter; for example a first item with value "1" adds the
                // barcode fragment with the ids just collected, any other value leaves it out, and
                // a failed query keeps the default "0".
                SystemRequestManager.getAppParamsRes(this, hosId, "query", "isGenerationPrescriptionBarCode", 2, new IHttpRequestTimeListener<AppParamsRes>() {
                    @Override
                    public void onSuccess(AppParamsRes response, List<AppParamsRes> items, String description, String version, String nowTime) {
                        if(!Handler_Verify.isListTNull(items)){
                            isGenerationPrescriptionBarCode = items.get(0).getValue();
                            if (!Handler_String.isBlank(isGenerationPrescriptionBarCode)
                                    &&"1".equals(isGenerationPrescriptionBarCode)) {
                                initFragment(R.id.brCodeFragment, R.string.wellebex_prescriation_detail_brcode_fragment);
                            }
                        }else {
                            isGenerationPrescriptionBarCode = "0";
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {

                    }
                });
            }
        }
    }

    private void displaySuccessView() {
        setViewByStatus(SUCCESS_VIEW);
        initViews();
    }

    /**
     * Bottom bar and menu are set first; the list rows are then appended to drugList, which is not
     * cleared here.
     */
    private void initViews() {
        initBottomViews();
        initToolbarMenu();
        List<PrescriptionDetailListRes> prescriptions = prescriptionDetailRes.getPrescriptions();
        if (prescriptions != null) {
            // For example, prescription A with drugs d1, d2 and B with d3 give [A, d1, d2, B, d3];
            // a group with a null detail list contributes only its id.
            for (PrescriptionDetailListRes group : prescriptions) {
                drugList.add(group.getAccPscriptId());
                List<PrescriptionDrugRes> drugs = group.getDetailList();
                if (drugs != null) {
                    drugList.addAll(drugs);
                }
            }
        }
        //获取数据并刷新adapapter
        if (headerView == null) {
            // The header is created and attached once; later loads only pass it new data.
            headerView = new PrescriptionDetailHeaderView(PrescriptionItemDetailActivity.this, prescriptionDetailRes);
            prescriptionList.addHeaderView(headerView);
        } else {
            headerView.setData(prescriptionDetailRes);
        }
        // A value of 1 for getIsDctPres is handed to the adapter as true, any other value as
        // false.
        PrescriptionItemDetailAdapter adapter = new PrescriptionItemDetailAdapter(drugList, prescriptionDetailRes.getIsDctPres() == 1 ? true : false);
        prescriptionList.setAdapter(adapter);
    }

    /**
     * Reads a fragment class name from a string resource and instantiates it by reflection; a
     * freshly created instance is not yet added, so the add branch is taken.
     */
    private void initFragment(int frameLayoutId, int fragmentId) {
        try {
            String canonicalName = getResources().getString(fragmentId);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = (Fragment) Class.forName(canonicalName).newInstance();
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(frameLayoutId, fragment);
            }
            // The ids reach the fragment as the "pscriptIdsList" argument, set before the
            // transaction is committed.
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("pscriptIdsList", accessPrescriptIds);
            fragment.setArguments(bundle);
            // commitAllowingStateLoss permits the commit even if the state was already saved, as
            // this runs from a network callback.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }


    private void initBottomViews() {
        // Starts hidden; a paid-off prescription (getIsPayOff == 1) leaves it hidden.
        bottomLayout.setVisibility(View.GONE);
        if (prescriptionDetailRes.getIsPayOff() != 1) {
            // The callback arrives after the branch below has run, so a value of "1" overrides it:
            // both the pay button and the online and offline buttons are hidden and only the
            // reminder is shown.
            SystemRequestManager.getAppParamsRes(this, hosId, "query", "isScreenOPM", 2, new IHttpRequestTimeListener<AppParamsRes>() {
                @Override
                public void onSuccess(AppParamsRes response, List<AppParamsRes> items, String description, String version, String nowTime) {
                    if(!Handler_Verify.isListTNull(items)){
                        isScreenOPM = items.get(0).getValue();
                        if (!Handler_String.isBlank(isScreenOPM)
                                &&"1".equals(isScreenOPM)) {
                            String text = prescriptionDetailRes.getWarmReminder();
                            if (!TextUtils.isEmpty(text)) {
                                warmReminderTV.setText(String.format("%s：%s", getString(R.string.wellebex_common_kindly_reminder_hint), text));
                            } else {
                                warmReminderTV.setText(null);
                            }
                            payBtn.setVisibility(View.GONE);
                            //屏蔽掉在线购药操作
                            buttonsLayout.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            payBtnLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFail(String errorCode, String msg) {

                }
            });
            // Doctor prescription: a single pay button, enabled only while getIsExpired is 0.
            if (prescriptionDetailRes.getIsDctPres() == 1) {
                buttonsLayout.setVisibility(View.GONE);
                String text = prescriptionDetailRes.getWarmReminder();
                if (!TextUtils.isEmpty(text)) {
                    warmReminderTV.setText(String.format("%s：%s", getString(R.string.wellebex_common_kindly_reminder_hint), text));
                } else {
                    warmReminderTV.setText(null);
                }

                bottomLayout.setVisibility(View.VISIBLE);
                payBtnLayout.setVisibility(View.VISIBLE);
                payBtn.setOnClickListener(this);
                payBtn.setEnabled(prescriptionDetailRes.getIsExpired() == 0);
            } else {
                // Otherwise the two purchase buttons appear only with an unpaid group; the online
                // one is enabled, styled and iconed according to getIsAllowPMO.
                payBtnLayout.setVisibility(View.GONE);
                if (unpaidGroupRes != null) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    buttonsLayout.setVisibility(View.VISIBLE);
                    bottomBtnOnline.setOnClickListener(this);
                    bottomBtnOffline.setOnClickListener(this);
                    boolean isAllowPMO = unpaidGroupRes.getIsAllowPMO();
                    bottomBtnOnline.setEnabled(isAllowPMO);
                    bottomBtnOnline.setBackgroundResource(isAllowPMO ? R.drawable.wellebex_selector_common : android.R.color.white);
                    buyBtnTitle.setTextColor(getResources().getColor(isAllowPMO ? R.color.wellebex_app_color_87_black
                            : R.color.wellebex_app_color_54_black));

                    buyIcon.setImageResource(isAllowPMO ? R.drawable.wellebex_online_buy_drug : R.drawable.wellebex_prescription_online_buy_drug_dis);
                }
            }
        }

    }

    private void initToolbarMenu(){
        // For example, feeType -1 never gets a menu; otherwise the menu appears for a doctor
        // prescription or when no unpaid group was passed.
        if ((prescriptionDetailRes.getIsDctPres() == 1 || unpaidGroupRes == null) && feeType != -1) {
            wellebexToolBar.inflateMenu(R.menu.wellebex_menu_paydetail);
            // Only the first menu item is retitled.
            if ("Y".equals(opmFlag)) {
                wellebexToolBar.getMenu().getItem(0).setTitle(R.string.wellebex_prescription_bug_drug_detail);
            }
            wellebexToolBar.setOnMenuItemClickListener(this);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Clicks before the detail has loaded do nothing.
        if (prescriptionDetailRes != null) {
            if ("Y".equals(opmFlag)) {
                BaseJSONObject params = new BaseJSONObject();
                params.put("pscriptId", pscriptId);
                params.put(DrugItemViewType.class.getName(), DrugItemViewType.Prescription);
                openNewActivity(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DETAIL_A1.val(), params);
            } else {
                BaseJSONObject params = new BaseJSONObject();
                // Opens the fee detail for the first prescription id only, always with feeType 1
                // and queryChannel 1, not the feeType field.
                params.put("feeId", accessPrescriptIds.get(0));
                params.put("feeType", 1);
                params.put("hosId", hosId);
                params.put("patId", patId);
                params.put("pcId", pcId);
                params.put("queryChannel",1);
                openNewActivity(SelfPayActionContants.ACTION_HISFEE_ITEM_DETAIL_A1.val(), params);
            }
        }
        return false;
    }

    private void displayFailView() {
        endProgress();
        // Retrying repeats the path initLayout chose, based on whether an unpaid group was passed.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (unpaidGroupRes != null) {
                    getPrescription();
                } else {
                    getPrescriptionDetailHttp();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // The header's doctor-name bitmap is released last, after the base class has torn down.
        if (headerView != null) {
            headerView.recycleDocNameBitmap();
        }
    }

    @Override
    public void onClick(View v) {
        // The pay button and the online button start the same drug-matching flow with the current
        // prescription ids.
        if (v == bottomBtnOnline || v == payBtn) {
            OnlinePurchaseUtil.getDrugMatchResult(this, hosId, patId, pcId, accessPrescriptIds
                    , null, null,isFromChat);
        } else if (v == bottomBtnOffline) {
            getDrugByOffline();
        }
    }

    private void getDrugByOffline() {
        // Opens the offline self-pay detail only when the unpaid group has at least one order,
        // forwarding the group, the ids and medInsFlag.
        if (unpaidGroupRes != null) {
            List<UnpaidFeeVoRes> orders = unpaidGroupRes.getOrders();
            if (!Handler_Verify.isListTNull(orders)) {
                Intent intent = new Intent(SelfPayActionContants.ACTION_SELFPAY_ITEM_DETAIL_A1.val());
                intent.putExtra(UnpaidGroupRes.class.getName(), unpaidGroupRes);
                intent.putExtra("hosId", hosId);
                intent.putExtra("patId", patId);
                intent.putExtra("pcId", pcId);
                intent.putExtra("medInsFlag", medInsFlag);
                startActivity(intent);
            }
        }
    }

    /**
     * EventBus delivers this on the main thread; any SelfPayEvent closes the screen regardless of
     * its content.
     */
    public void onEventMainThread(SelfPayEvent selfPayEvent) {
        finish();
    }
}
