package com.wellebex.selfpay.a1.listener;

import com.wellebex.netbus.a1.response.selfpay.PayFeeTypeRes;

/**
 * Title: 支付费用类型选中监听
 *
 */
public interface IPayFeeTypeSelectListener {
	/**
	 * 选中监听
	 *
	 * @param feeType
	 */
	public void onSelected(final PayFeeTypeRes feeType);
}
