/*
 * Shows the outcome of a self-service fee payment. It reads the payment details from the launching
 * Intent and looks up a hotline number on a background thread. Back on the UI thread it attaches a
 * SelfPayResultFragment built from those details, or reuses one already in the frame. As
 * IPayConfirmStatusListener it returns the title and hint for each confirmation state, labels
 * three buttons and handles their clicks. A PayConfirmStatusListResponse received over EventBus is
 * kept, and it later picks the credit-pay success text and where the second button leads. EventBus
 * and user-manager registrations made in initLayout are undone in onDestroy.
 */
package com.wellebex.selfpay.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.enums.PayEnums;
import com.wellebex.bridge.event.MainTabEvent;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.bridge.listener.IPayConfirmStatusListener;
import com.wellebex.bridge.util.HotlineUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.pay.PayConfirmStatusListRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.selfpay.a1.fragment.SelfPayResultFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/** 
 * @Description 自助缴费结果界面
 */
public class SelfPayResultActivity extends WellebexBaseActivity implements IUserStatusListener, IPayConfirmStatusListener {
	@InjectView
	private Toolbar wellebexToolBar; // 标题栏

	private boolean isSuccess; // 是否成功
	private double selfCost; // 支付成本
	private double allCost; // 总额
	private double healthCost; // 医保
	private double preSettlementCost;//预结算金额，即医保外自费部分的金额
	private long hosId; // 医院id
	private String phoneNo; // 手机号

	private SelfPayResultFragment resultfragment;
	private ArrayList<UnpaidFeeVoRes> selectedFeeVos; // 选择的欠费费用

	private Long orderId;
	private String payTime;
	private PayChannel payChannel;
	/**
	 * Used until HotlineUtil returns. getConfirmFailTextArray formats whatever value is here into
	 * its hint, so a call made before the background lookup ends shows this default.
	 */
	private String hotlineNumber = "4001234567"; // 医院咨询热线，默认公共热线

