/*
 * Loads a patient's outstanding fee groups for one hospital, lets the user pick which to pay, and
 * passes the picked orders on to the payment flow. initLayout starts the request, and the success
 * and failure callbacks switch between the list, an empty view and a failure view.
 * doAfterRequestSuccess builds the adapter and preselects groups. From then on onCheckItem and
 * selectAll edit the shared selectedGroupIds list, countCosts rebuilds the cost fields from it,
 * and setSelectState redraws the select-all box, the pay button and the amount. EventBus handlers,
 * registered in initLayout and unregistered in onDestroy, reload the list or patch single groups
 * in place after payment, detail or herbs changes.
 */
package com.wellebex.selfpay.a1.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.ErrorCode;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.enums.CouponOpTypeEnums;
import com.wellebex.bridge.event.HerbsOptionsRefreshEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.bridge.listener.IUnpaidRequestCallbackListener;
import com.wellebex.bridge.util.CouponUtil;
import com.wellebex.bridge.util.OnlinePurchaseUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.selfpay.HerbsOptionsRes;
import com.wellebex.netbus.a1.response.selfpay.PayFeeTypeRes;
import com.wellebex.netbus.a1.response.selfpay.SelfPayDetailChildRes;
import com.wellebex.netbus.a1.response.selfpay.SelfPayDetailRes;
import com.wellebex.netbus.a1.response.selfpay.UnPaidFeeResultRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;
import com.wellebex.selfpay.a1.adapter.FeeAdapter;
import com.wellebex.selfpay.a1.listener.IUnpaidFeeItemClickListener;
import com.wellebex.selfpay.a1.util.HerbsUtil;
import com.wellebex.selfpay.a1.util.SelfPayUtils;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 待补缴费用列表
 */
