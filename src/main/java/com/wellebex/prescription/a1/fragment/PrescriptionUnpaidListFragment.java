/*
 * Lists the unpaid prescription groups for one patient card at one hospital, using ids passed in
 * the fragment arguments. RefreshAndMoreListView drives loading through the PagedListDataHandler
 * callback loadData. loadData requests the unpaid list and feeds the groups into
 * pageListDataModel, which backs the adapter. A footer layout set as the list's empty view
 * switches between an empty hint with navigation buttons and a failure hint that can retry.
 * Tapping a group opens its detail screen with the group's order ids and the medInsFlag taken from
 * the last reply. The fragment registers with EventBus in initLayout and unregisters in onDestroy,
 * and each SelfPayEvent reloads the list as a refresh of page 1.
 */
package com.wellebex.prescription.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.ErrorCode;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.enums.CouponOpTypeEnums;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.bridge.listener.IUnpaidRequestCallbackListener;
import com.wellebex.bridge.util.CouponUtil;
import com.wellebex.core.adapter.ListPageInfo;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.selfpay.UnPaidFeeResultRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;
import com.wellebex.prescription.a1.adapter.PrescriptionUnpaidListAdapter;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * <li>模块：在线处方模块</li>
 * <li>描述：待缴费处方列表界面</li>
 * </ul>
 */
