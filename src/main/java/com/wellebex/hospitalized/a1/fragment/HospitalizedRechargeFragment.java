/*
 * A deposit top-up screen built on PayFragment. It reads a zyNo argument and shows it with the
 * card number. It takes an amount of up to two decimals and checks it against optional minimum and
 * maximum limits, with 5000 as the fallback maximum. A valid amount needs an order id (bizId).
 * When none exists yet, the code first requests one and then continues into the inherited pay
 * flow; otherwise it goes straight to the inherited flow. The pay button stays disabled while the
 * amount field is empty.
 */
package com.wellebex.hospitalized.a1.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.hospitalized.a1.activity.HospitalizedPayActivity;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HospitalizedRequestManager;
import com.wellebex.netbus.a1.response.pay.RechargeOrderRes;
import com.wellebex.pay.a1.activity.PayBaseActivity;
import com.wellebex.pay.a1.fragment.PayFragment;
import com.wellebex.ui.edittext.CustomEditText;

import java.util.List;

/**
 * 住院押金充值
 */
public class HospitalizedRechargeFragment extends PayFragment {

	/**
	 * Maximum digits after the decimal point that the input filter lets through.
	 */
	private static final int DECIMAL_DIGITS = 2;
	private String zyNo;
	@InjectView
	private CustomEditText editText;
	@InjectView
	private CustomDetailInfoView patCardNum;
	@InjectView
	private CustomDetailInfoView accountInfoView;

	// 充值金额的限制
	private double amountMin = -1;
	/**
	 * A value of -1 in either limit means unset. An unset maximum falls back to 5000 both when
	 * paying and in the hint.
	 */
	private double amountMax = -1;

	/**
	 * Display strings used in hints and toasts in place of formatting the double limits.
	 */
	private String amountMinText;
	private String amountMaxText;

