/*
 * Runs the recharge payment for a hospitalization card. It embeds a HospitalizedRechargeFragment
 * configured for the Recharge business type, fetches the hospital's allowed recharge range from
 * the app parameters service, and hands that range to the fragment. onPayResult then reacts to the
 * outcome: a finished, non-cancelled payment opens the result screen with the amount, channel and
 * trade time, and the business id prrId is cleared so a repeated attempt does not reuse it. The
 * activity registers on EventBus in initLayout, unregisters in onDestroy, and closes itself when a
 * PayBackEvent arrives.
 */
package com.wellebex.hospitalized.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.bridge.event.PayBackEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.hospitalized.a1.fragment.HospitalizedRechargeFragment;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.pay.a1.activity.PayBaseActivity;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.enums.PayBizType;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

/**
 * 住院就诊卡充值支付界面(包含自费项目缴费支付过程)
 */
public class HospitalizedPayActivity extends PayBaseActivity {

	@InjectView
	private Toolbar wellebexToolBar;
	
	private long hosId; // 医院ID
	private String zyNo; // 住院流水号
	private long pcId; // 住院就诊卡id
	private long patId; // 就诊人id
	private String patCardNo;  //卡号
	private String patCardName; //卡名称
	/**
	 * Business id of the recharge order created by the previous screen. -1 means none, and it is
	 * also the value after resetBizId.
	 */
	private long prrId;//充值businessId
	private HospitalizedRechargeFragment rechargeFragment;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_hospitalized_pay_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		EventBus.getDefault().register(this);
		setTitle(R.string.wellebex_pay_common_hint);
		
