/*
 * Defines seven constants with codes 1 to 7, and getUnpaidFeeTypeByCode maps an integer code back
 * to its constant.
 */
package com.wellebex.selfpay.a1.enums;

public enum UnpaidFeeType {
	线上门诊(1), 线下处方(2), 门诊费用(3), 急诊费用(4), 住院费用(5), 手术相关(6), 其他(7);
	public int code;

	UnpaidFeeType(int code) {
		this.code = code;
	}

	/**
	 * Runs a linear scan over values(), so a null code or one outside 1 to 7 returns null instead
	 * of throwing.
	 */
	public static UnpaidFeeType getUnpaidFeeTypeByCode(Integer code) {
		if (code != null) {
			UnpaidFeeType[] values = values();
			for (UnpaidFeeType beanItem : values) {
				if (code == beanItem.code) {
					return beanItem;
				}
			}
		}

		return null;
	}

}