	private boolean isAllowPMO;//是否允许退款
	private long patId;
	private long pcId;
	/**
	 * Set only by onEventMainThread and null until such an event arrives, so every reader checks
	 * it for null first.
	 */
	private PayConfirmStatusListRes paySuccesssEvent; // 支付成功事件

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_common_toolbar_fragment_a1;
	}

	@Override
	protected void initLayout() {
		// Paired with the unregister in onDestroy; without it onEventMainThread would never
		// receive the confirmation response.
		EventBus.getDefault().register(this);

		setToolBar(wellebexToolBar);
		// Clears the navigation icon that setToolBar may have set, so the toolbar shows no back
		// arrow.
		wellebexToolBar.setNavigationIcon(null);
		WellebexUserManager.getInstance().register(this);
		getBundleData();
		// Must follow getBundleData, because initFragment, which runs once the hotline lookup
		// ends, copies the fields read there into the fragment arguments.
		initHotlineNumberForFragment();
	}

	/**
	 * 获取包内的数据
	 */
	private void getBundleData() {
		Intent intent = this.getIntent();
		if (intent != null) {
			isSuccess = intent.getBooleanExtra("isSuccess", false);
			selfCost = intent.getDoubleExtra("payCost", 0);
			allCost = intent.getDoubleExtra("allCost", 0);
			healthCost = intent.getDoubleExtra("healthCost", 0);
			// Defaults to -1 rather than 0, unlike the other amounts, so a missing pre-settlement
			// amount stays distinguishable when passed on to the fragment.
			preSettlementCost = intent.getDoubleExtra("preSettlementCost",-1d);
			orderId = intent.getLongExtra("bussinessId", -1);
			payTime = intent.getStringExtra("payTime");
			phoneNo = intent.getStringExtra("phoneNo");
			hosId = intent.getLongExtra("hosId", 0);
			selectedFeeVos = intent.getParcelableArrayListExtra("feeList");
			isAllowPMO = intent.getBooleanExtra(BundleDataContants.BUNDLE_DATA_ISALLOWPMO, false);
			patId = intent.getLongExtra("patId", -1l);
			pcId = intent.getLongExtra("pcId", -1l);
			payChannel = (PayChannel)intent.getSerializableExtra(PayChannel.class.getName());
		}
	}

	/**
	 * 初始化Fragment所需要的热线电话号码
	 */
	private void initHotlineNumberForFragment() {
		// 异步获取热线电话
		new Thread() {
			@Override
			public void run() {
				// Runs off the UI thread, while getConfirmFailTextArray reads the same field on
				// the UI thread.
				hotlineNumber = HotlineUtil.getHotlineNumber();
				// Fragment transactions must run on the main thread, so fragment creation is
				// posted back there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initFragment();
					}
				});
			}
		}.start();
	}

	private void initFragment() {
		try {
			// After recreation the fragment manager has already restored the fragment, so it is
			// reused and no second copy is added on top of it.
			Fragment restored = this.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
			if (restored instanceof SelfPayResultFragment) {
				resultfragment = (SelfPayResultFragment) restored;
				return;
			}
			FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
			resultfragment = new SelfPayResultFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isSuccess", isSuccess);
			bundle.putDouble("payCost", selfCost);
			bundle.putDouble("allCost", allCost);
			bundle.putDouble("healthCost", healthCost);
			bundle.putDouble("preSettlementCost", preSettlementCost);
			bundle.putLong("bussinessId", orderId);
			bundle.putString("payTime", payTime);
			bundle.putSerializable(PayChannel.class.getName(), payChannel);
			bundle.putLong("hosId", hosId);
			bundle.putParcelableArrayList("feeList", selectedFeeVos);
			bundle.putBoolean(BundleDataContants.BUNDLE_DATA_ISALLOWPMO, isAllowPMO);
			resultfragment.setArguments(bundle);
			if (resultfragment.isAdded()) {
				fragmentTransaction.show(resultfragment);
			} else {
				fragmentTransaction.add(R.id.frameLayout, resultfragment);
			}
			// The lookup thread can finish after onSaveInstanceState; a plain commit would throw
			// then, while this one goes through.
			fragmentTransaction.commitAllowingStateLoss();
		}
		catch (Exception e) {
			// Any failure is logged and swallowed, so the screen may stay without a fragment and
			// setConfirmStatusData then has nothing attached to update.
			Ioc.getIoc().getLogger().e(e);
		}
	}

	@Override
	public void onUserLogin() {
	}

	@Override
	public void onUserLogout() {
		finish();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		// Restores exactly the seven keys written by onSaveInstanceState. Here hosId falls back to
		// -1, whereas getBundleData falls back to 0.
		isSuccess = savedInstanceState.getBoolean("isSuccess");
		selfCost = savedInstanceState.getDouble("payCost", 0);
		allCost = savedInstanceState.getDouble("allCost", 0);
		healthCost = savedInstanceState.getDouble("healthCost", 0);
		orderId = savedInstanceState.getLong("bussinessId", -1);
		payTime = savedInstanceState.getString("payTime");
		hosId = savedInstanceState.getLong("hosId", -1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isSuccess", isSuccess);
		outState.putDouble("payCost", selfCost);
		outState.putDouble("allCost", allCost);
		outState.putDouble("healthCost", healthCost);
		outState.putLong("bussinessId", orderId);
		outState.putString("payTime", payTime);
		outState.putLong("hosId", hosId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public String getFirstButtonText() {
		return getString(R.string.wellebex_common_goto_main);
	}

	@Override
	public String getSecondButtonText() {
		return getString(R.string.wellebex_selfpay_orderlist_detail);
	}

	@Override
	public String getThirdButtonText() {
		// The third button's label depends only on isSuccess.
		return isSuccess ? getString(R.string.wellebex_selfpay_success_continue_pay) : getString(R.string.wellebex_selfpay_fail_continue_pay);
	}

	@Override
	public String[] getConfirmingTextArray() {
		return new String[] {
		    getString(R.string.wellebex_selfpay_result_confirming),
		    getString(R.string.wellebex_selfpay_result_confirming_desc_hint) };
	}

	@Override
	public String[] getConfirmSuccessTextArray() {
		// For AliCreditPay the success hint is formatted with the tip from the stored response. If
		// no response has arrived or its tip is empty, the literal fallback text is used.
		if (payChannel != null && payChannel == PayChannel.AliCreditPay) {
			String tip = paySuccesssEvent == null ? null : paySuccesssEvent.getCreditMedPayTips();
			String confirmSuccessDesc = getString(R.string.wellebex_register_success_credit_confirm_success_desc_hint, TextUtils.isEmpty(tip) ? "缴费成功，" : tip);
			return new String[] {
			    getString(R.string.wellebex_selfpay_result_credit_confirm_success), confirmSuccessDesc
			};
		}

		return new String[] {
		    getString(R.string.wellebex_selfpay_result_confirm_success),
		    getString(R.string.wellebex_register_success_confirm_success_desc_hint) };
	}

	@Override
	public String[] getUncertainTextArray() {
		return new String[] {
		    getString(R.string.wellebex_selfpay_result_uncertain),
		    getString(R.string.wellebex_selfpay_result_uncertain_desc_hint) };
	}

	@Override
	public String[] getConfirmFailTextArray() {
		return new String[] {
		    getString(R.string.wellebex_selfpay_result_confirm_fail),
		    getString(R.string.wellebex_selfpay_result_confirm_fail_desc_hint, hotlineNumber) };
	}

	@Override
	public String[] getPayFailTextArray() {
		return new String[] {
		    getString(R.string.wellebex_selfpay_result_pay_fail),
		    getString(R.string.wellebex_selfpay_result_pay_fail_desc_hint) };
	}

	@Override
	public boolean isShowFirstButtonAnyway() {
		return true;
	}

	@Override
	public void onButtonClick(View v, int buttonIndex) {
		// Index 0 posts a switch to the main tab without finishing this activity; indexes 1 and 2
		// finish it.
		switch (buttonIndex) {
		case 0:
			EventBus.getDefault().post(new MainTabEvent(MainTabEvent.MainTab.Main.getCode(), true));
			break;
		case 1:
			// IDs from the confirmation response win. If either is missing, the fee details come
			// from the selection, but only when exactly one fee was chosen. With two selected fees
			// and no response, both IDs stay null, and the fee list screen opens instead of a
			// single fee's detail.
			String collapseFeeId = paySuccesssEvent == null ? null : paySuccesssEvent.getCollapseFeeId();
			String collpaseCostId = paySuccesssEvent == null ? null : paySuccesssEvent.getCollpaseCostId();
			if (collapseFeeId == null || collpaseCostId == null) {
				if (selectedFeeVos != null && selectedFeeVos.size() == 1) {
					UnpaidFeeVoRes unpaidFeeVoRes = selectedFeeVos.get(0);
					collapseFeeId = unpaidFeeVoRes.getAccUnpaidFeeId();
					collpaseCostId = String.valueOf(unpaidFeeVoRes.getCostId());
				}
			}

			if (!TextUtils.isEmpty(collapseFeeId) && !TextUtils.isEmpty(collpaseCostId))
			{
				BaseJSONObject intentJson = new BaseJSONObject();
				intentJson.put("feeId", collapseFeeId);
				//费用id优先按数字类型传递
				try
				{
					// A non-numeric ID makes Long.valueOf throw, and the ID is then sent as the
					// original string.
					intentJson.put("costId", Long.valueOf(collpaseCostId));
				}
				catch (Throwable e)
				{
					intentJson.put("costId", collpaseCostId);
				}
				intentJson.put("feeType", 1);
				intentJson.put("hosId", hosId);
				intentJson.put("patId", patId);
				intentJson.put("pcId", pcId);
				intentJson.put("queryChannel", 1);

				openNewActivity(SelfPayActionContants.ACTION_HISFEE_ITEM_DETAIL_A1.val(), intentJson);
			}
			else
			{
				BaseJSONObject jsonIntent = new BaseJSONObject();
				jsonIntent.put("hosId", hosId);// 医院id
				jsonIntent.put("patId", patId);
				jsonIntent.put("pcId", pcId);
				openNewActivity(SelfPayActionContants.ACTION_HISFEE_LIST_A1.val(), jsonIntent);
			}
			// 通知查询主界面刷新
			if (isSuccess) {
				EventBus.getDefault().post(new SelfPayEvent());
			}
			finish();
			break;
		case 2:
			// 通知查询主界面刷新
			if (isSuccess) {
				EventBus.getDefault().post(new SelfPayEvent());
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void setPayConfirmStatus(PayEnums.PayConfirmStatus payConfirmStatus) {
	}

	/**
	 * Data arriving before initFragment has set resultfragment, for example while the hotline
	 * lookup is still running, is dropped.
	 */
	@Override
	public void setConfirmStatusData(PayConfirmStatusListRes payConfirmStatusGroup) {
		if (payConfirmStatusGroup != null && resultfragment != null) {
			resultfragment.setConfirmStatusListData(payConfirmStatusGroup);
		}
	}

	/**
	 * 事件总线通知主线程
	 *
	 * @param response
	 */
	public void onEventMainThread(PayConfirmStatusListRes response) {
		// Only stored here; getConfirmSuccessTextArray and button 1 read it later.
		paySuccesssEvent = response;
	}
}
