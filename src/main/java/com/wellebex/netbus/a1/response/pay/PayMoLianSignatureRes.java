/*
 * Holds a UnionPay mobile payment signing response: an Integer payment channel, a trade time
 * string and a view string, each only stored and returned.
 */
package com.wellebex.netbus.a1.response.pay;

/**
 * 描述：银联移联
 */
public class PayMoLianSignatureRes {

    /**
     * 支付渠道 冗余字段
     */
    private Integer payChannel;

    /**
     * 交易时间
     */
    private String tradeTime;

    /**
     * Undocumented payload string; it is passed through unchanged by getView and setView.
     */
    private String view;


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