		// Order matters here. The intent fields must be read before loadPayFragment copies them
		// into the fragment arguments, and the fragment must exist before the limit request can
		// pass its range to it.
		getBundleData();
		loadPayFragment();
		initWholeView(R.id.framelayout);
		requestRechargeAmountLimit();
	}
	
	/**
	 * 获取上个页面传入的参数
	 */
	private void getBundleData() {
		Intent intent = getIntent();
		hosId = intent.getLongExtra("hosId",-1);
		zyNo = intent.getStringExtra("zyNo");
		patId = intent.getLongExtra("patId",-1);
		pcId = intent.getLongExtra("pcId",-1);
		prrId = intent.getLongExtra("payBizId",-1);
		patCardName = intent.getStringExtra("patientCardName");
		patCardNo = intent.getStringExtra("patientCardNum");	
	}
	
	/**
	 * 加载支付方式选择Fragment
	 */
	private void loadPayFragment() {
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			// After recreation, the fragment manager restores the earlier fragment with its own
			// arguments. Reusing it keeps rechargeFragment non-null and avoids adding a duplicate.
			Fragment restored = fragmentManager.findFragmentById(R.id.framelayout);
			if (restored instanceof HospitalizedRechargeFragment) {
				rechargeFragment = (HospitalizedRechargeFragment) restored;
				return;
			}
			rechargeFragment = new HospitalizedRechargeFragment();
			Bundle param = new Bundle();
			param.putInt("payBizType", PayBizType.Recharge.getCode());
			param.putString("zyNo", zyNo);
			param.putLong("hosId", hosId);
			param.putLong("patientId", patId);
			param.putLong("patientCardId", pcId);
			param.putString("patientCardName", patCardName);
			param.putString("patientCardNum", patCardNo);
			param.putLong("payBizId", prrId);
			param.putBoolean("hasMedCardChannel", false);
			param.putBoolean("isShowTimeCount", false);
			rechargeFragment.setArguments(param);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (rechargeFragment.isAdded()) {
				transaction.show(rechargeFragment);
			} else {
				transaction.add(R.id.framelayout, rechargeFragment);
			}
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}

	@Override
	public void onPayResult(boolean payResult, PayResultData payData) {
		super.onPayResult(payResult, payData);
		cancelProgressDialog();
		// A user cancel keeps this screen open with a cleared business id. Every other outcome,
		// success or failure, goes to the result screen.
		if (payData.isUserCancel()) { 
			resetBizId();
		} else { 
			//跳转到支付结果界面
			BaseJSONObject jsonIntent = new BaseJSONObject();
			jsonIntent.put("isSuccess", payResult);
			jsonIntent.put("hosId",hosId);
			jsonIntent.put("bussinessId",prrId);
			// payFee is not declared in this class, so it comes from PayBaseActivity.
			jsonIntent.put("payCost", payFee);
			jsonIntent.put("visitTime", payData.getTradeTime());
			jsonIntent.put("payBy",payData.getPayChannelName());
			jsonIntent.put("zyNo",zyNo);
			jsonIntent.put("patientCardNum",patCardNo);
			openNewActivity(HospitalizedActionContants.ACTION_HOSPITALIZED_PAY_RESULT_A1.val(),jsonIntent);
			resetBizId();
			// Only a successful payment closes this screen. After a failure the user comes back
			// here to retry.
			if(payResult){
				finish();
			}
		}	
	}
	

	/**
	 * 重置bizid
	 */
	private void resetBizId(){
		rechargeFragment.resetBizId();	
		prrId = -1;	
	}
	
	/**
	 * 获取充值上下限金额 请求
	 */
	private void requestRechargeAmountLimit() {
		// 开始小菊花
		startProgress();
		// Requests the payFee / limitPayPrepaidCard app parameter for this hospital. The progress
		// started above is ended in both callbacks.
		SystemRequestManager.getAppParamsRes(this, hosId, "payFee", "limitPayPrepaidCard", 2,
				new IHttpRequestTimeListener<AppParamsRes>() {
					@Override
					public void onSuccess(AppParamsRes t, List<AppParamsRes> data, String otherParams, String serverTime,
							String nowTime) {
						// An empty list sets no limits, which leaves the fragment's defaults (no
						// limit), and the success view is shown all the same.
						if (!Handler_Verify.isListTNull(data)) {
							String json = data.get(0).getValue();//示例{"max":"1000","min":"0.01"}
							// -1 marks a bound that could not be read. If the JSON cannot be
							// parsed, both bounds stay -1 and both strings stay null, and the
							// fragment still receives the call.
							double min = -1;
							double max = -1;
							String minStr = null, maxStr = null;
							try {
								JSONObject object = new JSONObject(json);								
								try { //避免出现格式错误导致后面不解析
									minStr = object.getString("min");
									min = Double.valueOf(minStr);
								} catch (Throwable e) {
									//ignore
								}
								
								// Max is parsed in its own try so that a bad min does not stop it.
								// For {"min":"abc","max":"500"}, min stays -1 with minStr "abc",
								// while max becomes 500.
								try {
									maxStr = object.getString("max");
									max = Double.valueOf(maxStr);
								} catch (Throwable e) {
									
								}
								
							} catch (Throwable e) {
								
							}
							
							if(rechargeFragment != null) {
								rechargeFragment.setRechargeAmountLimit(min, max, minStr, maxStr); //同时传入界面显示字符串
							}							
						}
						endProgress();
						setViewByStatus(SUCCESS_VIEW);
					}

					@Override
					public void onFail(String kind, String errMsg) {
						endProgress();
						// The failure view's click listener re-runs this whole request, so a retry
						// goes through the same progress and status handling.
						setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
							@Override
							public void onClickEffective(View v) {
								requestRechargeAmountLimit();
							}
						});
					}
				});
	}

	/**
	 * Any PayBackEvent closes this screen, whatever amount it carries.
	 */
	public void onEventMainThread(PayBackEvent payEvent) {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Replaces the business id that is later sent to the result screen as bussinessId.
	 */
	public void setPrrId(long settedPrrId) {
		prrId = settedPrrId;
	}
}
