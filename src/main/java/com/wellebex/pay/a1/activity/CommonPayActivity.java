/*
 * Hosts the payment fragment for several business types and reacts to the payment result.
 * initLayout reads the order from the intent. For Referral orders without a countdown, it first
 * loads the first NEW revisit card to take its countdown and price, and only then adds a single
 * PayFragment carrying the payment arguments. onPayResult closes the screen on success, opening
 * the revisit success page for Referral, and shows a toast on failure; user cancellations change
 * nothing. The back key and toolbar back either close directly or ask for confirmation, depending
 * on the isShowDialog extra.
 */
package com.wellebex.pay.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.RevisitActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.UserOrderCenterRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocBaseRes;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.revisit.RevisitCardListRes;
import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;
import com.wellebex.pay.a1.fragment.PayFragment;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用支付
 */
public class CommonPayActivity extends PayBaseActivity {
	private PayBizType bizType;
	private DocDetailRes docDetailRes;// 复诊人
	private Long hosId;// 医院id
	private Long patId;// 就诊人id
	private Long costId;// baseid
	private boolean isShowExitDialog;
	private String payTypeName;//关于支付页面的业务名称
	/**
	 * -1 means the intent carried no countdown; for Referral this triggers the revisit card
	 * request.
	 */
	private Long payCountDown;

	@InjectView
	private Toolbar wellebexToolBar;

