/*
 * Specialises the doctor list for difficult-case consultations. Before the parent class sets up,
 * it adds two header rows to the list: a hint with an optional free-consultation entry, and a
 * filter row with the hospital and department spinners. Opening either spinner first scrolls the
 * list and then, 50 ms later, runs the parent's spinner action. An empty first page or a failed
 * refresh shows one placeholder item with docId -1 and this filter header's own empty view; the
 * parent's empty text is always hidden.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.util.SystemParamUtil;
import com.wellebex.bridge.view.SelectSpinner;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocPageListRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description: 疑难会诊专家列表
 * 
 */
public class OnlinetreatConsDocFragment extends OnlinetreatDocListFragment {
	
	
	private View commonEmptyView;
	

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_onlinetreat_read_report_doc_a1;
	}
	
	@Override
	protected void initLayout() {
		// The headers, and the spinner fields assigned inside initHeaderView, must exist before
		// super.initLayout runs.
		initHeaderView();
		super.initLayout();
	}

	private void initHeaderView() {
		View headerView = View.inflate(mParent,R.layout.wellebex_headerview_onlinetreat_cons_doc_a1, null);
		TextView consHintTV = (TextView) headerView.findViewById(R.id.consHintTV);
		consHintTV.setText(R.string.wellebex_onlinetreat_free_cons_reminder_hint);
		headerView.setClickable(true);
		ListView listView = (ListView) doctorListLv.getLoadMoreView();
		listView.addHeaderView(headerView);
		//免费会诊协议入口
		View freeConsView=headerView.findViewById(R.id.freeConsView);
		// The free-consultation entry appears only while that system switch is on, and it opens
		// the description page with empty parameters.
		if (SystemParamUtil.isParamOpen(SystemParamUtil.FREE_CONS_SWITCH)) {
			freeConsView.setVisibility(View.VISIBLE);
			freeConsView.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View view) {
					BaseJSONObject param = new BaseJSONObject();
					mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_DESC_A1.val(), param);
				}
			});
		} else {
			freeConsView.setVisibility(View.GONE);
		}
		
		// headerView is reused for the second header, which is the filter row; the first header
		// has already been added.
		headerView = View.inflate(mParent,R.layout.wellebex_headerview_onlinetreat_read_report_filter_a1, null);
		headerView.setClickable(true);
		docSpnhos = (SelectSpinner) headerView.findViewById(R.id.docSpnhos);
		consOfficeSpinner = (SelectSpinner) headerView.findViewById(R.id.consOfficeSpinner);
		commonEmptyView = headerView.findViewById(R.id.commonEmptyView);
		commonEmptyView.setVisibility(View.GONE);
		listView.addHeaderView(headerView);
	}

	
	//=========================下拉列表滑动到顶部======================
	@Override
	protected void hosSpinnerClick() {
		setSelection(false);
	}

	@Override
	protected void consOfficeSpinnerClick() {
		setSelection(true);
	}
	
	private void setSelection(final boolean isClickOffice) {
		// Scrolls to list position 1; the filter row is the second header added above.
		doctorListLv.getLoadMoreView().setSelection(1);
		docSpnhos.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				docSpnhos.removeCallbacks(this);
				if (isClickOffice) {
					// The qualified super call runs the parent's version and does not re-enter
					// these overrides.
					OnlinetreatConsDocFragment.super.consOfficeSpinnerClick();
				}else{
					OnlinetreatConsDocFragment.super.hosSpinnerClick();
				}
			}
		}, 50);
	}
	
	@Override
	protected void displaySuccess(OnlineDocPageListRes data,boolean isRefresh) {
		List<OnlineDocListRes> list = (data == null ? null : data.getList());
		// Only an empty refresh counts as empty; an empty later page passes through unchanged.
		boolean isEmpty = Handler_Verify.isListTNull(list) && isRefresh;
		if (isEmpty) {
			data = (data == null ? new OnlineDocPageListRes() : data);
			list = new ArrayList<OnlineDocListRes>();
			OnlineDocListRes itemData = new OnlineDocListRes();
			// A single placeholder with docId -1 stands in for the empty result; the visible empty
			// state comes from commonEmptyView.
			itemData.setDocId(-1l);
			list.add(itemData);
			data.setList(list);
		}
		super.displaySuccess(data, isRefresh);
		commonEmptyTextView.setVisibility(View.GONE);
		commonEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}
	
	@Override
	protected void displayFail(String kind, String errMsg,boolean isRefresh) {
		if (isRefresh) {
			// A failed refresh is shown like an empty result, with the placeholder and empty view;
			// a failed later page goes to the parent's handling.
			displaySuccess(null,isRefresh);
		}else {
			super.displayFail(kind, errMsg,isRefresh);
			commonEmptyTextView.setVisibility(View.GONE);
		}
	}
}
