/*
 * Loads the paid drug orders for one order number passed in the intent and lists them; tapping one
 * opens its purchase detail screen as a prescription view. initLayout reads the order number and
 * only starts the request when one was supplied. The success callback stores the list in
 * mDataList, switches to the success or empty view and binds the adapter, and onItemClick later
 * indexes that same list.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinepurchaseOltOpmOrderVORes;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatDismantAdapter;

import java.util.List;

/**
 * @Description: 选择大处方页,<br>
 * 
 */
public class OnlinetreatmentDismantActivity extends WellebexBaseActivity
		implements AdapterView.OnItemClickListener {

	@InjectView
	private Toolbar wellebexToolBar;
	/* 列表 */
	@InjectView
	ListView listView;
	/* 处方单数据列表 */
	private List<OnlinepurchaseOltOpmOrderVORes> mDataList;
	/* 处方单号 */
	private long orderNo;

	private boolean isSplitted;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_onlinetreat_dismant_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		initWholeView();
		setTitle(getString(R.string.wellebex_treatment_dismanting));
		if (getIntentData()) {
			getGoodsList();
		}
	}

	/**
	 * 获取药品列表
	 **/
	private void getGoodsList() {
		// The progress dialog is cancelled in both callbacks, so it never outlives the request.
		showProgressDialog(this);
		OnlinepurchaseRequestManager.getPayedDrugList(this, orderNo, new IHttpRequestListener<OnlinepurchaseOltOpmOrderVORes>() {

			@Override
			public void onSuccess(OnlinepurchaseOltOpmOrderVORes data, List<OnlinepurchaseOltOpmOrderVORes> dataList,
								  String originalData) {
				cancelProgressDialog();
				// mDataList feeds both the adapter and onItemClick, so it must stay the list the
				// adapter shows.
				mDataList = dataList;
				if (!Handler_Verify.isListTNull(mDataList)) {
					setViewByStatus(SUCCESS_VIEW);
					initAdapter();
				} else {
					// An empty or missing list shows the empty view and binds no adapter, so no
					// item clicks can arrive.
					setViewByStatus(EMPTY_VIEW);
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				cancelProgressDialog();
				// On failure only a toast appears; the view status is left as it was.
				ToastUtil.showCustomToast(OnlinetreatmentDismantActivity.this, errMsg);
			}
		});
	}

	/**
	 * 获取上个页面传过来的参数
	 **/
	private boolean getIntentData() {
		Intent intent = getIntent();
		orderNo = intent.getLongExtra(BundleDataContants.BUNDLE_DATA_ORDER_NO, -1L);
		// -1 marks a missing extra; without an order number no request is made and the screen
		// keeps its initial state.
		return -1L != orderNo;
	}

	/**
	 *初始化Adapter
	 **/
	private void initAdapter() {
		if (mDataList != null) {
			OnlinetreatDismantAdapter dismantAdapter = new OnlinetreatDismantAdapter(mDataList);
			listView.setAdapter(dismantAdapter);
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DETAIL_A1.val());
		// No header views are added here, so position indexes mDataList directly; the chosen
		// entry's order number is sent under the order-fee key, and the view type tells the detail
		// screen to render as a prescription.
		intent.putExtra(BundleDataContants.BUNDLE_DATA_ORDER_FEE_FLAG, mDataList.get(position).getOrderNo());
		intent.putExtra(DrugItemViewType.class.getName(), DrugItemViewType.Prescription);
		startActivity(intent);
	}

}
