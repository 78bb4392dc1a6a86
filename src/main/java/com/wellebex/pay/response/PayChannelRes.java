/*
 * Server description of one usable payment channel. Its code is looked up in the local
 * PayChannelConfig list to find the logo and name.
 */
package com.wellebex.pay.response;

/**
 * 可用的支付渠道
 */
public class PayChannelRes {
    /**
     * 渠道编码，对应 PayChannel 的 code
     */
    private Integer channel;
    /**
     * 渠道名称（为空时使用本地名称）
     */
    private String title;
    /**
     * 渠道副标题（如优惠提示）
     */
    private String subTitle;
    /**
     * 渠道图标地址
     */
    private String picUrl;

    /**
     * channel is an Integer, so a reply without a channel gives null, and getPayChannelConfigRes
     * returns null for it.
     */
    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
