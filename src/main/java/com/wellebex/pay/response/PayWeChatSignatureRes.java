/*
 * Holds the seven fields of a WeChat app pay request exactly as received: app id, partner id,
 * prepay id, package, nonce, timestamp and signature.
 */
package com.wellebex.pay.response;

/**
 * 微信支付参数
 */
public class PayWeChatSignatureRes {
    private String appid;
    private String partnerId;
    private String prepayId;
    private String tenPackage;
    private String nonceStr;
    /**
     * timeStamp is a string, not a number, so it is passed on as the text that was received.
     */
    private String timeStamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getTenPackage() {
        return tenPackage;
    }

    public void setTenPackage(String tenPackage) {
        this.tenPackage = tenPackage;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
