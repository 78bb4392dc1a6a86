/*
 * Pairs a payment channel type, stored as a String, with a view string documented as JSON. The
 * class only stores and returns both and never parses the JSON.
 */
package com.wellebex.netbus.a1.response.pay;

/**
 * 描述：支付渠道(有数据信息)
 */
public class PayChannelRes {

    /**
     * 支付渠道类型
     */
    private String payChannel;

    /**
     * json字符串
     */
    private String view;


    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }
}