	/**
	 * Starts true so the pay button is disabled before anything is typed; onTextChanged keeps it
	 * current.
	 */
	private boolean isEditTextEmpty = true;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_hospitalized_recharge_a1;
	}

	@Override
	protected boolean getBundleData() {
		Bundle bundle = getArguments();
		// Without arguments, zyNo stays null and the account view shows nothing.
		if (bundle != null) {
			zyNo = bundle.getString("zyNo");
		}
		return super.getBundleData();
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		initViews();
	}

	private void initViews() {
		patCardNum.setTitleText(getString(R.string.wellebex_hospitalized_hos_card) + "：");
		patCardNum.setContentText(pcNum);

		accountInfoView.setContentText(zyNo);
		initEditText();
		// isEditTextEmpty is still true here, so the button starts disabled whatever isCanPay
		// holds.
		setPayButtonEnable(isCanPay);
	}

	private void initEditText() {
		// 设置充值额度的提示
		setEditTextHint();
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Reads the field rather than s. It switches between the empty-hint text size and
				// the larger entered-text size.
				isEditTextEmpty = TextUtils.isEmpty(editText.getText());

				if (isEditTextEmpty) {
					editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimension(R.dimen.wellebex_hospitalized_edit_default_size));
				} else {
					editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimension(R.dimen.wellebex_hospitalized_edit_size));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after onTextChanged has refreshed isEditTextEmpty, so the enabled state
				// matches the new text. Unparsable text such as "" or "." leaves totalFee at its
				// previous value.
				setPayButtonEnable(isCanPay);
				try {
					totalFee = Double.valueOf(editText.getText().toString());
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

		// setFilters replaces any filters already on the field, so this one is the only filter.
		editText.setFilters(new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Only a lone "." typed into an empty field is turned into "0."; a pasted string
				// starting with "." is not.
				if (dest.length() == 0 && source.equals(".")) {
					return "0.";
				}
				// With two decimal places already present, all further input is dropped. For
				// "12.34" the split gives "34", so any insert after the dot returns "". Typing
				// before the dot is still accepted.
				String[] splitArray = dest.toString().split("\\.");
				if (splitArray.length > 1) {
					String dotValue = splitArray[1];
					if (dotValue.length() == DECIMAL_DIGITS && dstart > dest.toString().indexOf('.')) {
						return "";
					}
				}
				// Returning null accepts the inserted text unchanged.
				return null;
			}
		}});
	}

	@Override
	protected void onClickPayButton() {
		// A parse failure leaves -1, which the first check rejects as not positive. Examples: with
		// a minimum of 100, 50 gives the minimum toast; with no maximum, 6000 exceeds 5000 and
		// gives the maximum toast showing "5000".
		double amount = -1;
		try {
			amount = Double.valueOf(editText.getText().toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}

		if (amount <= 0 || amount < amountMin) {
			// With no positive minimum, the toast reports "0" as the lower bound.
			String minAmtStr = amountMin > 0 ? amountMinText : "0";
			ToastUtil.showCustomToast(mParent,
					getString(R.string.wellebex_hospitalized_recharge_toast_min_amount, minAmtStr));
		} else if (amount > (amountMax != -1 ? amountMax : 5000)) {
			String maxAmtStr = amountMax > 0 ? amountMaxText : String.valueOf(5000);
			ToastUtil.showCustomToast(mParent,
					getString(R.string.wellebex_hospitalized_recharge_toast_max_amount, maxAmtStr));
		} else {
			totalFee = amount;
			if (mParent instanceof PayBaseActivity) {
				((PayBaseActivity) mParent).setPayFee(totalFee);
			}

			// A bizId of -1 means no order exists yet. Otherwise the existing order is reused and
			// no new request is made.
			if (bizId == -1) {
				createRechargeOrderId();
			} else {
				super.onClickPayButton();
			}
		}
	}

	/**
	 * 获取住院预交金充值的订单id
	 */
	private void createRechargeOrderId() {
		// Only onFail cancels this dialog here.
		mParent.showProgressDialog(mParent);
		HospitalizedRequestManager.createRechargeOrderId(mParent, hosId, 2,
				patId, pcId, zyNo,
				new IHttpRequestListener<RechargeOrderRes>() {
					@Override
					public void onSuccess(RechargeOrderRes result, List<RechargeOrderRes> results, String responseString) {
						// Storing the order id before continuing makes later clicks skip order
						// creation. The same id is also handed to HospitalizedPayActivity.
						bizId = result.getPrrId();
						// The qualified super call runs PayFragment's handler, not this override,
						// so the amount is not checked again.
						HospitalizedRechargeFragment.super.onClickPayButton();

						if (mParent instanceof HospitalizedPayActivity) {
							((HospitalizedPayActivity) mParent).setPrrId(bizId);
						}
					}

					@Override
					public void onFail(String errorNo, String errorMes) {
						mParent.cancelProgressDialog();
						ToastUtil.showCustomToast(mParent, errorMes);
					}
				});
	}

	/**
	 * May run before the views are injected. setEditTextHint skips a null editText, and
	 * initEditText calls it again later, so the hint reflects the limits either way.
	 */
	public void setRechargeAmountLimit(double amountMin, double amountMax, String amountMinText, String amountMaxText) {
		this.amountMin = amountMin;
		this.amountMax = amountMax;
		this.amountMinText = amountMinText;
		this.amountMaxText = amountMaxText;

		setEditTextHint();
	}

	private void setEditTextHint() {
		if (editText != null) {
			// Only a maximum gives the maximum hint, and both limits give the range hint. No
			// limits, or only a minimum, gives the default hint with 5000.
			if (amountMin == -1 && amountMax != -1) {
				editText.setHint(mParent.getString(R.string.wellebex_hospitalized_recharge_edit_max_hint, amountMaxText));
			} else if (amountMin != -1 && amountMax != -1) {
				editText.setHint(mParent.getString(R.string.wellebex_hospitalized_recharge_edit_min_max_hint, amountMinText, amountMaxText));
			} else {
				editText.setHint(mParent.getString(R.string.wellebex_hospitalized_recharge_edit_default_hint, String.valueOf(5000)));
			}
		}
	}

	/**
	 * Every call, including the ones in this class, is ANDed with a non-empty amount field.
	 */
	@Override
	public void setPayButtonEnable(boolean isCanPay) {
		super.setPayButtonEnable(isCanPay && (!isEditTextEmpty));
	}

	@Override
	protected String getExtraPayButtonText() {
		return getString(R.string.wellebex_hospitalized_pay_next_step);
	}

	/**
	 * Makes the next valid pay click request a fresh order id.
	 */
	public void resetBizId() {
		bizId = -1;
	}
}