	/**
	 * Starts from the allCost extra and may be replaced by the revisit card price.
	 */
	private double cost;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_pay_common_a1;
	}

	/**
	 * Missing Long extras become -1. Returns whether both bizType and docDetailRes were supplied;
	 * initLayout calls it only to fill the fields.
	 */
	private boolean getBundleData() {
		Intent intent = getIntent();
		if (intent != null) {
			hosId = intent.getLongExtra("hosId", -1);
			patId = intent.getLongExtra("patId", -1);
			costId = intent.getLongExtra("costId", -1);
			cost = intent.getDoubleExtra("allCost", 0.00);
			payCountDown = intent.getLongExtra("payCountDown", -1);
			payTypeName = intent.getStringExtra("payTypeName");
			bizType = (PayBizType) intent.getSerializableExtra(PayBizType.class.getName());
			docDetailRes = intent.getParcelableExtra(DocDetailRes.class.getName());
			isShowExitDialog = intent.getBooleanExtra("isShowDialog", false);
		}
		return bizType != null && docDetailRes != null;
	}

	@Override
	protected void initLayout() {
		setBackAwayMode(BackAwayContants.Confirm);
		setToolBar(wellebexToolBar);
		initWholeView();
		getBundleData();
		if (bizType == PayBizType.Referral && payCountDown == -1) {//复诊开处方需要取到预支付的payCountDown才能调用支付界面, 其他业务的payCountDown不为空才能调支付界面
			requestRevisitCardDetail();
		} else {
			initViews();
		}
	}

	private void initViews() {
		loadPayFragment(payCountDown, costId, "金额", cost);
	}

	/**
	 * An explicit payTypeName extra wins. Otherwise Register, OnlineDiag, OnlineConsultation and
	 * Referral map to string resources, and any other type gives null.
	 */
	private String getPayTypeName() {
		String payTypeName = null;
		if(this.payTypeName != null) {
			payTypeName = this.payTypeName;
		} else if(bizType != null) {
			switch (bizType) {
				case Register:
					payTypeName = getString(R.string.wellebex_register_offlist_name);
					break;
				case OnlineDiag:
					payTypeName = getString(R.string.wellebex_ontreat_type_treat_title);
					break;
				case OnlineConsultation:
					payTypeName = getString(R.string.wellebex_ontreat_type_consult_title);
					break;
				case Referral:
					payTypeName = getString(R.string.wellebex_revisit_buycardsuccess);
					break;
			}
		}
		return payTypeName;
	}

	/**
	 * Returns early when a fragment already occupies frameLayout, so later calls cannot stack a
	 * second PayFragment. regId is passed as payBizId. The fragment is always newly created, so it
	 * is added rather than shown. Any exception is logged and no fragment appears.
	 */
	private void loadPayFragment(long payCountDown, long regId, String payName, double cost) {
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			if (fragmentManager.findFragmentById(R.id.frameLayout) != null)
				return;
			Fragment fragment = new PayFragment();// 新建支付Fragment
			Bundle param = new Bundle();
			param.putInt("payBizType", bizType.getCode());
			param.putLong("payBizId", regId);
			param.putLong("countDown", payCountDown);
			param.putLong("patientId", patId);
			param.putString("payName", payName);
			param.putDouble("totalFee", cost);
			param.putLong("hosId", hosId);
			param.putParcelable(DocBaseRes.class.getName(), docDetailRes);
			param.putString("payTypeName", getPayTypeName());
			fragment.setArguments(param);

			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();// 开启一个Fragment事务
			if (fragment.isAdded()) {
				fragmentTransaction.show(fragment);
			} else {
				fragmentTransaction.add(R.id.frameLayout, fragment);
			}
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}

	@Override
	public void onPayResult(boolean isSuccess, PayResultData resultData) {
		super.onPayResult(isSuccess, resultData);
		if (!resultData.isUserCancel()) {
			if (isSuccess) {
				finish();
				switch (bizType) {
					case Referral:
						BaseJSONObject paramBase = new BaseJSONObject();
						paramBase.put("hosId", hosId);
						paramBase.put("doctorId", docDetailRes == null ? null : docDetailRes.getDocId());// 只传医生id
						openNewActivity(RevisitActionContants.ACTION_REVISIT_PAY_SUCCESS_V1.val(), paramBase);
						break;
					default:
						break;
				}
			} else {
				// An empty message from the result falls back to the generic payment-failure text.
				String text = resultData.getMsg();
				if (TextUtils.isEmpty(text)) {
					text = getString(R.string.wellebex_common_pay_status_pay_fail_toast);
				}
				ToastUtil.showCustomToast(this, text);
			}
		}
	}

	/**
	 * 返回事件
	 */
	@Override
	protected void backConfirmEvent() {
		if (isShowExitDialog) {
			showExitDailog();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isEat;
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowExitDialog) {
			isEat = true;
			showExitDailog();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			isEat = false;
			finish();
		} else {
			isEat = super.onKeyDown(keyCode, event);
		}
		return isEat;
	}

	/**
	 * The dialog cannot be cancelled by touch or back; positive finishes the screen, and negative
	 * only closes the dialog.
	 */
	private void showExitDailog() {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.theme(Theme.LIGHT);
		builder.cancelable(false);
		builder.content(R.string.wellebex_onlinetreat_exit_pay_hint);
		builder.negativeText(R.string.wellebex_dialog_cancel);
		builder.positiveText(R.string.wellebex_dialog_ok);
		builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
		builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
		builder.callback(new MaterialDialog.ButtonCallback() {

			@Override
			public void onPositive(MaterialDialog dialog) {
				finish();
			}
		});
		builder.show();
	}

	/**
	 * Asks for this doctor's NEW revisit cards filtered by costId and uses the first one. A null
	 * countdown leaves -1, and a null price keeps the intent cost. initViews runs on any success,
	 * even with an empty list. On failure the error view retries the whole request when tapped.
	 */
	private void requestRevisitCardDetail() {
		startProgress();
		List<String> revisiStatusList = new ArrayList<>();
		revisiStatusList.add("NEW");
		UserOrderCenterRequestManager
				.getMyResivitList(this,
						docDetailRes.getDocId(), costId, revisiStatusList,
						null, null, new IHttpRequestListener<RevisitCardListRes>() {
							@Override
							public void onSuccess(RevisitCardListRes data, List<RevisitCardListRes> dataList, String html) {
								endProgress();
								setViewByStatus(CommonPayActivity.SUCCESS_VIEW);
								List<RevisitCardRes> cardList = data == null ? null : data.getList();
								if (!Handler_Verify.isListTNull(cardList)) {
									RevisitCardRes cardRes = cardList.get(0);
									Integer count = cardRes.getPayCountDown();
									payCountDown = count == null ? -1L : Long.valueOf(count);
									// 费用赋值
									cost = cardRes.getPrice() == null ? cost : cardRes
											.getPrice().doubleValue();
								}
								initViews();
							}

							@Override
							public void onFail(String kind, String errMsg) {
								endProgress();
								ToastUtil.showCustomToast(CommonPayActivity.this, errMsg);
								setViewByStatus(CommonPayActivity.FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
									@Override
									public void onClickEffective(View v) {
										requestRevisitCardDetail();
									}
								});
							}
						});
	}
}
