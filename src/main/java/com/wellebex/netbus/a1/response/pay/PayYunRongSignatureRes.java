/*
 * Holds a YunRong payment signing response with the same three fields as the other signature
 * types: an Integer channel, a trade time string and a view string.
 */
package com.wellebex.netbus.a1.response.pay;

/**
 * 描述：云融
 */
public class PayYunRongSignatureRes {

    /**
     * 支付渠道 冗余字段
     */
    private Integer payChannel;

    /**
     * 交易时间
     */
    private String tradeTime;

    /**
     * 云融加密后用的算法
     */
    private String view;


    /**
     * Returns view exactly as stored; no encryption or decoding takes place in this class.
     */
    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    /**
     * 获取 支付渠道 冗余字段
     */
    public Integer getPayChannel() {
        return payChannel;
    }

    /**
     * 设置 支付渠道 冗余字段
     */
    public void setPayChannel(Integer payChannel) {
        this.payChannel = payChannel;
    }


    /**
     * 获取 交易时间
     */
    public String getTradeTime() {
        return tradeTime;
    }

    /**
     * 设置 交易时间
     */
    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

}
