/*
 * Lists a patient's past fees at one hospital, page by page, for a date range chosen with four
 * radio buttons. Each load first fetches two per-hospital app parameters, once each, and caches
 * them in notSupportQueryFeeDtl and notSupportQueryOfflineFee. Only after that is the fee list
 * requested, with startTime and endTime. The radios are disabled while a load runs and are enabled
 * again after it succeeds or after most failures. The first parameter decides whether tapping a
 * row opens its detail screen, and either one set to "1" shows a bottom prompt.
 */
package com.wellebex.selfpay.a1.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.ErrorCode;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.selfpay.HisFeeVoListRes;
import com.wellebex.netbus.a1.response.selfpay.HisFeeVoRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.selfpay.a1.adapter.HisFeeAdapter;

import java.util.List;

public class HisFeeListFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler {
    /**
     * Read from an integer resource in initAdapter and used as the page size of the data model.
     */
    private int PAGE_SIZE;
    private TextView emptyView;
    /**
     * Set once to today in initAdapter. Changing the radio only moves startTime.
     */
    private String endTime;
    @InjectView
    private ListView hisFeeLV;
    @InjectView
    private RefreshAndMoreListView hisFeeListView;
    private long hosId;
    private HisFeeAdapter mAdapter;
    /**
     * Null until fetched. After a successful fetch it holds the server value, or "0" when none
     * came back.
     */
    private String notSupportQueryFeeDtl;
    private String notSupportQueryOfflineFee;
    private PagedListDataModel<HisFeeVoRes> pageListDataModel;
    private long patId;
    private long pcId;
    @InjectView
    private TextView promptTV;
    private String startTime;
    @InjectView
    private RadioButton timeRadioFirst;
    @InjectView
    private RadioButton timeRadioForth;
    @InjectView
    private RadioGroup timeRadioGroup;
    @InjectView
    private RadioButton timeRadioSecond;
    @InjectView
    private RadioButton timeRadioThird;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_hisfee_list_a1;
    }

    @Override
    protected void initLayout() {
        // Adds a 1x1 pixel header row to hisFeeLV, so positions taken from that list count it as
        // index 0.
        TextView headerView = new TextView(getActivity());
        headerView.setLayoutParams(new AbsListView.LayoutParams(1, 1));
        this.hisFeeLV.addHeaderView(headerView);
        // Order matters here: the ids must be read and emptyView created before initAdapter starts
        // loading, because loadData calls setNoDataViewShow on emptyView.
        getBundleData();
        setEmptyView();
        initViewListener();
        initAdapter();
    }

    /**
     * Missing keys leave each id at -1.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.hosId = bundle.getLong("hosId", -1);
            this.patId = bundle.getLong("patId", -1);
            this.pcId = bundle.getLong("pcId", -1);
        }
    }

    private void setEmptyView() {
        this.emptyView = (TextView) View.inflate(getActivity(), R.layout.wellebex_selfpay_list_nodata_view, null);
        // Tapping the empty view restarts loading. It only responds while enabled, which happens
        // on the fail view or on a generic request failure.
        this.emptyView.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View clickedView) {
                hisFeeListView.autoLoadData();
            }
        });
        this.hisFeeListView.setEmptyView(this.emptyView, null);
        // The view starts hidden and disabled.
        setNoDataViewShow(false, false);
    }

    private void initViewListener() {
        this.timeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Selecting the second button, for example, sets startTime to 90 days before
                // today, while endTime keeps the value set at init.
                if (checkedId == timeRadioFirst.getId()) {
                    startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(7);
                } else if (checkedId == timeRadioSecond.getId()) {
                    startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(90);
                } else if (checkedId == timeRadioThird.getId()) {
                    startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(180);
                } else if (checkedId == timeRadioForth.getId()) {
                    startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(365);
                }
                // The model is reset with an empty refresh first, so rows from the previous range
                // are not kept when the new range loads.
                pageListDataModel.addRequestResult(null, 0, true);
                hisFeeListView.autoLoadData();
            }
        });
    }

    private void initAdapter() {
        this.endTime = Handler_Time.getInstance().getYYYYMMDD();
        this.startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(7);
        this.PAGE_SIZE = getResources().getInteger(R.integer.wellebex_selfpay_config_page_size);
        this.pageListDataModel = new PagedListDataModel<>(this.PAGE_SIZE);
        this.pageListDataModel.setPageListDataHandler(this);
        // Each row click first checks the cached flag, then builds the detail request from the fee
        // stored in the clicked view's tag.
        this.mAdapter = new HisFeeAdapter(this.pageListDataModel.getListPageInfo().getDataList(), new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View view) {
                // Only "1" blocks the detail screen. "0", the default, and any other value let it
                // open.
                if ("1".equals(notSupportQueryFeeDtl)) {
                    ToastUtil.showCustomToast(mParent, R.string.wellebex_selfpay_not_support_query_fee);
                    return;
                }
                HisFeeVoRes hisFeeVoRes = (HisFeeVoRes) view.getTag();
                BaseJSONObject json = new BaseJSONObject();
                json.put("feeId", hisFeeVoRes.getFeeId());
                json.put("feeType", hisFeeVoRes.getFeeType());
                json.put("hosId", hosId);
                json.put("patId", patId);
                json.put("pcId", pcId);
                json.put("costId", hisFeeVoRes.getCostId());
                json.put("feeFb1", hisFeeVoRes.getFb1());
                mParent.openNewActivity(SelfPayActionContants.ACTION_HISFEE_ITEM_DETAIL_A1.val(), json);
            }
        });
        this.hisFeeListView.setPagedListDataModel(this.pageListDataModel);
        this.hisFeeListView.setAdapter(this.mAdapter);
        // Starts loading with the default seven-day range set just above.
        this.hisFeeListView.autoLoadData();
    }

    @Override
    public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
        setNoDataViewShow(false, false);
        setTimeRadioEnable(false);
        if (this.notSupportQueryFeeDtl == null) {
            requestSupportQuery(mNumPerPage, mPageOff, isRefresh, true);
        } else if (this.notSupportQueryOfflineFee == null) {
            requestSupportQuery(mNumPerPage, mPageOff, isRefresh, false);
        } else {
            requestListData(mNumPerPage, mPageOff, isRefresh);
        }
    }

    private void requestSupportQuery(final int mNumPerPage, final int mPageOff, final boolean isRefresh, final boolean isSupportQueryFeeDtl) {
        // The parameter key is chosen by the flag, and the same listener handles both keys.
        SystemRequestManager.getAppParamsRes(this.mParent, this.hosId, "query", isSupportQueryFeeDtl ? "notSupportQueryFeeDtl" : "notSupportQueryOfflineFee", 4, new IHttpRequestTimeListener<AppParamsRes>() {

            @Override
            public void onSuccess(AppParamsRes appParamsRes, List<AppParamsRes> list, String message, String responseCode, String serverDate) {
                String value = null;
                // An empty list or a null value becomes "0", so after any success the field is
                // non-null and is not fetched again.
                if (!Handler_Verify.isListTNull(list)) {
                    value = list.get(0).getValue();
                }
                if (value == null) {
                    value = "0";
                }
                if (isSupportQueryFeeDtl) {
                    notSupportQueryFeeDtl = value;
                    // Chains to the second parameter and returns, so the list is requested only
                    // once, at the end of the chain.
                    requestSupportQuery(mNumPerPage, mPageOff, isRefresh, false);
                    return;
                }
                notSupportQueryOfflineFee = value;
                // The prompt is shown once and never hidden again.
                if (("1".equals(notSupportQueryFeeDtl) || "1".equals(notSupportQueryOfflineFee)) && promptTV.getVisibility() == View.GONE) {
                    promptTV.setVisibility(View.VISIBLE);
                    promptTV.setText(R.string.wellebex_selfpay_his_bottom_prompt);
                }
                requestListData(mNumPerPage, mPageOff, isRefresh);
            }

            // On failure the field stays null, so the next loadData retries that same parameter.
            @Override
            public void onFail(String errorCode, String errorMsg) {
                doAfterRequestListDataFail(errorCode, errorMsg);
            }
        });
    }

    private void requestListData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
        SelfpayRequestManager.getHisFeeListRes(getActivity(), mPageOff, mNumPerPage, this.patId, this.hosId, this.pcId, this.startTime, this.endTime, new IHttpRequestListener<HisFeeVoListRes>() {

            @Override
            public void onSuccess(HisFeeVoListRes data, List<HisFeeVoListRes> arrayList, String message) {
                // A null or empty result is recorded as an empty refresh with total 0, which also
                // clears rows from earlier pages.
                if (data == null || data.getList() == null || data.getList().size() <= 0) {
                    pageListDataModel.addRequestResult(null, 0, true);
                } else {
                    pageListDataModel.addRequestResult(data.getList(), data.getTotal(), isRefresh);
                }
                // The empty view is shown only when the model holds no rows after this result.
                setNoDataViewShow(false, pageListDataModel.isEmpty());
                mAdapter.refreshAdapter(pageListDataModel.getListPageInfo().getDataList());
                hisFeeListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
                setTimeRadioEnable(true);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                doAfterRequestListDataFail(errorCode, errorMsg);
            }
        });
    }

    /**
     * Clears the list, shows the fail view, and then replaces its text in one of three ways. A
     * function-building code shows the no-function hint, leaves the view unclickable, and keeps
     * the radios disabled. Code "-1" or a blank message shows the generic hint and makes the view
     * clickable to retry. Anything else shows the server's message, unclickable.
     */
    private void doAfterRequestListDataFail(String errorCode, String errorMessage) {
        boolean isEnable = false;
        setNoDataViewShow(true, false);
        this.pageListDataModel.addRequestResult(null, 0, true);
        this.mAdapter.notifyDataSetChanged();
        this.hisFeeListView.loadMoreFinish(this.pageListDataModel.isEmpty(), this.pageListDataModel.hasMore());
        boolean isNoFunction = ErrorCode.isFunctionBuilding(errorCode);
        String errorMsg;
        if (isNoFunction) {
            errorMsg = getString(R.string.wellebex_no_function_hint);
        } else if ("-1".equals(errorCode) || TextUtils.isEmpty(errorMessage)) {
            errorMsg = getString(R.string.wellebex_common_request_fail_hint);
            isEnable = true;
        } else {
            errorMsg = errorMessage;
        }
        this.emptyView.setText(errorMsg);
        this.emptyView.setEnabled(isEnable);
        setTimeRadioEnable(!isNoFunction);
    }

    /**
     * The fail state wins when both flags are true. When both are false the view is hidden, but
     * its text and drawable are left as they were.
     */
    private void setNoDataViewShow(boolean isShowFailView, boolean isShowEmptyView) {
        // A hidden view is INVISIBLE, so it still takes up its space.
        this.emptyView.setVisibility((isShowEmptyView || isShowFailView) ? View.VISIBLE : View.INVISIBLE);
        this.emptyView.setEnabled(isShowFailView);
        if (isShowFailView) {
            this.emptyView.setPadding(0, (int) getResources().getDimension(R.dimen.wellebex_common_fail_image_top_small_space), 0, 0);
            this.emptyView.setText(R.string.wellebex_common_request_fail_hint);
            this.emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wellebex_failview_without_text_img, 0, 0);
        } else if (isShowEmptyView) {
            this.emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wellebex_emptyview_img, 0, 0);
            this.emptyView.setPadding(0, (int) getResources().getDimension(R.dimen.wellebex_common_empty_image_top_space), 0, 0);
            this.emptyView.setText(R.string.wellebex_selfpay_no_his_pay);
        }
    }

    /**
     * Called with false at the start of each load, so the range cannot change while requests are
     * pending.
     */
    private void setTimeRadioEnable(boolean isEnable) {
        this.timeRadioGroup.setEnabled(isEnable);
        this.timeRadioFirst.setEnabled(isEnable);
        this.timeRadioSecond.setEnabled(isEnable);
        this.timeRadioThird.setEnabled(isEnable);
        this.timeRadioForth.setEnabled(isEnable);
    }
}
