package com.wellebex.selfpay.a1.listener;

import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;

/**
 * Title: 未交费用点击监听
 *
 */
public interface IUnpaidFeeItemClickListener {
	/**
	 * 点击监听
	 * 
	 * @param group
	 */
	public void onItemClick(final UnpaidGroupRes group);

	/**
	 * 选中监听
	 * 
	 * @param group
	 */
	public void onCheckItem(final UnpaidGroupRes group);

	/**
	 * 立即购买监听
	 * 
	 * @param group
	 */
	public void onPurchaseClick(final UnpaidGroupRes group);
}
