/*
 * Checks whether herbal-medicine delivery options are complete before paying, and returns true
 * when payment must be blocked. For each option it prefers the temporary value and falls back to
 * the saved one. Each failed check shows a toast through the application context and leaves the
 * result true. A missing dispatch value, or the value "N", skips all checks and returns false.
 */
package com.wellebex.selfpay.a1.util;

import android.app.Application;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.selfpay.HerbsOptionsRes;

/**
 * Title: 中草药配置工具类
 *
 */
public class HerbsUtil {

	/**
	 * 检查是否可配送
	 *
	 * @param optionsRes
	 * @return 返回true则为不可配送
	 */
	public static boolean checkHerbsPayAble(final HerbsOptionsRes optionsRes) {
		boolean checkResult = true;
		// 优先使用临时选项，没有时取已保存的选项
		String dispatch = optionsRes.getTempDispatch();
		dispatch = dispatch != null ? dispatch : optionsRes.getDispatch();
		// Any dispatch value other than null or "N" needs a dispatch type; for example, "Y" with
		// no type at all shows the no-dispatch-type toast.
		if (dispatch != null && !"N".equals(dispatch)) {
			Integer dispatchType = optionsRes.getTempDispatchType();
			dispatchType = dispatchType != null ? dispatchType : optionsRes
					.getDispatchType();
			final Application context = Ioc.getIoc().getApplication();
			if (dispatchType == null) {
				ToastUtil.showCustomToast(context,
						R.string.wellebex_selfpay_no_dispatchType_toast);
			} else {
				Integer catchType = optionsRes.getTempCatchType();
				catchType = catchType != null ? catchType : optionsRes
						.getCatchType();
				if (dispatchType == 2 && catchType == null) {
					ToastUtil.showCustomToast(context,
							R.string.wellebex_selfpay_no_catchType_toast);
				} else if (dispatchType != 1 && catchType != null
						&& catchType == 1) {
					if (TextUtils.isEmpty(optionsRes.getCatchPName())
							|| TextUtils.isEmpty(optionsRes.getCatchPhone())) {
						ToastUtil
								.showCustomToast(context,
										R.string.wellebex_selfpay_input_catch_info_toast);
					} else {
						checkResult = false;
					}
				} else {
					String address = optionsRes.getDispatchAddress();
					if (TextUtils.isEmpty(optionsRes.getSendPName())
							|| TextUtils.isEmpty(optionsRes.getSendPhone())
							|| TextUtils.isEmpty(address)) {
						ToastUtil
								.showCustomToast(context,
										R.string.wellebex_selfpay_unselected_address_toast);
					} else if (dispatchType != null && dispatchType == 2
							&& catchType != null && catchType == 2
							&& (!address.startsWith("广东"))) {
						ToastUtil.showCustomToast(context, context.getString(
								R.string.wellebex_no_support_address_hint, "广东"));
					} else {
						checkResult = false;
					}
				}

			}
		} else {
			checkResult = false;
		}
		return checkResult;
	}

}
