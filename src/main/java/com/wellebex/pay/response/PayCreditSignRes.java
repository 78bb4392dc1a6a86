/*
 * The sign status is kept as a string, so its codes are the texts "0", "1" and "2".
 */
package com.wellebex.pay.response;

/**
 * 信用支付签约状态
 */
public class PayCreditSignRes {
    /**
     * 签约状态：0：未签约；1：已签约；2：签约异常
     */
    private String signStatus;

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }
}
