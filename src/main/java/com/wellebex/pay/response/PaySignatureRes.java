/*
 * Signature reply holding the sign text, an optional pay-needed flag and a Referer.
 * MedCardPayActivity reads none of these and goes straight on to the status query.
 */
package com.wellebex.pay.response;

/**
 * 支付签名（支付宝订单串、微信参数串或H5支付地址）
 */
public class PaySignatureRes {
    /**
     * 签名内容
     */
    private String sign;
    /**
     * 是否需要支付，false表示无需支付
     */
    private Boolean isPay;
    /**
     * H5支付页面的Referer
     */
    private String referer;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * isPay is a Boolean, so null is a third state besides true and false.
     */
    public Boolean getIsPay() {
        return isPay;
    }

    public void setIsPay(Boolean isPay) {
        this.isPay = isPay;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }
}