public class PrescriptionUnpaidListFragment extends WellebexBaseFragment
		implements PagedListDataModel.PagedListDataHandler, AdapterView.OnItemClickListener {

	@InjectView
	private LoadMoreListView listView;

	/**
	 * hosId, patId and pcId default to -1 when their keys are absent, and stay 0 when the fragment
	 * has no arguments at all.
	 */
	private long hosId;
	private long patId;
	private long pcId;
	private String hosName;
	private String patName;

	private PrescriptionUnpaidListAdapter adapter;

	private PagedListDataModel<UnpaidGroupRes> pageListDataModel;

	/**
	 * Read from resources in initLayout before initAdapter, which builds the model with this
	 * value; it is also the page size used for reloads triggered by events.
	 */
	private int pagePerNum;
	/**
	 * Holds the last character of medInsActualStatus from the latest successful non-empty reply;
	 * it stays null until such a reply arrives and keeps its old value when a later reply has no
	 * status.
	 */
	private String medInsFlag;

	@InjectView
	private View bgDividerLine;

	/** 刷新及加载更多控件 */
	@InjectView
	private RefreshAndMoreListView refreshListView;

	private View hisBtn;

	private View btnsLayout;

	/**
	 * Chooses which footer buttons appear when the list comes back empty; see
	 * initEmptyViewBySuccess.
	 */
	private boolean isFromPurchaseDist;  //是否来自用药配送界面

	/** 就诊卡姓名 */
	@InjectView
	private TextView includeTvName;
	/** 医院名称 */
	@InjectView
	private TextView includeTvHos;

	private TextView commonEmptyTextView;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_prescription_unpaid_list_a1;
	}

	private void getBundleData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			patName = bundle.getString("patName");
			// A patient card parcel takes priority over the separate patId and pcId arguments.
			PatientCardRes patientCardRes = bundle.getParcelable("patientCardParcel");
			if (patientCardRes == null) {
				patId =  bundle.getLong("patId", -1);
				pcId = bundle.getLong("pcId", -1);
			} else {
				patId = patientCardRes.getPatId();
				pcId = patientCardRes.getPcId();
			}
			hosId = bundle.getLong("hosId", -1);
			hosName = bundle.getString("hosName");
			isFromPurchaseDist = bundle.getBoolean("isFromPurchaseDist", false);
		}
	}

	@Override
	protected void initLayout() {
		// Registered before any loading starts, so a SelfPayEvent that arrives during setup
		// already triggers a reload; onDestroy removes the registration.
		EventBus.getDefault().register(this);
		getBundleData();
		pagePerNum = getResources().getInteger(R.integer.wellebex_prescription_config_page_size);
		initDataView();
		initAdapter();

		// The coupon request runs on its own and does not touch the list.
		CouponUtil.getReceivableCouponHttp(mParent, CouponOpTypeEnums.PrescriptionComplete);
	}

	/**
	 * 初始化就诊卡信息
	 */
	private void initDataView() {
		includeTvName.setText(Handler_String.isEmpty(patName)? "" : patName);
		includeTvHos.setText(Handler_String.isEmpty(hosName)? "" : hosName);
	}

	private void initAdapter() {

		// 1像素的可点击占位头部视图
		View mHeaderView = new View(mParent);
		// The 1×1 clickable header shifts item positions by one; onItemClick reads rows through
		// parent.getItemAtPosition, which accounts for this header.
		mHeaderView.setClickable(true);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(1, 1);
		mHeaderView.setLayoutParams(layoutParams);
		listView.addHeaderView(mHeaderView);

		// 创建分页列表数据对象，并设置每页的条数
		pageListDataModel = new PagedListDataModel<>(pagePerNum);
		pageListDataModel.setPageListDataHandler(this);

		// This layout serves as the list's empty view, and its retry text and buttons are looked
		// up below.
		View footerView = getActivity().getLayoutInflater()
				.inflate(R.layout.wellebex_prescription_empty_view_a1, null);
		// 设置空数据视图
		refreshListView.setEmptyView(footerView, null);
		
		adapter = new PrescriptionUnpaidListAdapter(mParent, bgDividerLine);
		ListPageInfo<UnpaidGroupRes> pageInfo = pageListDataModel.getListPageInfo();
		List<UnpaidGroupRes> listData = pageInfo.getDataList();
		adapter.refreshAdapter(listData);
		refreshListView.setPagedListDataModel(pageListDataModel);
		refreshListView.setAdapter(adapter);
		
		commonEmptyTextView = (TextView) footerView.findViewById(R.id.commonEmptyTextView);
		btnsLayout = footerView.findViewById(R.id.btnsLayout);
		hisBtn = footerView.findViewById(R.id.hisBtn);
		View backHomeBtn = footerView.findViewById(R.id.backHomeBtn);
		View uploadImageBtn = footerView.findViewById(R.id.uploadImageBtn);

		// The hint and buttons stay hidden until the first response decides which of them to show.
		btnsLayout.setVisibility(View.GONE);
		commonEmptyTextView.setVisibility(View.GONE);

		OnClickEffectiveListener clickEffectiveListener = new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The hint text doubles as a retry control; it is disabled after a successful load
				// and after a "function building" failure, so it only reloads after other
				// failures.
				if (v == commonEmptyTextView) {
					refreshListView.autoLoadData();
				} else if (v == uploadImageBtn) { //上传处方
					BaseJSONObject parms = new BaseJSONObject();
					parms.put("isCanEdit", true);
					mParent.openNewActivity(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DIST_RES_NOTE_A1.val(), parms);
				} else if (v == backHomeBtn) { //返回首页
					mParent.openHomeActivity();
				} else if (v == hisBtn) {  //处方历史
					BaseJSONObject parms = new BaseJSONObject();
					parms.put("hosId", hosId);
					parms.put("hosName", hosName);
					parms.put("patId",patId);
					parms.put("patName",patName);
					parms.put("pcId",pcId);
					mParent.openNewActivity(PrescriptionActionContants.ACTION_PRESCRIPTION_HISTORY_A1.val(), parms);
				}
			}
		};

		commonEmptyTextView.setOnClickListener(clickEffectiveListener);
		uploadImageBtn.setOnClickListener(clickEffectiveListener);
		backHomeBtn.setOnClickListener(clickEffectiveListener);
		hisBtn.setOnClickListener(clickEffectiveListener);

		// The first load starts only after the footer views are looked up, because the response
		// callbacks change their visibility and text.
		refreshListView.autoLoadData();
		refreshListView.setOnItemClickListener(this);
	}

	@Override
	public void loadData(final int mNumPerPage, int mPageOff,
			final boolean isRefresh) {
		// Each call fetches the unpaid list for the stored hospital, patient and card ids, and the
		// isRefresh flag is passed through to the data model.
		SelfpayRequestManager.requestUnpaidList(mParent, hosId, patId,pcId, null,true,
				new IHttpRequestListener<UnPaidFeeResultRes>() {
					@Override
					public void onSuccess(UnPaidFeeResultRes data,
							List<UnPaidFeeResultRes> dataList, String url) {
						endProgress();
						// A null reply or no groups is shown as the empty state, and the data
						// model is given an empty result.
						if(data == null || Handler_Verify.isListTNull(data.getGroups())) {
							pageListDataModel.addRequestResult(new ArrayList<UnpaidGroupRes>(), 0, isRefresh);
							initEmptyViewBySuccess(true);
							adapter.notifyDataSetChanged();
							return;
						}
						doAfterRequestSuccess(data, isRefresh);
					}

					@Override
					public void onFail(String kind, String content) {
						endProgress();
						initEmptyViewByFail(kind);
					}

				});
	}

	private void doAfterRequestSuccess(UnPaidFeeResultRes data, boolean isRefresh) {
		String medInsActualStatus = data.getMedInsActualStatus();
		if(!TextUtils.isEmpty(medInsActualStatus)){
			int length = medInsActualStatus.length();
			// Keeps only the last character; for example, a status of "01" gives a medInsFlag of
			// "1", and an empty or null status leaves the flag unchanged.
			medInsFlag = medInsActualStatus.substring(length - 1, length);
		}

		List<UnpaidGroupRes> dataList = data.getGroups();
		// dataList is not null here, because onSuccess has already handled a null or empty group
		// list; the reply's own size is passed as the total.
		pageListDataModel.addRequestResult(dataList, dataList.size(), isRefresh);
		initEmptyViewBySuccess(false);
		adapter.notifyDataSetChanged();
	}

	private void initEmptyViewBySuccess(boolean isEmpty) {
		if(mParent instanceof IUnpaidRequestCallbackListener){
			((IUnpaidRequestCallbackListener) mParent).onShowRightButton(true);
		}

		// Called after the model is updated, so the list's load-more state reflects the new
		// result.
		refreshListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());

		commonEmptyTextView.setEnabled(false);
		setEmptyViewDatas(R.drawable.wellebex_emptyview_img,
				getString(R.string.wellebex_prescription_no_unpaid_hint));
		// Empty reply from the distribution screen: hint and btnsLayout are shown and hisBtn is
		// hidden. Empty reply from elsewhere: hint and hisBtn are shown. Non-empty reply: all
		// three are hidden.
		commonEmptyTextView.setVisibility(isEmpty? View.VISIBLE : View.GONE);
		btnsLayout.setVisibility(isFromPurchaseDist && isEmpty? View.VISIBLE : View.GONE);
		hisBtn.setVisibility(isFromPurchaseDist || !isEmpty? View.GONE : View.VISIBLE);
	}

	/**
	 * 
	 * @param emptyImageResId -1则不设置
	 */
	public void setEmptyViewDatas(int emptyImageResId, String emptyText) {
		// Passing -1 keeps the current top drawable; any other id replaces it.
		if (emptyImageResId != -1) {
			commonEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, emptyImageResId, 0, 0);
		}
		commonEmptyTextView.setText(emptyText);
	}

	private void initEmptyViewByFail(String kind) {
		// -------加载更多失败
		if (mParent instanceof IUnpaidRequestCallbackListener) {
			((IUnpaidRequestCallbackListener)mParent).onShowRightButton(true);
		}

		// loadFail runs before loadMoreFinish, so the isEmpty and hasMore values passed to the
		// list reflect the failed load.
		pageListDataModel.loadFail();
		refreshListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());

		commonEmptyTextView.setVisibility(View.VISIBLE);
		btnsLayout.setVisibility(View.GONE);
		// A "function building" error disables both tap-to-retry and pull-to-refresh and shows the
		// no-function hint; any other failure keeps both enabled and shows the generic failure
		// hint.
		boolean noFunction = ErrorCode.isFunctionBuilding(kind);
		commonEmptyTextView.setEnabled(!noFunction);
		refreshListView.setRefreshEnable(!noFunction);
		setEmptyViewDatas(R.drawable.wellebex_failview_without_text_img,
				getString(noFunction ? R.string.wellebex_no_function_hint : R.string.wellebex_common_request_fail_hint));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UnpaidGroupRes itemRes = (UnpaidGroupRes) parent.getItemAtPosition(position);
		Intent intentJson = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_ITEM_DETAIL_A1.val());
		intentJson.putExtra("hosId", hosId);
		
		List<UnpaidFeeVoRes> orders = itemRes.getOrders();
		ArrayList<String> accessprescriptIds = new ArrayList<>();
		// A group with null orders still sends an empty id list rather than leaving the extra out.
		if(orders != null){
			for (UnpaidFeeVoRes unpaidFeeVoRes : orders) {
				accessprescriptIds.add(unpaidFeeVoRes.getAccUnpaidFeeId());
			}
		}
		
		intentJson.putStringArrayListExtra("accessPrescriptId", accessprescriptIds);
		intentJson.putExtra("patId",patId);
		intentJson.putExtra("pcId",pcId);
		intentJson.putExtra(UnpaidGroupRes.class.getName(), itemRes);
		intentJson.putExtra("medInsFlag", medInsFlag);
		// A failure to start the detail screen, such as no activity matching the action, is only
		// printed.
		try {
			mParent.startActivity(intentJson);
		}catch (Throwable e){
			e.printStackTrace();
		}
	}

	/**
	 * eventBus线程回调
	 */
	public void onEventMainThread(SelfPayEvent selfPayEvent) {
		// A payment event reloads as a refresh from page 1 with the configured page size.
		loadData(pagePerNum, 1, true);
	}

	@Override
	public void onDestroy() {
		// Unregistering here pairs with the registration in initLayout, so events no longer reach
		// a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