public class UnPaidFeeFragment extends WellebexBridgeFragment implements IHttpRequestListener<UnPaidFeeResultRes>,
        IUnpaidFeeItemClickListener {

    /**
     * Placeholder shown instead of the list while loading, when the list is empty and on failure;
     * setEmptyViewVisible also toggles whether it is enabled.
     */
    @InjectView
    private View wellebexEmptyView;
    @InjectView
    private ListView listView;
    @InjectView
    private View patientInfoLayout;
    @InjectView
    private TextView includeTvName;
    @InjectView
    private TextView includeTvHos;
    @InjectView
    private View bottomLayout;
    @InjectView
    private TextView payChkBoxAll;
    @InjectView
    private TextView selfpayBtn;
    @InjectView
    private TextView selfpayCostText;

    /**
     * Built once, on the first call to showUpdateHealStatusDialog, then kept and re-shown.
     */
    private MaterialDialog updateHealStatusDialog;
    private FeeAdapter adapter;
    /**
     * Created lazily in requestSmsCodeAndStartToPayActivity and reused for every later payment
     * from this fragment.
     */
    private SelfPayUtils.PhoneNumberHolder phoneNumHolder;

    /**
     * These ids default to -1 when the bundle lacks them, and they are passed as they are to every
     * request and detail screen.
     */
    private long pcId;
    private long patId;
    private long hosId;
    private int patCardType;
    private String patName;
    private String patCardNo;
    private String phoneNo;
    private String hosName;
    /**
     * Starts from the bundle but is overwritten after each successful load when the response
     * carries a medInsActualStatus.
     */
    private String medInsFlag;// 是否为医保：Y-是
    private boolean isOnlyPrescription;// 是否只显示处方


    /** 是否可以全选的标识 */
    private boolean isCanSelectAll;
    /** 全选的标识 */
    private boolean isSelectedAll = false;
    /**
     * Group most recently opened in the detail screen; the SelfPayDetailRes handler writes cost
     * ids back into its orders.
     */
    private UnpaidGroupRes clickItemData;
    /**
     * Keywords of the selected groups. Created at the first successful load and handed to the
     * FeeAdapter constructor, so the adapter and this fragment work on the same list instance.
     */
    private List<String> selectedGroupIds;
    private UnPaidFeeResultRes unPaidFeeResultRes;
    /**
     * Filled only while null, from the first selected group whose orders carry a type;
     * clearAllSelected does not reset it.
     */
    private String preSettlementType;// 预结算类型
    /**
     * Stays null unless at least one selected group has a pre-settlement cost. For example,
     * selected groups with 12.3 and null give 12.3, and groups with only nulls leave it null.
     */
    private Double preCost;// 预结算总金额
    /**
     * Set by countCosts when any selected group is refunding; while true the pay button shows a
     * hint instead of paying.
     */
    private boolean isContainsRefunding;// 是否包含退款中的（true-包含退款中的，false-不包含）
    /**
     * Running sums of the selected groups, rebuilt from zero on every countCosts call and passed
     * to the payment screens.
     */
    private double totalCost = 0.00;
    private double healCost = 0.00;
    private double selfCost = 0.00;
    /**
     * Sent to the patient card detail screen from the dialog, and replaced whenever a
     * PatientRefreshEvent brings a non-null card.
     */
    private PatientCardRes patientCard;// 此参数是为了处理就诊人卡状态的变换
    /**
     * Optional filter: when present, its code goes into the list request as an Integer; otherwise
     * null is sent.
     */
    private PayFeeTypeRes payFeeType;

    /**
     * Shared by the select-all box, the pay button and the retry views built in
     * initEmptyViewByFail. The retry views are matched by id because they are not held in fields.
     */
    private OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            if (v == payChkBoxAll) {// 全部选择
                selectAll();
            } else if (v == selfpayBtn) {// 跳转自费支付页
                if (isContainsRefunding) {// 包含退款中的
                    SelfPayUtils.showRefundingHintDialog(mParent);
                } else {
                    doToPay();
                }
            } else if ((v.getId() == R.id.commonEmptyView) || (v.getId() == R.id.commonEmptyButton)) {
                // Retry from the empty or failure view reloads with the current ids and filter.
                requestUnpaidList();
            }
        }
    };

    @Override
    protected void getBundleData(Bundle bundle) {
        if (bundle != null) {
            // The pay-fee type is read under its class name as the key, unlike the other extras,
            // which use fixed string keys.
            patId = bundle.getLong("patId", -1L);
            patName = bundle.getString("patName");
            phoneNo = bundle.getString("phoneNo");
            patientCard = bundle.getParcelable("patientCardParcel");
            hosId = bundle.getLong("hosId", -1L);
            hosName = bundle.getString("hosName");
            pcId = bundle.getLong("pcId", -1L);
            patCardType = bundle.getInt("patientCardType", -1);
            patCardNo = bundle.getString("patientCard");
            medInsFlag = bundle.getString("medInsFlag");
            isOnlyPrescription = bundle.getBoolean("isOnlyPrescription", false);
            payFeeType = bundle.getParcelable(PayFeeTypeRes.class.getName());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_unpaid_fee_list_a1;
    }

    @Override
    protected void initLayout() {
        // Header and footer go in before any adapter is set, which older Android ListView versions
        // require; they are 1x1 spacers.
        addHeaderFooterView();
        setFailImageTopSpacing((int) getResources().getDimension(R.dimen.wellebex_common_fail_image_top_small_space));
        // Registered before the first request so refresh events arriving during loading reach the
        // onEventMainThread handlers.
        EventBus.getDefault().register(this);

        initViewData();
        initWholeView();
        requestUnpaidList();

        // 是否有可领取的优惠券
        CouponUtil.getReceivableCouponHttp(mParent, CouponOpTypeEnums.SelfPayComplete);
    }

    /**
     * 添加头尾View
     */
    private void addHeaderFooterView() {
        View headerView = new View(getActivity());
        headerView.setLayoutParams(new AbsListView.LayoutParams(1, 1));
        listView.addHeaderView(headerView);

        View footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(1, 1));
        listView.addFooterView(footerView);
    }

    private void initViewData() {
        // Starts with patient info hidden; initEmptyViewBySuccess, or the insured-network-error
        // branch of initEmptyViewByFail, shows it again.
        setPatientInfoViewVisible(false);
        setEmptyViewDatas(-1,
                getString(R.string.wellebex_selfpay_no_pay_info));

        // 患者姓名，医院名称
        includeTvName.setText(Handler_String.isEmpty(patName) ? "未知就诊人" : patName);
        includeTvHos.setText(Handler_String.isEmpty(hosName) ? "未知医院" : hosName);

        // 按钮
        selfpayBtn.setText(getString(R.string.wellebex_selfpay_pay_hint));

        // Disables the pay button at start, since selectedGroupIds is still null here.
        setSelectState(true);
    }

    @Override
    protected void setListener() {
        payChkBoxAll.setOnClickListener(clickListener);
        selfpayBtn.setOnClickListener(clickListener);
    }

    // 选中或取消选中一项
    @Override
    public void onCheckItem(UnpaidGroupRes groupRes) {
        // Groups without a keyword or not payable on the terminal are ignored, so they can never
        // enter the selection.
        String groupId = groupRes.getGroupKeyword();
        if (groupId == null) {
            return;
        }

        if (!groupRes.isPayableOnTerminal()) {// 不可点击处理
            return;
        }

        // remove returns true when the group was already selected, and that result drives the
        // toggle below.
        boolean isSelected = selectedGroupIds.remove(groupId);

        // 不能多选时只保留当前项
        if ((!isCanSelectAll) && (selectedGroupIds.size() != 0)) {
            // Worked example in single-select mode: with [A] selected, tapping B removes nothing,
            // clears to [] and adds B to give [B]; tapping B again removes it and leaves [].
            selectedGroupIds.clear();
        }

        // In multi-select mode no clearing happens, so [A] plus a tap on B gives [A, B].
        if (!isSelected) {// 之前未选中则追加
            selectedGroupIds.add(groupId);// 追加
        }

        countCosts();
        setSelectState(true);
    }

    // 进入费用详情列表页
    @Override
    public void onItemClick(UnpaidGroupRes groupRes) {
        // Groups with no orders do not open the detail screen, and clickItemData then keeps the
        // previous group.
        List<UnpaidFeeVoRes> orders = groupRes.getOrders();
        if (Handler_Verify.isListTNull(orders)) {
            return;
        }

        clickItemData = groupRes;
        // Passes the group and every patient, card and hospital field the detail screen needs,
        // since it does not read them from this fragment.
        Intent intent = new Intent(SelfPayActionContants.ACTION_SELFPAY_ITEM_DETAIL_A1.val());
        intent.putExtra(UnpaidGroupRes.class.getName(), groupRes);
        intent.putExtra("patientCardType", patCardType);// 就诊卡类型
        intent.putExtra("patientCard", patCardNo);// 就诊卡/住院号
        intent.putExtra("hosId", hosId);// 医院id
        intent.putExtra("patId", patId);// 就诊人Id
        intent.putExtra("hosName", hosName);
        intent.putExtra("pcId", pcId);// 诊疗卡Id
        intent.putExtra("patName", patName);// 就诊人姓名
        intent.putExtra("phoneNo", phoneNo);// 就诊人手机号码
        intent.putExtra("medInsFlag", medInsFlag);// 是否为医保：Y-是
        startActivity(intent);
    }

    /**
     * 网上购药
     * @param groupRes
     */
    @Override
    public void onPurchaseClick(UnpaidGroupRes groupRes) {
        // 退款中无法使用在线购药，给出提示
        if (groupRes.isRefunding()) {
            // Same refunding hint as the pay button, so a refunding group can neither be paid nor
            // bought online.
            SelfPayUtils.showRefundingHintDialog(mParent);
        } else {
            getPrescription(groupRes);
        }
    }


    /**
     * Toggles between selecting every payable group and selecting none; it does nothing before the
     * first successful load.
     */
    private void selectAll() {
        if ((selectedGroupIds == null) || (unPaidFeeResultRes == null)) {
            return;
        }
        isSelectedAll = !isSelectedAll;
        // Cleared on both branches, so toggling off always empties the selection, including single
        // picks made before.
        selectedGroupIds.clear();

        if (isSelectedAll) {
            List<UnpaidGroupRes> groups = unPaidFeeResultRes.getGroups();
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                UnpaidGroupRes unpaidGroupRes = groups.get(i);
                if (unpaidGroupRes.isPayableOnTerminal()) {// 只对可点击的进行全选
                    selectedGroupIds.add(unpaidGroupRes.getGroupKeyword());
                }
            }
        }

        // countCosts then recomputes isSelectedAll from the real selection instead of trusting the
        // toggle.
        countCosts();
        setSelectState(true);
    }

    /** 状态重设 */
    private void setSelectState(boolean isNeedRefreshAdapter) {
        // 全选
        setPayChkBoxAllDrawable(isSelectedAll
                ? R.drawable.wellebex_radio_box_select
                : R.drawable.wellebex_radio_box_normal);

        // 可用性
        selfpayBtn.setEnabled((selectedGroupIds != null) && (selectedGroupIds.size() != 0));

        // Callers pass false when the adapter has just been refreshed with new data.
        if (isNeedRefreshAdapter && (adapter != null)) {
            adapter.notifyDataSetChanged();
        }

        setSelfpayCostTextText();
    }

    // 设置全选按钮的背景
    private void setPayChkBoxAllDrawable(int resId) {
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized here to the
        // checkbox dimension.
        Drawable drawable = getResources().getDrawable(resId);
        int checkboxSize = (int) getResources().getDimension(R.dimen.wellebex_dimen_selfpay_checkbox_size);
        drawable.setBounds(0, 0, checkboxSize, checkboxSize);
        payChkBoxAll.setCompoundDrawables(drawable, null, null, null);
    }

    private void setSelfpayCostTextText() {
        CharSequence selfCostText = SelfPayUtils.getSelfPayCostTextText(getActivity(), selfCost);
        selfpayCostText.setText(selfCostText);
    }

    // 计算总额等
    private void countCosts() {
        // Every call starts from zero, so sums never carry over between selections, and an empty
        // selection leaves all costs at zero with isSelectedAll false.
        clearAllSelected();

        if ((unPaidFeeResultRes == null) || (selectedGroupIds.size() == 0)) {
            return;
        }

        List<UnpaidGroupRes> groups = unPaidFeeResultRes.getGroups();
        if (groups == null) {
            return;
        }

        int selectedCount = 0;
        int canPaySize = 0;
        int size = groups.size();
        for (int i = 0; i < size; i++) {
            UnpaidGroupRes unpaidGroupRes = groups.get(i);
            String groupKeyword = unpaidGroupRes.getGroupKeyword();
            // Only groups payable on the terminal count toward canPaySize, and only those that are
            // also selected add to the totals.
            if (unpaidGroupRes.isPayableOnTerminal()) {
                canPaySize++;
                if ((groupKeyword == null) || !selectedGroupIds.contains(groupKeyword)) {
                    continue;
                }
            } else {
                continue;
            }

            if (preSettlementType == null) {
                List<UnpaidFeeVoRes> orders = unpaidGroupRes.getOrders();
                if (orders != null) {
                    for (UnpaidFeeVoRes order : orders) {
                        preSettlementType = order.getPreSettlementType();
                        if (preSettlementType != null) {
                            break;
                        }
                    }
                }
            }

            // Once a refunding group sets this flag, later groups cannot reset it.
            if (!isContainsRefunding) { // 退款中的标识
                isContainsRefunding = unpaidGroupRes.isRefunding();
            }

            // 累加总费用，自费，自付
            totalCost = SelfPayUtils.floatNumberSum(totalCost, unpaidGroupRes.getTotalOfGroup());
            healCost = SelfPayUtils.floatNumberSum(healCost, unpaidGroupRes.getMedInsOfGroup());
            selfCost = SelfPayUtils.floatNumberSum(selfCost, unpaidGroupRes.getFeeOfGroup());

            // 累加总预结算费用
            Double tmpPreCost = unpaidGroupRes.getPreCostOfGroup();
            if (tmpPreCost != null) {
                preCost = SelfPayUtils.floatNumberSum(preCost == null ? 0 : preCost.doubleValue(), tmpPreCost);
            }
            selectedCount++;
        }
        // Example: with three payable groups and all three selected the box shows checked; with
        // two selected it does not.
        isSelectedAll = selectedCount == canPaySize;
    }

    private void clearAllSelected() {
        totalCost = 0.00; // 总费用
        healCost = 0.00; // 医保承担金额
        selfCost = 0.00; // 自费金额

        // Null here, not zero, means that no selected group has a pre-settlement cost.
        preCost = null;
        isSelectedAll = false;
        isContainsRefunding = false; // 退款中的标识
    }

    // 请求待补缴费用列表
    private void requestUnpaidList() {
        // The empty view stays visible while loading; the callbacks decide what it ends up
        // showing.
        setEmptyViewVisible(true);
        startProgress();
        SelfpayRequestManager.requestUnpaidList(mParent, hosId, patId, pcId,
                payFeeType == null ? null : Integer.valueOf(payFeeType.getCode()),
                isOnlyPrescription, this);
    }

    @Override
    public void onSuccess(UnPaidFeeResultRes data, List<UnPaidFeeResultRes> dataList, String html) {
        endProgress();
        // A null response and a response with no groups are both handled as an empty list.
        if ((data == null) || Handler_Verify.isListTNull(data.getGroups())) {
            initEmptyViewBySuccess(EMPTY_VIEW);
        } else {
            doAfterRequestSuccess(data);
        }
    }

    @Override
    public void onFail(String kind, String errMsg) {
        endProgress();
        initEmptyViewByFail(kind, errMsg);
    }

    /** 请求成功之后的事件处理 */
    private void doAfterRequestSuccess(UnPaidFeeResultRes data) {
        unPaidFeeResultRes = data;
        initEmptyViewBySuccess(SUCCESS_VIEW);

        // This must be read before any selection is made, because onCheckItem depends on it.
        isCanSelectAll = data.getIsSelectAllPay();

        if (selectedGroupIds == null) {
            selectedGroupIds = new ArrayList<String>();
        }

        if (isCanSelectAll) {
            payChkBoxAll.setVisibility(View.VISIBLE);
        } else {
            payChkBoxAll.setVisibility(View.GONE);
        }

        String medInsActualStatus = data.getMedInsActualStatus();
        if (!TextUtils.isEmpty(medInsActualStatus)) {
            int length = medInsActualStatus.length();
            // Keeps only the last character of the status as the insurance flag. For example, a
            // status of "AY" gives "Y".
            medInsFlag = medInsActualStatus.substring(length - 1, length);
        }
        // The adapter is created once and reuses the same selectedGroupIds list on later loads.
        if (adapter == null) {
            adapter = new FeeAdapter(true, hosId, patId, patName, phoneNo, medInsFlag, selectedGroupIds);
            adapter.setItemClickListener(this);
            adapter.refreshAdapter(data.getGroups());
            listView.setAdapter(adapter);
        } else {
            adapter.refreshAdapter(data.getGroups());
        }
        // No adapter notify here; the preselection below calls setSelectState(true).
        setSelectState(false);

        // When a hint is present it is shown first, and the update flag travels with it so the
        // positive button can follow up.
        boolean isNeedToUpdateStatus = SelfPayUtils.isNeedToUpdateStatus(medInsActualStatus);
        String hintInfo = data.getHintInfo();
        if (!TextUtils.isEmpty(hintInfo)) {
            showUpdateHealStatusDialog(hintInfo, isNeedToUpdateStatus);
        } else if (isNeedToUpdateStatus) {
            showUpdateHealStatusDialog(null, false);
        }

        // In single-select mode the first payable group in adapter order is preselected through
        // the same toggle path as a tap.
        if (!isCanSelectAll) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                UnpaidGroupRes unpaidGroup = (UnpaidGroupRes) adapter.getItem(i);
                if (unpaidGroup.isPayableOnTerminal()) {
                    onCheckItem(unpaidGroup);
                    break;
                }
            }
        } else {
            // selectAll toggles isSelectedAll, so the flag is cleared first to make it select all.
            isSelectedAll = false;
            selectAll();
        }
    }

    private void initEmptyViewBySuccess(int status) {
        // A parent that intercepts the empty case handles it itself, so nothing below runs.
        if (mParent instanceof IUnpaidRequestCallbackListener) {
            IUnpaidRequestCallbackListener callbackListener = (IUnpaidRequestCallbackListener) mParent;
            if ((status == EMPTY_VIEW) && callbackListener.isInterception()) {
                return;
            }
            callbackListener.onShowRightButton(true);
        }
        // Success hides the placeholder; the empty case keeps it visible.
        setEmptyViewVisible(status != SUCCESS_VIEW);
        setEmptyViewDatas(-1, getString(R.string.wellebex_selfpay_no_pay_info));
        setEmptyTextViewPadding(false);
        setPatientInfoViewVisible(true);

        if (status == EMPTY_VIEW) {
            // In the empty state the button opens the fee list screen for the same hospital,
            // patient and card.
            View view = setViewByStatus(status, true, getString(R.string.wellebex_selfpay_check_his));
            if (view != null) {
                OnClickEffectiveListener clickEffectiveListener = new OnClickEffectiveListener() {

                    @Override
                    public void onClickEffective(View view) {
                        BaseJSONObject jsonIntent = new BaseJSONObject();
                        jsonIntent.put("hosId", hosId);
                        jsonIntent.put("patId", patId);
                        jsonIntent.put("pcId", pcId);
                        mParent.openNewActivity(SelfPayActionContants.ACTION_HISFEE_LIST_A1.val(), jsonIntent);
                    }
                };
                view.setOnClickListener(clickEffectiveListener);
            }
        } else {
            // On success the status view is disabled so it takes no taps.
            View view = setViewByStatus(status);
            if (view != null) {
                view.setEnabled(false);
            }
        }
    }

    private void initEmptyViewByFail(String kind, String errMsg) {
        if (mParent instanceof IUnpaidRequestCallbackListener) {
            IUnpaidRequestCallbackListener callbackListener = (IUnpaidRequestCallbackListener) mParent;
            callbackListener.onShowRightButton(true);
        }
        setEmptyViewVisible(true);

        // Example: with medInsFlag "Y" and kind "-1", the insured branch shows a retry button with
        // patient info; with flag "N" and the same error, the generic failure view appears
        // instead.
        boolean isHealCost = "Y".equals(medInsFlag);
        // kind "-1" or a timeout message both count as a network error.
        boolean isNetworkError = "-1".equals(kind) || "请求超时".equals(errMsg);
        View view;
        // 医保且网络错误时显示重新请求
        if (isHealCost && isNetworkError) {
            setEmptyViewDatas(-1, getString(R.string.wellebex_selfpay_request_list_fail_hint));
            setEmptyTextViewPadding(true);
            setPatientInfoViewVisible(true);
            view = setViewByStatus(EMPTY_VIEW, true, getString(R.string.wellebex_selfpay_request_again));
        } else {
            // The function-building check applies only to non-network errors; those non-network
            // errors fall back to the cannot-pay text.
            boolean isNoFunction = isNetworkError ? false : ErrorCode.isFunctionBuilding(kind);
            setFailViewDatas(-1,
                    getString(isNoFunction
                            ? R.string.wellebex_no_function_hint
                            : (isNetworkError
                                    ? R.string.wellebex_common_request_fail_hint
                                    : R.string.wellebex_selfpay_cannot_pay)));
            setEmptyTextViewPadding(false);
            setPatientInfoViewVisible(false);
            view = setViewByStatus(FAIL_VIEW);
        }
        if (view != null) {
            // The retry view can be tapped only after a network error; for other failures it stays
            // disabled, even though it still has the listener.
            view.setEnabled(isNetworkError);
            view.setOnClickListener(clickListener);
        }
    }

    private void setEmptyViewVisible(boolean isVisible) {
        wellebexEmptyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        wellebexEmptyView.setEnabled(isVisible);
    }

    private void setEmptyTextViewPadding(boolean isSmallPadding) {
        // Looks up the shared empty-view text each time and changes only its horizontal padding,
        // keeping top and bottom padding as they are.
        View emptyTV = findViewById(R.id.commonEmptyTextView);
        int spacing = (int) getResources().getDimension(isSmallPadding
                ? R.dimen.wellebex_dimen_selfpay_empty_text_border_space
                : R.dimen.wellebex_common_empty_text_border_space);
        emptyTV.setPadding(spacing, emptyTV.getPaddingTop(), spacing, emptyTV.getPaddingBottom());
    }

    private void setPatientInfoViewVisible(boolean isVisible) {
        patientInfoLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /** 显示“更新就诊人状态”操作对话框 */
    private void showUpdateHealStatusDialog(final String contentMsg, final boolean isNeedToUpdateStatus) {
        // Arguments are used only when the dialog is first built; later calls only re-show the
        // cached instance if it is hidden.
        if (updateHealStatusDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
            builder.theme(Theme.LIGHT);
            // Not cancelable, so the user must pick a button.
            builder.cancelable(false);

            // Without a message this is the update prompt and has a negative button that leads to
            // the card screen; with a message it has only a positive button.
            if (TextUtils.isEmpty(contentMsg)) {
                builder.content(R.string.wellebex_selfpay_update_pat_status_hint);
                builder.negativeText(R.string.wellebex_selfpay_goto_update);
                builder.positiveText(R.string.wellebex_dialog_iknow_hint);
            } else {
                builder.content(contentMsg);
                builder.positiveText(R.string.wellebex_dialog_ok);
            }

            builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
            builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));

            builder.callback(new MaterialDialog.ButtonCallback() {

                @Override
                public void onNegative(MaterialDialog dialog) {
                    dialog.dismiss();
                    BaseJSONObject json = new BaseJSONObject();
                    json.put("patId", patId);
                    // Sends the latest card kept from PatientRefreshEvent, so the detail screen
                    // sees the current card state.
                    json.put("patientCardParcel", patientCard);
                    json.put("isFromSelfPay", true);
                    mParent.openNewActivity(PatientActionContants.ACTION_PATIENT_CARD_DETAIL.val(), json);
                }

                @Override
                public void onPositive(MaterialDialog dialog) {
                    dialog.dismiss();
                    // After a server hint, when an update is also needed, this calls the method
                    // again with no message.
                    if (!TextUtils.isEmpty(contentMsg) && isNeedToUpdateStatus) {
                        showUpdateHealStatusDialog(null, false);
                    }
                }

            });

            updateHealStatusDialog = builder.show();
        } else if (!updateHealStatusDialog.isShowing()) {
            updateHealStatusDialog.show();
        }
    }

    private void doToPay() {
        ArrayList<UnpaidFeeVoRes> selectedFeeVos = new ArrayList<UnpaidFeeVoRes>();
        // Requires a prior successful load; the pay button stays disabled until at least one group
        // is selected.
        List<UnpaidGroupRes> groups = unPaidFeeResultRes.getGroups();
        boolean isAllowPMO = false;
        JSONArray accessDocIds = new JSONArray();
        JSONArray dates = new JSONArray();

        for (UnpaidGroupRes groupRes : groups) {
            // This is checked before the selection filter, so any group in the list, selected or
            // not, can turn this on.
            if (!isAllowPMO) {
                isAllowPMO = groupRes.getIsAllowPMO();
            }
            String groupId = groupRes.getGroupKeyword();
            if ((groupId == null) || !selectedGroupIds.contains(groupId)) {
                continue;
            }

            List<UnpaidFeeVoRes> orders = groupRes.getOrders();
            // 若草药配置有误，不可执行
            if (HerbsUtil.checkHerbsPayAble(groupRes)) {
                return;
            }
            // Groups with null orders add nothing to the payment or to the prescription arrays.
            if (orders != null) {
                selectedFeeVos.addAll(orders);
                accessDocIds.put(groupRes.getAccessDocId());
                dates.put(groupRes.getCreateOrderDate());
            }
        }

        // The same date array is passed as both range arguments, one entry per selected group.
        SelfPayUtils.pullPrescription(mParent, hosId, patId, pcId, accessDocIds, dates, dates);
        // Insured patients go through SMS code verification first; others go straight to the pay
        // screen with the totals from countCosts.
        if ("Y".equals(medInsFlag)) {
            requestSmsCodeAndStartToPayActivity(selectedFeeVos, isAllowPMO);
        } else {
            SelfPayUtils.startToSelfpayPayActivity(mParent, true, selectedFeeVos, patId, patName, selfCost, totalCost,
                    healCost, preCost, hosId, pcId, -1L, phoneNo, isAllowPMO, false);
        }
    }

    private void requestSmsCodeAndStartToPayActivity(ArrayList<UnpaidFeeVoRes> selectedVos, boolean isAllowPMO) {
        if (phoneNumHolder == null) {
            phoneNumHolder = new SelfPayUtils.PhoneNumberHolder();
        }

        // getActivity() is cast to WellebexBaseActivity, so this fragment must be hosted by one.
        SelfPayUtils.requestSmsCodeAndStartToPayActivity((WellebexBaseActivity) getActivity(), selectedVos, patId,
                patName, selfCost, totalCost, healCost, preCost, hosId, pcId, -1L, phoneNumHolder, isAllowPMO);
    }

    /**
     * 网上购药：拉取处方
     * @param groupRes
     */
    private void getPrescription(final UnpaidGroupRes groupRes) {
        if (groupRes != null) {
            final String createOrderDate = groupRes.getCreateOrderDate();
            // The progress dialog stays up across both chained requests and is cancelled on the
            // failure paths below.
            mParent.showProgressDialog(mParent);
            SelfpayRequestManager.getPrescription(mParent, Long.valueOf(hosId), Long.valueOf(patId),
                    Long.valueOf(pcId), groupRes.getAccessDocId(), createOrderDate, createOrderDate,
                    new IHttpRequestListener<Boolean>() {

                        @Override
                        public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                            // 查询配送药品是否匹配
                            getDrugMatchResult(groupRes);
                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            mParent.cancelProgressDialog();
                            // Failure without a message closes the progress dialog silently.
                            if (!TextUtils.isEmpty(errMsg)) {
                                ToastUtil.showCustomToast(mParent, errMsg);
                            }
                        }
                    });
        }
    }

    /** 判断处方药品是否可在线购买 */
    private void getDrugMatchResult(final UnpaidGroupRes groupRes) {
        // A group with no orders is marked at once as not buyable online, without a request.
        List<UnpaidFeeVoRes> orders = groupRes.getOrders();
        if (orders == null) {
            adapter.setNoOnlineDrugGroupId(groupRes.getGroupKeyword());
            mParent.cancelProgressDialog();
            ToastUtil.showCustomToast(mParent, R.string.wellebex_drug_not_match); // 该处方药品无法购买
        } else {
            List<String> accPscriptIds = new ArrayList<String>();
            for (int i = 0; i < orders.size(); i++) {
                UnpaidFeeVoRes feeVo = orders.get(i);
                // The match request is keyed by each order's accUnpaidFeeId, in order.
                accPscriptIds.add(feeVo.getAccUnpaidFeeId());
            }
            OnlinePurchaseUtil.getDrugMatchResult(mParent, Long.valueOf(hosId), Long.valueOf(patId),
                    Long.valueOf(pcId), accPscriptIds, null,
                    new IHttpRequestListener<OnlinePurchaseOltDrugMatchRes>() {

                        @Override
                        public void onSuccess(OnlinePurchaseOltDrugMatchRes data,
                                List<OnlinePurchaseOltDrugMatchRes> dataList, String html) {
                            // An empty match list marks the group in the adapter as having no
                            // drugs for online purchase.
                            if (Handler_Verify.isListTNull(dataList)) { // 该处方药品无法购买
                                adapter.setNoOnlineDrugGroupId(groupRes.getGroupKeyword());
                            }
                        }

                        // A failed match request changes nothing on screen.
                        @Override
                        public void onFail(String kind, String errMsg) {
                        }
                    });
        }
    }

    // 自费缴费成功刷新
    public void onEventMainThread(SelfPayEvent selfPayEvent) {
        // Clears the selection and totals before reloading, so the preselection in
        // doAfterRequestSuccess starts from an empty list.
        resetInitData();
        requestUnpaidList();
    }

    // 费用详情刷新
    public void onEventMainThread(SelfPayDetailRes detailRes) {
        // Only acts when the group last opened in the detail screen can be dispatched.
        if ((clickItemData != null) && "Y".equals(clickItemData.getCanDispatch())) {
            List<SelfPayDetailChildRes> childs = detailRes.getChilds();
            // Without child data the whole list is reloaded; otherwise each matching order in
            // clickItemData gets the child's costId in place.
            if (childs == null) {
                requestUnpaidList();
            } else {
                List<UnpaidFeeVoRes> orders = clickItemData.getOrders();
                for (SelfPayDetailChildRes child : childs) {
                    UnpaidFeeVoRes optionsFee = getOptionsFee(orders, child.getAccUnpaidFeeId());
                    if (optionsFee != null) {
                        optionsFee.setCostId(child.getCostId());
                    }
                }
            }
        }
    }

    // 草药选项刷新本地数据
    public void onEventMainThread(HerbsOptionsRefreshEvent event) {
        // An event without options or fees only redraws the list.
        if ((event.optionsRes == null) || (event.fees == null)) {
            adapter.notifyDataSetChanged();
            return;
        }

        List<UnpaidGroupRes> groups = unPaidFeeResultRes == null ? null : unPaidFeeResultRes.getGroups();
        if (Handler_Verify.isListTNull(groups)) {
            return;
        }

        List<UnpaidFeeVoRes> fees = event.fees;
        // These locals hide the fields of the same name; they total only the matched fees, and the
        // fields are rebuilt by countCosts below.
        double totalCost = 0.00;
        double selfCost = 0.00;
        double healCost = 0.00;
        for (UnpaidGroupRes groupRes : groups) {
            List<UnpaidFeeVoRes> orders = groupRes.getOrders();
            if (Handler_Verify.isListTNull(orders)) {
                continue;
            }

            UnpaidFeeVoRes optionsFee = null;
            for (UnpaidFeeVoRes feeVoRes : orders) {
                // Each order is matched against the event's fees by accUnpaidFeeId, and the
                // matched fee's amounts and ids are copied onto the order.
                UnpaidFeeVoRes matchFee = getOptionsFee(fees, feeVoRes.getAccUnpaidFeeId());
                if (matchFee == null) {
                    continue;
                }
                optionsFee = matchFee;
                // 累加总费用，自费，自付
                totalCost = SelfPayUtils.floatNumberSum(totalCost, optionsFee.getTotalCost());
                selfCost = SelfPayUtils.floatNumberSum(selfCost, optionsFee.getSelfCost());
                healCost = SelfPayUtils.floatNumberSum(healCost, optionsFee.getHealCost());

                feeVoRes.setTotalCost(optionsFee.getTotalCost());
                feeVoRes.setSelfCost(optionsFee.getSelfCost());
                feeVoRes.setHealCost(optionsFee.getHealCost());
                feeVoRes.setCostId(optionsFee.getCostId());// 实际costId

                feeVoRes.setPreSettlementCost(optionsFee.getPreSettlementCost());
                feeVoRes.setPreSettlementType(optionsFee.getPreSettlementType());
            }

            // Only the first group with any matching order is updated, and then the method
            // returns. Example: matched fees with totals 10 and 5.5 set that group's total to
            // 15.5.
            if (optionsFee != null) {
                HerbsOptionsRes optionsRes = event.optionsRes;

                groupRes.setCatchType(optionsRes.getCatchType());
                // The temp catch and dispatch types are reset to the confirmed values along with
                // the real ones.
                groupRes.setTempCatchType(optionsRes.getCatchType());

                groupRes.setDispatchType(optionsRes.getDispatchType());
                groupRes.setTempDispatchType(optionsRes.getDispatchType());

                groupRes.setDispatch(optionsRes.getDispatch());
                groupRes.setDispatchAddress(optionsRes.getDispatchAddress());
                groupRes.setCatchPName(optionsRes.getCatchPName());
                groupRes.setCatchPhone(optionsRes.getCatchPhone());
                groupRes.setSendPName(optionsRes.getSendPName());
                groupRes.setSendPhone(optionsRes.getSendPhone());

                groupRes.setTotalOfGroup(totalCost);
                groupRes.setFeeOfGroup(selfCost);
                groupRes.setMedInsOfGroup(healCost);

                // Recomputes the selection totals, because this group's amounts may be part of
                // them.
                countCosts();
                setSelfpayCostTextText();

                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Linear search returning the first fee with the same accUnpaidFeeId, or null when the id is
     * null or nothing matches.
     */
    UnpaidFeeVoRes getOptionsFee(List<UnpaidFeeVoRes> fees, String accUnpaidFeeId) {
        if (accUnpaidFeeId != null) {
            for (UnpaidFeeVoRes res : fees) {
                if (accUnpaidFeeId.equals(res.getAccUnpaidFeeId())) {
                    return res;
                }
            }
        }
        return null;
    }

    /**
     * 更新就诊人卡业务数据
     */
    public void onEventMainThread(PatientRefreshEvent event) {
        PatientCardRes cardData = event.getCardData();
        if (cardData != null) {
            // A null card in the event keeps the previous one.
            patientCard = cardData;
        }
    }

    private void resetInitData() {
        // Cleared first so that countCosts and the select-all box start from a fully unselected
        // state.
        isSelectedAll = false;

        if (selectedGroupIds != null) {
            selectedGroupIds.clear();
        }

        countCosts();
        setSelectState(true);
    }

    @Override
    public void onDestroy() {
        // Unregisters to match the registration in initLayout, so no handlers run after the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);// 解绑eventbus

        // 清除短信验证码请求时间记录
        SharedPreferencesUtil.clearXmlDataByKey(SelfPayUtils.XML_GET_SMSCODE_TIME);

        super.onDestroy();
    }
}
