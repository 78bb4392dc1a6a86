/*
 * Wraps one Long id, prrId, which stays null until setPrrId is called.
 */
package com.wellebex.netbus.a1.response.pay;

/**
 * 描述：充值订单返回
 */
public class RechargeOrderRes {
    private Long prrId;

    public Long getPrrId() {
        return prrId;
    }

    public void setPrrId(Long prrId) {
        this.prrId = prrId;
    }
}
