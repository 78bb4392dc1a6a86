/*
 * Static helpers for the self-pay flow: they format cost and prepayment texts from resources and
 * start the payment or SMS pages. getPayResultJsonData builds the payload that the result page
 * receives. The same builder also creates the success payload handed to PayUtil before the pay
 * page starts. requestSmsCodeAndStartToPayActivity either reuses a phone number cached in a
 * PhoneNumberHolder or fetches it along with an SMS code. It then opens the SMS page through
 * startToSelfpayPayActivity.
 */
package com.wellebex.selfpay.a1.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.bridge.util.DateUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.pay.a1.util.PayUtil;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 自费工具类
 *
 */
public class SelfPayUtils {

	/**
	 * Shared-preferences key under which the time of the last SMS code request is stored, in
	 * milliseconds.
	 */
	public static String XML_GET_SMSCODE_TIME = "getSmsCodeTime";

	private SelfPayUtils() {

	}

	/**
	 * Mutable box that a caller keeps between calls, so the phone number returned by the first SMS
	 * request is reused and later calls skip the request.
	 */
	public static class PhoneNumberHolder {
		public String phoneNumber;
	}

	/**
	 * 返回浮点数计算之和,两个参数的的数学和。
	 *
	 * @param v1
	 *            Double 类型
	 * @param v2
	 *            Double 类型
	 * @return double
	 */
	public static double floatNumberSum(final double v1, final double v2) {
		// Building from Double.toString sums the decimal forms, so 0.1 + 0.2 gives 0.3 instead of
		// the 0.30000000000000004 that plain double addition gives.
		final BigDecimal b1 = new BigDecimal(Double.toString(v1));
		final BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	public static CharSequence getSelfpayTotalCostInfoText(final Context context,
			final boolean isItem, final double totalCost,
			final double totalHealCost) {
		final Resources resources = context.getResources();
		final String moneyUnit = resources
				.getString(R.string.wellebex_money_unit_hint);
		final String totalHint = resources
				.getString(isItem ? R.string.wellebex_common_fee_hint
						: R.string.wellebex_common_total_hint);
		// The result is a StringBuilder holding the total label, the money unit and the total with
		// two decimals, then five spaces and the health-insurance label, unit and amount; the
		// overload below relies on that type.
		final StringBuilder payInfo = new StringBuilder().append(totalHint)
				.append(moneyUnit)
				.append(Handler_String.keepDecimal(totalCost, 2)).append("     ")
				.append(resources
						.getString(R.string.wellebex_common_health_cost_hint))
				.append(moneyUnit)
				.append(Handler_String.keepDecimal(totalHealCost, 2));
		return payInfo;
	}

	public static CharSequence getSelfpayTotalCostInfoText(
			final Context context, final double totalCost,
			final double totalHealCost, final String preSettlementType,
			final Double prepayment) {
		// The cast only works because the four-argument overload returns a StringBuilder; changing
		// that return type would make this throw ClassCastException.
		final StringBuilder payInfo = (StringBuilder) getSelfpayTotalCostInfoText(
				context, false, totalCost, totalHealCost);
		// With no prepayment value, the text stays a single line; otherwise the prepayment text is
		// appended on a second line.
		if (prepayment != null) {
			payInfo.append("\n").append(
					getPrepaymentText(context, preSettlementType, prepayment));
		}
		return payInfo;
	}

	public static CharSequence getSelfPayCostTextText(final Context context,
			final double selfCost) {
		// Defaults the amount colour to red.
		return getSelfPayCostTextText(context, selfCost, true);
	}

	public static CharSequence getSelfPayCostTextText(final Context context,
			final double selfCost, final boolean isRedTextColor) {
		final Resources resources = context.getResources();
		final String selfCostHint = resources
				.getString(R.string.wellebex_common_own_expense_hint);
		final StringBuilder selfCostText = new StringBuilder().append(
				selfCostHint).append(
				resources.getString(R.string.wellebex_money_unit_hint));
		selfCostText.append(Handler_String.keepDecimal(selfCost, 2));
		final SpannableString span = new SpannableString(selfCostText);
		// The styled range starts right after the hint, so the money unit and the amount take the
		// colour and size while the hint keeps the view's style. For example, a 3-character hint,
		// a 1-character unit and "12.50" give start 3 and end 9.
		final int start = selfCostHint.length();
		final int end = selfCostText.length();
		final int textColor = resources
				.getColor(isRedTextColor ? R.color.wellebex_color_text_red_common
						: R.color.wellebex_app_color_87_black);
		span.setSpan(new ForegroundColorSpan(textColor), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan((int) resources
				.getDimension(R.dimen.wellebex_dimen_middle_text)), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return span;
	}

	/**
	 * 获取预授权文本
	 *
	 * @param context
	 * @param preSettlementType
	 *            预授权类型
	 * @param prepayment
	 *            预授权费用
	 */
	public static CharSequence getPrepaymentText(final Context context,
			String preSettlementType, Double prepayment) {
		// A null prepayment is shown as zero with two decimals, and an empty settlement type falls
		// back to the default prepayment label.
		final String prepaymentHint = Handler_String
				.keepDecimal(prepayment == null ? 0 : prepayment, 2);
		preSettlementType = TextUtils.isEmpty(preSettlementType) ? context
				.getString(R.string.wellebex_selfpay_prepayment)
				: preSettlementType;
		return context.getString(R.string.wellebex_selfpay_prepayment_hint,
				preSettlementType, prepaymentHint);
	}

	/**
	 * 返回结果页
	 *
	 * @param context
	 * @param isSuccess
	 * @param selectedFeeVos
	 * @param hosId
	 * @param allCost
	 * @param healthCost
	 * @param preSettlementCost
	 * @param payCost
	 * @param orderId
	 * @param tradeTime
	 * @param isAllowPMO
	 */
	public static void startToPayResultActivity(final WellebexBaseActivity context,
			final boolean isSuccess,
			final ArrayList<UnpaidFeeVoRes> selectedFeeVos, final long hosId,
			final double allCost, final double healthCost,
			final Double preSettlementCost, final double payCost,
			final Long orderId, final PayChannel payChannel,
			final String tradeTime, final boolean isAllowPMO,
			final Long pcId, final Long patId,
			final String phoneNo) {
		// The result page gets the full payload only when isSuccess is true; on failure it gets
		// just the isSuccess flag.
		final BaseJSONObject jsonIntent = getPayResultJsonData(isSuccess,
				selectedFeeVos, hosId, allCost, healthCost, preSettlementCost,
				 payCost, orderId, payChannel,
				tradeTime, isAllowPMO, pcId, patId,phoneNo);
		context.openNewActivity(
				SelfPayActionContants.ACTION_SELFPAY_RESULT_A1.val(),
				jsonIntent);
		// The event is posted only for a successful payment, and only after the result page has
		// been requested.
		if (isSuccess) {
			EventBus.getDefault().post(new SelfPayEvent());
		}
	}

	/**
	 * 获取支付结果数据包
	 *
	 * @param isSuccess
	 * @param selectedFeeVos
	 * @param hosId
	 * @param allCost
	 * @param healthCost
	 * @param preSettlementCost
	 * @param payCost
	 * @param orderId
	 * @param tradeTime
	 * @param isAllowPMO
	 * @return
	 */
	public static BaseJSONObject getPayResultJsonData(final boolean isSuccess,
			final ArrayList<UnpaidFeeVoRes> selectedFeeVos, final long hosId,
			final double allCost, final double healthCost,
			final Double preSettlementCost, final double payCost,
			final Long orderId, final PayChannel payChannel,
			final String tradeTime, final boolean isAllowPMO,
			final Long pcId, final Long patId, final String phoneNo) {
		final BaseJSONObject jsonIntent = new BaseJSONObject();
		// Every field except isSuccess is added only on success, so a failure payload carries
		// nothing else.
		if (isSuccess) {
			jsonIntent.put("feeList", selectedFeeVos);
			jsonIntent.put("payCost", payCost);
			jsonIntent.put("allCost", allCost);
			jsonIntent.put("healthCost", healthCost);
			// A value of -1 is treated like null and leaves the key out.
			if (preSettlementCost != null && preSettlementCost != -1) {
				jsonIntent.put("preSettlementCost", preSettlementCost);
			}
			jsonIntent.put("bussinessId", orderId);
			// The payment channel's key is the PayChannel class name, not a literal string, so
			// readers must look it up the same way.
			jsonIntent.put(PayChannel.class.getName(), payChannel);
			jsonIntent.put("payTime", tradeTime);
			jsonIntent.put("hosId", hosId);
			jsonIntent.put(
					BundleDataContants.BUNDLE_DATA_ISALLOWPMO,
					isAllowPMO);
			jsonIntent.put("pcId", pcId);
			jsonIntent.put("patId", patId);
			jsonIntent.put("phoneNo", phoneNo);
		}
		jsonIntent.put("isSuccess", isSuccess);
		return jsonIntent;
	}

	/**
	 * 判断是否需要更新状态，是返回true，否返回false
	 *
	 * @param medInsActualStatus
	 * @return
	 */
	public static boolean isNeedToUpdateStatus(String medInsActualStatus) {
		// Returns false for a null or empty status and for "NN" and "YY"; for example, "YN"
		// returns true.
		return !TextUtils.isEmpty(medInsActualStatus)
				&& !"NN".equals(medInsActualStatus)
				&& !"YY".equals(medInsActualStatus);
	}

	/**
	 * 退款中提示
	 * 
	 * @param context
	 */
	public static void showRefundingHintDialog(Context context) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
		builder.theme(Theme.LIGHT);
		builder.content(context.getString(
				R.string.wellebex_selfpay_fee_refunding_hint, "4000000000"));
		builder.positiveText(R.string.wellebex_dialog_sure_hint);
		builder.positiveColor(context.getResources().getColor(
				R.color.wellebex_app_color_dialog_positive));
		// The positive button only dismisses the dialog; nothing else happens when it is
		// confirmed.
		builder.callback(new MaterialDialog.ButtonCallback() {

			@Override
			public void onPositive(MaterialDialog dialog) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public static long[] getPayCostArray(
			ArrayList<UnpaidFeeVoRes> selectedFeeVos) {
		// The result stays null when the list check fails, so callers must handle null rather than
		// an empty array.
		long[] feeIdArray = null;
		// 1) 参数的验证
		if (!Handler_Verify.isListTNull(selectedFeeVos)) {
			final int size = selectedFeeVos.size();
			feeIdArray = new long[size];
			// The ids stay in the same order as the selected fee list.
			for (int i = 0; i < size; i++) {
				feeIdArray[i] = selectedFeeVos.get(i).getCostId();
			}
		}
		return feeIdArray;
	}

	/**
	 * 拉取处方请求
	 * 
	 * @param context
	 * @param hosId
	 * @param patId
	 * @param pcId
	 * @param accessDocIds
	 *            接诊医生ID
	 * @param startDates
	 * @param endDates
	 */
	public static void pullPrescription(final Context context,
			final Long hosId, final Long patId, final Long pcId,
			final JSONArray accessDocIds, final JSONArray startDates,
			final JSONArray endDates) {
		// The request result is not passed back to the caller, because both callbacks ignore their
		// arguments.
		SelfpayRequestManager.getPrescription(context, hosId, patId, pcId,
				accessDocIds, startDates, endDates,
				new IHttpRequestListener<Boolean>() {

					@Override
					public void onSuccess(Boolean result,
							List<Boolean> resultList, String source) {

					}

					@Override
					public void onFail(String kind, String errMsg) {

					}
				});
	}

	/**
	 * 启动自费Activity界面
	 * 
	 * @param context
	 * @param isSelfPay
	 * @param selectedVos
	 * @param patId
	 * @param patName
	 * @param selfCost
	 * @param allCost
	 * @param healthCost
	 * @param preSettlementCost
	 * @param hosId
	 * @param pcId
	 * @param orderId
	 * @param isAllowPMO
	 */
	public static void startToSelfpayPayActivity(final WellebexBaseActivity context,
			final boolean isSelfPay,
			final ArrayList<UnpaidFeeVoRes> selectedVos, final long patId,
			final String patName, final double selfCost, final double allCost,
			final double healthCost, final Double preSettlementCost,
			final long hosId, final long pcId, final long orderId,
			final boolean isAllowPMO) {
		// Starts without a phone number and with isFinish true.
		startToSelfpayPayActivity(context, isSelfPay, selectedVos, patId,
				patName, selfCost, allCost, healthCost, preSettlementCost,
				hosId, pcId, orderId, null, isAllowPMO, true);
	}

	/**
	 * 启动自费Activity界面
	 * 
	 * @param context
	 * @param isSelfPay
	 * @param selectedVos
	 * @param patId
	 * @param patName
	 * @param selfCost
	 * @param allCost
	 * @param healthCost
	 * @param preSettlementCost
	 * @param hosId
	 * @param pcId
	 * @param orderId
	 * @param phoneNo
	 * @param isAllowPMO
	 * @param isFinish
	 */
	public static void startToSelfpayPayActivity(final WellebexBaseActivity context,
			final boolean isSelfPay,
			final ArrayList<UnpaidFeeVoRes> selectedVos, final long patId,
			final String patName, final double selfCost, final double allCost,
			final double healthCost, final Double preSettlementCost,
			final long hosId, final long pcId, final long orderId,
			final String phoneNo, final boolean isAllowPMO,
			final boolean isFinish) {
		Intent intent;
		// isSelfPay chooses between the self-pay page and the SMS verification page; every extra
		// below is set for both.
		intent = new Intent(
				isSelfPay ? SelfPayActionContants.ACTION_SELFPAY_A1.val()
						: SelfPayActionContants.ACTION_SELFPAY_SENDSMS_A1.val());
		intent.putParcelableArrayListExtra("feeList", selectedVos);
		intent.putExtra("patId", patId);
		intent.putExtra("patName", patName);
		// The self-pay cost is put under both "payCost" and "totalFee".
		intent.putExtra("payCost", selfCost);
		intent.putExtra("totalFee", selfCost);
		intent.putExtra("allCost", allCost);
		intent.putExtra("healthCost", healthCost);
		// A value of -1 is treated like null and leaves the extra out, matching
		// getPayResultJsonData.
		if (preSettlementCost != null && preSettlementCost != -1) {
			intent.putExtra("preSettlementCost", preSettlementCost);
		}
		intent.putExtra("hosId", hosId);
		intent.putExtra("pcId", pcId);
		intent.putExtra("selfpayNo", orderId);
		intent.putExtra("phoneNo", phoneNo);
		intent.putExtra(BundleDataContants.BUNDLE_DATA_ISALLOWPMO, isAllowPMO);
		if (isSelfPay) {
			// The success payload is built before any payment happens, with a null order id, the
			// AliCreditPay channel and the current time. PayUtil receives it together with the
			// intent and isFinish.
			BaseJSONObject onSuccessResult = getPayResultJsonData(true,
					selectedVos, hosId, allCost, healthCost, preSettlementCost,
					 selfCost, null, PayChannel.AliCreditPay,
					DateUtil.getCurrentTime(), isAllowPMO, pcId, patId,phoneNo);
			PayUtil.doBeforeStartPayActivity(context, intent, PayBizType.Selfpay,
					isFinish, onSuccessResult);
		} else {
			// On the SMS branch the intent starts directly and isFinish has no effect.
			context.startActivity(intent);
		}
	}

	/**
	 * 请求短信验证码，进入自费付费UI
	 *
	 * @param activity
	 * @param selectedVos
	 * @param patId
	 * @param patName
	 * @param selfCost
	 * @param allCost
	 * @param healthCost
	 * @param preSettlementCost
	 * @param hosId
	 * @param pcId
	 * @param orderId
	 * @param phoneNumberHolder
	 * @param isAllowPMO
	 */
	public static void requestSmsCodeAndStartToPayActivity(
			final WellebexBaseActivity activity,
			final ArrayList<UnpaidFeeVoRes> selectedVos, final long patId,
			final String patName, final double selfCost, final double allCost,
			final double healthCost, final Double preSettlementCost,
			final long hosId, final long pcId, final long orderId,
			final PhoneNumberHolder phoneNumberHolder,
			final boolean isAllowPMO) {

		// A request is made only when no cached number is available; a holder that already has a
		// number goes straight to the SMS page below.
		if (phoneNumberHolder == null || phoneNumberHolder.phoneNumber == null) {
			activity.showProgressDialog(activity);
			SelfpayRequestManager.getSmsCodeRes(activity, pcId, patId, hosId,
					0, new IHttpRequestListener<String>() {

						@Override
						public void onSuccess(String data,
								List<String> dataList, String html) {
							activity.cancelProgressDialog();
							// The request time is saved before navigating, under
							// XML_GET_SMSCODE_TIME.
							SharedPreferencesUtil.setData(
									XML_GET_SMSCODE_TIME,
									System.currentTimeMillis());
							// The number returned by the server is cached in the holder so that
							// the next call skips the request. With a null holder, every call
							// sends a new request.
							if (phoneNumberHolder != null) {
								phoneNumberHolder.phoneNumber = data;
							}
							// Always opens the SMS page (isSelfPay false) without finishing the
							// current activity.
							startToSelfpayPayActivity(activity, false,
									selectedVos, patId, patName, selfCost,
									allCost, healthCost, preSettlementCost,
									hosId, pcId, orderId, data, isAllowPMO,
									false);
						}

						@Override
						public void onFail(String kind, String errMsg) {
							// The progress dialog is closed on both outcomes. A failure with an
							// empty message shows no toast and does not navigate.
							activity.cancelProgressDialog();
							if (!TextUtils.isEmpty(errMsg)) {
								ToastUtil.showCustomToast(activity, errMsg);
							}
						}
					});
		} else {
			startToSelfpayPayActivity(activity, false, selectedVos, patId,
					patName, selfCost, allCost, healthCost, preSettlementCost,
					hosId, pcId, orderId, phoneNumberHolder.phoneNumber,
					isAllowPMO, false);
		}
	}

}
