/*
 * Shows the outcome of a hospitalization card recharge. It copies the payment details from the
 * intent into a HospitalizePayResultFragment. As IPayConfirmStatusListener, it supplies the button
 * labels and the texts the fragment displays for the confirming, success, uncertain and failure
 * states. The fragment is added only after a background thread has fetched the hotline number, so
 * the failure texts can include it. The buttons are the way out: the back key is swallowed, and
 * the first button posts a PayBackEvent that carries the paid amount only once confirmation has
 * succeeded. The screen also closes when the user logs out.
 */
package com.wellebex.hospitalized.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.enums.PayEnums;
import com.wellebex.bridge.event.PayBackEvent;
import com.wellebex.bridge.listener.IPayConfirmStatusListener;
import com.wellebex.bridge.util.HotlineUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.hospitalized.a1.fragment.HospitalizePayResultFragment;
import com.wellebex.netbus.a1.response.pay.PayConfirmStatusListRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import de.greenrobot.event.EventBus;

/**
 * 缴费(充值)结果显示
 */
public class HospitalizedPayResultActivity extends WellebexBaseActivity implements IUserStatusListener,IPayConfirmStatusListener {

	@InjectView
	private Toolbar wellebexToolBar;
	private long hosId; // 医院ID
	/**
	 * Default used by the failure texts until the background lookup replaces it.
	 */
	private String hotlineNumber = "4000000000";

	//需要带入界面的参数
	private boolean isSuccess;
	private double payCost;
	private String visitTime;
	private String payBy;
	private long orderId;// 订单ID
	private String zyNo;
	private String patCardNum;
	/**
	 * Null until setPayConfirmStatus is called. Only ConfirmSuccessStatus makes the first button
	 * report the amount.
	 */
	private PayEnums.PayConfirmStatus confirmStatus;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_hospitalized_result_a1;
	}
	
	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		setTitle(R.string.wellebex_hospitalized_recharge_result);
		// Removing the navigation icon, together with onKeyDown, leaves the buttons as the only
		// way to leave.
		wellebexToolBar.setNavigationIcon(null);
		WellebexUserManager.getInstance().register(this);
		getBundleData();
		initHotlineNumberForFragment();
	}


	/**
	 * 后台获取热线电话后在主线程加载Fragment
	 */
	private void initHotlineNumberForFragment() {
		// The hotline lookup runs off the main thread. Creating the fragment is posted to the UI
		// thread only after the field is assigned, so initFragment sees the looked-up number.
		new Thread(){
			@Override
			public void run() {
				hotlineNumber = HotlineUtil.getHotlineNumber();
				HospitalizedPayResultActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initFragment();
					}
				});
			}
		}.start();
	}
	
	/**
	 * 获取上个页面传入的参数
	 */
	private void getBundleData() {
		Intent intent = getIntent();
		if (intent != null) {
			isSuccess = intent.getBooleanExtra("isSuccess",false);
			hosId = intent.getLongExtra("hosId",-1);
			payCost = intent.getDoubleExtra("payCost", -1);
			visitTime = intent.getStringExtra("visitTime");
			payBy = intent.getStringExtra("payBy");
			orderId = intent.getLongExtra("bussinessId",-1);
			zyNo = intent.getStringExtra("zyNo");
			patCardNum = intent.getStringExtra("patientCardNum");
		}	
	}
	
	/**
	 * 加载HospitalizePayResultFragment
	 */
	private void initFragment() {
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			// A fragment already in the container, as after recreation, is kept and not replaced.
			if (fragmentManager.findFragmentById(R.id.frameLayout) != null)
				return;
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			HospitalizePayResultFragment fragment = new HospitalizePayResultFragment();
			Bundle arguments = new Bundle();
			arguments.putBoolean("isSuccess",isSuccess);
			arguments.putLong("hosId",hosId);
			arguments.putLong("bussinessId",orderId);
			arguments.putDouble("payCost", payCost);
			arguments.putString("visitTime", visitTime);
			arguments.putString("payBy", payBy);
			arguments.putString("patientCardNum",patCardNum);
			arguments.putString("zyNo",zyNo);
			fragment.setArguments(arguments);
			if (fragment.isAdded()) {
				transaction.show(fragment);
			} else {
				transaction.add(R.id.frameLayout, fragment);
			}
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}

	@Override
	public String getFirstButtonText(){
		return getString(R.string.wellebex_common_complete);
	}

	@Override
	public String getSecondButtonText(){
		// The continue-paying label is returned only for a payment that did not succeed. A
		// successful one gets null.
		return isSuccess == true ? null :  getString(R.string.wellebex_common_continue_pay);
	}
	
	@Override
	public String getThirdButtonText(){
		return null;
	}
	
	@Override
	public String[] getConfirmingTextArray(){
		return new String[]{getString(R.string.wellebex_hospitalized_confirming),getString(R.string.wellebex_hospitalized_confirming_desc_hint)};
	}
	
	@Override
	public String[] getConfirmSuccessTextArray(){
		return new String[]{getString(R.string.wellebex_hospitalized_recharge_success),""};
	}
	
	@Override
	public String[] getUncertainTextArray(){
		return new String[]{getString(R.string.wellebex_hospitalized_uncertain),getString(R.string.wellebex_hospitalized_confirming_desc_hint)};
	}

	@Override
	public String[] getConfirmFailTextArray(){
		// The hotline number is passed as the format argument of the description string resource.
		return new String[]{getString(R.string.wellebex_hospitalized_recharge_fail),getString(R.string.wellebex_hospitalized_confirm_fail_desc_hint,hotlineNumber)};
	}
	
	@Override
	public String[] getPayFailTextArray(){
		return new String[]{getString(R.string.wellebex_pay_failed),getString(R.string.wellebex_selfpay_pay_fail_reason_info,hotlineNumber)};
	}
	
	@Override
	public void setConfirmStatusData(PayConfirmStatusListRes confirmStatusRes){
		//不处理
	}
	
	@Override
	public void setPayConfirmStatus(PayEnums.PayConfirmStatus confirmStatus){
		this.confirmStatus = confirmStatus;
	}
	
	@Override
	public boolean isShowFirstButtonAnyway() {
		return true;
	}
	
	@Override
	public void onButtonClick(View view, int viewId) {
		// Only viewId 0 posts the event. With confirmStatus ConfirmSuccessStatus and payCost
		// 200.0, the event carries 200.0. In any other status, including a null one, it carries
		// null, so listeners add nothing. Every button closes the screen.
		if(viewId == 0){
			PayBackEvent event = new PayBackEvent(confirmStatus == PayEnums.PayConfirmStatus.ConfirmSuccessStatus ? Double.valueOf(payCost) : null);
			EventBus.getDefault().post(event);
		}
		this.finish();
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
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so it neither finishes the activity nor reaches
		// the base class.
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
	}
	
}
