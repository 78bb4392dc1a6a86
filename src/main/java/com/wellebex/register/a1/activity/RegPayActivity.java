/*
 * Loads a registration's details by the payBizId extra. Once those details and any needed patient
 * data are in hand, it puts a RegPayFragment into the layout with a Bundle of payment arguments.
 * The sequence is: read extras, fetch the registration detail, then, when hfucFlag is "Y" and the
 * patient or card object did not arrive in the intent, fetch the patient and then the card before
 * showing the payment view. Each failed request shows a fail view whose tap retries only that
 * step. The activity also listens on EventBus for payment timeouts and on the user manager for
 * logout; a successful payment opens the result screen and closes this one.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.event.RegEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.request.RegRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.register.RegDetailRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.a1.activity.PayBaseActivity;
import com.wellebex.pay.a1.event.PayTimeOutEvent;
import com.wellebex.pay.a1.fragment.PayFragment;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.register.a1.fragment.RegPayFragment;
import com.wellebex.register.a1.util.RegUtil;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RegPayActivity extends PayBaseActivity implements
		IUserStatusListener {
	/**
	 * Registration detail from the server; set only by a successful detail request and read by the
	 * patient requests, the payment Bundle and onPayResult.
	 */
	private RegDetailRes regDetailRes;
	/**是否需要在点击返回键的时候进行提示**/
	private boolean needConfirm;
	/**挂号详情页获取的医院名**/
	private String hosName;
	private String payName;
	@InjectView
	private Toolbar wellebexToolBar;
	//分院的名字
	private String hosBranchName;
	/**
	 * Created in loadPayFragment; onPayResult reads its coupon cost.
	 */
	private PayFragment payHandler;
	/**是否支付超时**/
	private boolean isPayTimeOut;
	/**
	 * Patient card from the intent when given; if it is absent and hfucFlag is "Y", it is fetched
	 * from the server.
	 */
	private PatientCardRes patientCardRes;
	/**
	 * Only the value "Y" triggers the patient and card lookups; it is also passed on to the result
	 * screen.
	 */
	private String hfucFlag;
	/**
	 * Registration id from payBizId; -1 when absent, and any value of 0 or less makes
	 * getBundleData return false.
	 */
	private long bizId;
	/**
	 * Patient from the intent when given, otherwise fetched under the same rule as the card.
	 */
	private PatientRes patientRes;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_pay_a1;
	}

	@Override
	protected void initLayout() {
		// 设置自定义toolbar
		setToolBar(wellebexToolBar);
		// Both registrations are undone in onDestroy; EventBus delivers PayTimeOutEvent to
		// onEventMainThread.
		EventBus.getDefault().register(this);
		WellebexUserManager.getInstance().register(this);
		initWholeView();
	// needConfirm routes the back key through backConfirmEvent. Without a positive bizId no
	// request is sent and the empty view is shown.
	if (getBundleData()) {
			if (needConfirm) {
				setBackAwayMode(BackAwayContants.Confirm);
			}
			getRegDetailHttp();
		} else {
			setViewByStatus(EMPTY_VIEW);
		}

		// A RegEvent marked as registration success is posted on every start of this screen,
		// whether or not the extras were valid.
		RegEvent regEvent = new RegEvent();
		regEvent.setRegSuccess(true);
		EventBus.getDefault().post(regEvent);
	}

		/**
	 * 获取跳转所需数据
	 * 
	 * @return
	 */
	private boolean getBundleData() {
		Intent intent = getIntent();
		if (intent != null) {
			needConfirm = intent.getBooleanExtra("needConfirm", false);
			payName = intent.getStringExtra("payName");
			bizId = intent.getLongExtra("payBizId", -1);
			hfucFlag = intent.getStringExtra("hfucFlag");
			patientRes = (PatientRes) intent.getParcelableExtra(PatientRes.class.getName());
			patientCardRes = (PatientCardRes) intent.getParcelableExtra(PatientCardRes.class.getName());
			hosName = intent.getStringExtra("hosName");
			hosBranchName = intent.getStringExtra("branchHosTitle");
		}
		return bizId>0;
	}



	/**
	 * 请求挂号详情参数
	 */

   private void getRegDetailHttp(){
	   // The progress indicator is ended by whichever path finishes: the success display or
	   // displayFailView.
	   startProgress();
	   RegRequestManager.getRegDetailRes(this, bizId,
			   new IHttpRequestListener<RegDetailRes>() {
		   @Override
		   public void onSuccess(RegDetailRes data,
								 List<RegDetailRes> dataList, String html) {
			   if(data != null){
				   regDetailRes = data;
				   // The server's hospital name replaces the one from the intent.
				   hosName = regDetailRes.getHosName();
				   // Example: hfucFlag "Y" with patientRes given but patientCardRes null still
				   // fetches both, patient first and then card.
				   if("Y".equals(hfucFlag)){
					   if(patientRes==null|| patientCardRes==null){
						   requestPatientData();
					   }else{
						   endProgress();
						   displaySuccessView();
					   }
				   } else{
						   endProgress();
						   displaySuccessView();
					   }
				   } else {
					   // A null body counts as failure with code 0, so a tap repeats the detail
					   // request.
					   displayFailView(0);
					}
				}

		   @Override
		   public void onFail(String kind, String errMsg) {
			   ToastUtil.showCustomToast(RegPayActivity.this, errMsg);
               displayFailView(0);
		   }
	});

   }

	/**
	 * 获取患者信息
	 */

	private void requestPatientData() {
		// Uses the patient id from the registration detail, so it can only run after that request
		// succeeded.
		PatientRequestManager.getPatientDetailRes(this, regDetailRes.getPatId(), new IHttpRequestListener<PatientRes>() {
			@Override
			public void onSuccess(PatientRes patientRes, List<PatientRes> dataList, String html) {
				RegPayActivity.this.patientRes = patientRes;
				// The card request is chained here, so the success view appears only after both
				// answers arrive.
				requestPatientCardData();
			}

			@Override
			public void onFail(String kind, String errMsg) {
				displayFailView(1);
			}
		});
	}
	/**
	 * 获取就诊卡信息
	 */
	private void requestPatientCardData() {
		// Looks up the card by both the patient id and the card id from the registration detail.
		PatientRequestManager.getPatientCardDetailRes(this, regDetailRes.getPatId(), regDetailRes.getPcId(), new IHttpRequestListener<PatientCardRes>() {
			@Override
			public void onSuccess(PatientCardRes patientCardRes, List<PatientCardRes> dataList, String html) {
				RegPayActivity.this.patientCardRes = patientCardRes;
				//显示视图
				endProgress();
				displaySuccessView();
			}

			@Override
			public void onFail(String kind, String errMsg) {
				displayFailView(2);
			}
		});
	}


	/**
	 * 显示成功视图
	 */
	private void displaySuccessView() {
		// Switches to the success layout before the payment fragment is added into payFramelayout.
		setViewByStatus(SUCCESS_VIEW);
		loadPayFragment();
	}

	/**
	 * 显示失败视图，点击后按失败的请求重试（0挂号详情，1患者信息，2就诊卡信息）
	 */
	private void displayFailView(final int errorCode) {
		endProgress();
		// The code says which request failed, so the retry starts from that step and not from the
		// beginning.
		setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener(){
			@Override
			public void onClickEffective(View v) {
				switch (errorCode){
					case 0:
					    // No startProgress here, because getRegDetailHttp starts it itself; the
					    // patient and card requests do not, so cases 1 and 2 start it first.
					    getRegDetailHttp();
						break;
					case 1:
						startProgress();
						requestPatientData();
						break;
					case 2:
						startProgress();
						requestPatientCardData();
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * 加载支付控件
	 */
	private void loadPayFragment() {
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			payHandler = new RegPayFragment();
			Intent intent = this.getIntent();
			// Starts from the launch intent's extras so everything the caller passed reaches the
			// fragment, with the keys below added or overwriting.
			Bundle payIntent = intent == null ? null : intent.getExtras();
			if (payIntent == null) {
				payIntent = new Bundle();
			}
			// 支付类型
			payIntent.putInt("payBizType", PayBizType.Register.getCode());
			// payBizId is overwritten with the registration id returned by the server.
			payIntent.putLong("payBizId", regDetailRes.getRegId());// 具体支付业务的业务ID，如处方ID，挂号ID
			payIntent.putLong("hosId", regDetailRes.getHosId());//医院id
			payIntent.putLong("patientId", regDetailRes.getPatId());// 就诊人id
			payIntent.putString("patientName", regDetailRes.getPatName());// 就诊人姓名
			payIntent.putLong("patientCardId", regDetailRes.getPcId());// 就诊卡id
			payIntent.putString("patientCardName",regDetailRes.getPatCardName());// 就诊卡名称
			payIntent.putString("patientCardNum",regDetailRes.getPatCardNo());// 就诊卡卡号
			payIntent.putDouble("totalFee", regDetailRes.getCost());// 支付的订单金额
			// 支付倒计时
			Long countDown = regDetailRes.getPayCountDown();
			// countDown is left out when the server sends none, so the fragment then sees no such
			// key.
			if(null != countDown){
				payIntent.putLong("countDown", countDown);
			}
			payIntent.putBoolean("hasMedCardChannel", false);// 是否需要加载自助渠道支付方式
			payIntent.putString("payName",payName);
			payIntent.putParcelable(PatientCardRes.class.getName(), patientCardRes);
			payIntent.putParcelable(RegDetailRes.class.getName(),regDetailRes);
			payIntent.putString("hosName", (Handler_String.isEmpty(hosName) ? "" : hosName));
			payIntent.putString("branchHosTitle",hosBranchName);
			payHandler.setArguments(payIntent);

			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			if (payHandler.isAdded()) {
				fragmentTransaction.show(payHandler);
			} else {
				// 加载支付Fragment
				fragmentTransaction.add(R.id.payFramelayout, payHandler);
			}
			// Allows committing after the activity's state was saved, which can happen when the
			// network callback arrives late; that commit may then be lost on restore.
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			// Any error while building the arguments or committing is only logged, and the success
			// view stays without a payment fragment.
			Ioc.getIoc().getLogger().e(e);
		}
	}

	// -----------IUserStatusListener-------------

	@Override
	public void onUserLogin() {

	}

	@Override
	public void onUserLogout() {
		// Logging out closes the payment screen.
		finish();
	}

	@Override
	protected void backConfirmEvent() {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.theme(Theme.LIGHT);
		// After a payment timeout the dialog shows only the timeout message and a confirm button;
		// otherwise it asks whether to leave and also offers cancel. Confirming finishes the
		// activity.
		if(isPayTimeOut){
			builder.content(R.string.wellebex_register_pay_time_out_label);
		}else{
			builder.content(R.string.wellebex_onlinetreat_exit_pay_hint);
			builder.negativeText(R.string.wellebex_dialog_cancel_hint);
		}
		builder.positiveText(R.string.wellebex_dialog_sure_hint);
		builder.positiveColor(getResources().getColor(
				R.color.wellebex_app_color_dialog_positive));
		builder.negativeColor(getResources().getColor(
				R.color.wellebex_app_color_dialog_negative));

		builder.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				RegPayActivity.this.finish();
			}

			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative(dialog);
			}
		});
		builder.show();
	}

	@Override
	public void onPayResult(boolean isSuccess, PayResultData payResultData) {
		super.onPayResult(isSuccess, payResultData);
		// A user cancel leaves the screen as it is, with no toast or dialog.
		if(payResultData.isUserCancel()){
			return;
		}
		if (isSuccess) {
			// Hands the result screen the registration data, payment time and channel, coupon cost
			// and patient objects; a missing branch name becomes an empty string.
			RegUtil.startToPayResultActivity(this,regDetailRes.getHosId(),bizId,regDetailRes.getTakePassword(),null,
                    regDetailRes.getRegType(),regDetailRes.getOlPayFlag(), getString(R.string.wellebex_register_success_title),
                    regDetailRes.getCost(),payResultData.getTradeTime(),payResultData.getPayChannelName(),regDetailRes.getPhoneNo(),
                    payHandler.getCouponCost(), hfucFlag, patientRes ,patientCardRes,
					regDetailRes.getHosName(),Handler_String.isEmpty(regDetailRes.getHosDistName())?"":regDetailRes.getHosDistName());
			finish();
		} else {
			// The base-class flag chooses between its credit-pay failure dialog and a toast of the
			// result message.
			if(isNeedShowCreditPayFailDialog){
				showCreditPayFailDialog(payResultData);
			}else{
				ToastUtil.showCustomToast(this,payResultData.getMsg());
			}
		}
	}

	/**
	 * Runs on the main thread; it marks the timeout so the back-key dialog changes and posts a
	 * RegEvent flagged as cancel success.
	 */
	public void onEventMainThread(PayTimeOutEvent payTimeOutEvent){
		isPayTimeOut = true;
		RegEvent regEvent = new RegEvent();
		regEvent.setCancelSuccess(true);
		EventBus.getDefault().post(regEvent);
	}

	@Override
	protected void onDestroy() {
		// Unregisters from both buses registered in initLayout, before the base class tears down.
		EventBus.getDefault().unregister(this);
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}

}
