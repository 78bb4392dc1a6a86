/*
 * Defines six constants, each carrying an integer code from 1 to 6, and getRefundStatusByCode
 * turns a code back into its constant.
 */
package com.wellebex.selfpay.a1.enums;

public enum OrderPayStatus {
	已支付受理中(1), 缴费成功(2), 缴费失败(3), 退款中(4), 已退款(5), 退款失败(6);

	public int code;

	private OrderPayStatus(int code) {
		this.code = code;
	}

	/**
	 * Scans values() in order and returns the first code match, so null or any code outside 1 to 6
	 * gives null.
	 */
	public static OrderPayStatus getRefundStatusByCode(Integer code) {
		if (code != null) {
			OrderPayStatus[] values = values();
			for (OrderPayStatus beanItem : values) {
				if (code == beanItem.code) {
					return beanItem;
				}
			}
		}

		return null;
	}
}
