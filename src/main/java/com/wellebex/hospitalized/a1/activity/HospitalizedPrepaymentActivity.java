/*
 * Shows the prepaid balance of a hospital stay, with its serial number, patient name and card
 * number, plus a reminder text loaded from the app parameters service. The pay button asks the
 * server to create a recharge order. On success it opens the payment screen with the returned
 * business id. The history button opens the recharge record list. The screen stays registered on
 * EventBus from initLayout to onDestroy, so a PayBackEvent can raise the displayed balance without
 * reloading it.
 */
package com.wellebex.hospitalized.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.bridge.event.PayBackEvent;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.HospitalizedRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.pay.RechargeOrderRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 预结算
 *
 */
public class HospitalizedPrepaymentActivity extends WellebexBaseActivity implements View.OnClickListener {

	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private TextView prepaymentTV;// 预缴费用
	@InjectView
	private TextView numberTV;// 流水号
	@InjectView
	private TextView nameTV;// 就诊人姓名
	@InjectView
	private TextView patCardNoTV;// 就诊卡卡号
	@InjectView
	private TextView warmPromptTV;// 温馨提示
	@InjectView
	private TextView rechargeBtn;// 缴费按钮
	@InjectView
	private TextView rechargeHisBtn;// 充值记录
	@InjectView
	private View warmPromptLayout;// 温馨提示布局

	private double prepayment;// 预缴费
	private long hosId; // 医院ID
	private String patCardName; // 住院就诊卡姓名
	private String patName; // 就诊人姓名
	private String patCardNo; // 就诊卡卡号
	private String zyNo; // 住院流水号
	private long pcId; // 就诊卡ID
	private long patId; // 就诊人ID

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_hospiatlized_prepayment_a1;
	}

	@Override
	protected void initLayout() {
		EventBus.getDefault().register(this);
		
		setToolBar(wellebexToolBar);
		setTitle(R.string.wellebex_hospitalized_prepayment_title);
		
		getBundleData();
		rechargeHisBtn.setOnClickListener(this);
		rechargeBtn.setOnClickListener(this);
		initViews();
		requestWarmPrompt();
	}

	/**
	 * 获取上个页面传入的参数
	 */
	private void getBundleData() {
		Intent intent = getIntent();
		// The balance defaults to 0 when the extra is absent, while the ids default to -1.
		prepayment = intent.getDoubleExtra("prepayment", 0);
		hosId = intent.getLongExtra("hosId", -1);
		zyNo = intent.getStringExtra("zyNo");
		patId = intent.getLongExtra("patId", -1);
		pcId = intent.getLongExtra("pcId", -1);
		patCardName = intent.getStringExtra("patientCardName");
		patName = intent.getStringExtra("patName");
		patCardNo = intent.getStringExtra("patientCardNum");
	}
	
	/**
	 * 初始化Views
	 */
	private void initViews() {
		prepaymentTV.setText(Handler_String.keepDecimal(prepayment, 2));
		numberTV.setText(zyNo);
		nameTV.setText(patName);
		patCardNoTV.setText(patCardNo);
	}

	/**
	 * 温馨提示请求
	 */
	private void requestWarmPrompt() {
		// A missing hospital id (-1) is sent as null rather than -1.
		SystemRequestManager.getAppParamsRes(this, hosId == -1 ? null : hosId, "payFee", "reminderFillCardMoney", 3,
				new IHttpRequestTimeListener<AppParamsRes>() {
					@Override
					public void onSuccess(AppParamsRes t, List<AppParamsRes> data, String otherParams,
							String serverTime, String nowTime) {
						// On an empty list, or when the request fails, the reminder keeps its
						// layout text, and no error is shown.
						if (!Handler_Verify.isListTNull(data)) {
							String value = data.get(0).getValue();
							warmPromptTV.setText(value);
						}
					}

					@Override
					public void onFail(String kind, String errMsg) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		// The buttons are told apart by reference, because this activity is the listener for both.
		if (v == rechargeBtn) {
			createRechargeOrderId();
		} else if(v == rechargeHisBtn){ // 点击缴费记录
			BaseJSONObject bundle = new BaseJSONObject();
			bundle.put("hosId", hosId);
			bundle.put("zyNo", zyNo);
			bundle.put("patId", patId);
			bundle.put("pcId", pcId);
			openNewActivity(HospitalizedActionContants.ACTION_HOSPITALIZED_RECHARGE_LIST_A1.val(), bundle);
		}
	}
	

	/**
	 * 创建RechargeOrderId请求
	 */
	private void createRechargeOrderId() {
		// The dialog is closed in both callbacks before anything else is done.
		showProgressDialog(this);
		HospitalizedRequestManager.createRechargeOrderId(this, hosId, 2, patId, pcId, zyNo,
				new IHttpRequestListener<RechargeOrderRes>() {
					@Override
					public void onSuccess(RechargeOrderRes t, List<RechargeOrderRes> data, String otherParams) {
						cancelProgressDialog();
						// The returned prrId is forwarded as payBizId, which the payment screen
						// reads into its own business id.
						Long bizId = t.getPrrId(); // 获取到业务ID
						BaseJSONObject bundle = new BaseJSONObject();
						bundle.put("hosId", hosId);
						bundle.put("zyNo", zyNo);
						bundle.put("patId", patId);
						bundle.put("pcId", pcId);
						bundle.put("patientCardName", patCardName);
						bundle.put("patientCardNum", patCardNo);
						bundle.put("payBizId", bizId);
						openNewActivity(HospitalizedActionContants.ACTION_HOSPITALIZED_PAY_A1.val(), bundle);
					}

					@Override
					public void onFail(String kind, String errMsg) {
						cancelProgressDialog();
						ToastUtil.showCustomToast(HospitalizedPrepaymentActivity.this, errMsg);
					}
				});
	}

	public void onEventMainThread(PayBackEvent payEvent) {
		// Events without an amount leave the balance unchanged. The result screen posts these
		// unless the recharge was confirmed.
		if (payEvent == null || payEvent.getPayFee() == null)
			return;
		// The confirmed amount is added locally. A balance of 150.5 plus a 100 recharge becomes
		// 250.5, shown kept to two decimals.
		prepayment += payEvent.getPayFee();
		prepaymentTV.setText(Handler_String.keepDecimal(prepayment, 2));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
