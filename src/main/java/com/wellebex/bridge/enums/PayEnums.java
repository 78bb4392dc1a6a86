/*
 * Wraps PayConfirmStatus, the payment confirmation outcomes: codes are negative for confirming,
 * uncertain and failed payment, and 2 and 24 otherwise.
 */
package com.wellebex.bridge.enums;

public class PayEnums {

    public enum PayConfirmStatus {

        ConfirmingStatus(-1), //确认中
        ConfirmSuccessStatus(2), //确认成功
        UncertainStatus(-2), //不确定 （超时）
        ConfirmFailStatus(24), //确认失败
        PayFailStatus(-3); //支付失败

        private int code;

        public int getCode() {
            return code;
        }

        PayConfirmStatus(int code) {
            this.code = code;
        }
    }
}
