/*
 * Carries only guideInfo, a plain string that stays null when the response gives none.
 */
package com.wellebex.netbus.a1.response.pay;

/**
 * 支付结果确认状态
 */
public class PayConfirmStatusRes {
    /**
     * 就医指引
     */
    private String guideInfo;

    public String getGuideInfo() {
        return guideInfo;
    }

    public void setGuideInfo(String guideInfo) {
        this.guideInfo = guideInfo;
    }
}
