package com.wellebex.pay.listener;

/**
 * 信用支付签约确认
 */
public interface IPayCreditConfirmListener {
    /**
     * 用户确认签约
     */
    void creditConfirm();

    /**
     * 用户取消签约
     */
    void creditCancel();
}
