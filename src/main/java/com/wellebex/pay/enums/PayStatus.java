/*
 * Pairs each payment or refund status code, from 0 to 6, with the string resource for its label.
 */
package com.wellebex.pay.enums;

import com.wellebex.R;

/**
 * 支付状态及其显示文字
 */
public enum PayStatus {
    /**
     * Codes 1 and 2, Paying and PaySuccess, are the tradeStatus values that MedCardPayActivity
     * counts as paid.
     */
    NotPay(0, R.string.wellebex_common_pay_status_not_pay_hint),
    Paying(1, R.string.wellebex_common_pay_status_paying_hint),
    PaySuccess(2, R.string.wellebex_common_pay_status_pay_success_hint),
    PayFail(3, R.string.wellebex_common_pay_status_pay_fail_hint),
    Refunding(4, R.string.wellebex_common_pay_status_refunding_hint),
    RefundSuccess(5, R.string.wellebex_common_pay_status_refund_success_hint),
    RefundFail(6, R.string.wellebex_common_pay_status_refund_fail_hint);

    private int code;
    /**
     * 状态文字的资源id
     */
    private int result;

    PayStatus(int code, int result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public int getResult() {
        return result;
    }
}
