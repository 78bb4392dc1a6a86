/*
 * Fixed entry made by PayChannelConfig for one channel: the numeric code that
 * getPayChannelConfigRes looks up, the constant name, and the drawable and string resource ids for
 * its logo and label.
 */
package com.wellebex.pay.entity;

/**
 * 本地支付渠道配置：渠道编码对应的枚举名、图标和名称资源
 */
public class PayChannelConfigRes {
    private int channelCode;
    private String channelEnumName;
    private int channelLogoResId;
    private int channelNameResId;

    public PayChannelConfigRes(int channelCode, String channelEnumName, int channelLogoResId, int channelNameResId) {
        this.channelCode = channelCode;
        this.channelEnumName = channelEnumName;
        this.channelLogoResId = channelLogoResId;
        this.channelNameResId = channelNameResId;
    }

    public int getChannelCode() {
        return channelCode;
    }

    public String getChannelEnumName() {
        return channelEnumName;
    }

    public int getChannelLogoResId() {
        return channelLogoResId;
    }

    public int getChannelNameResId() {
        return channelNameResId;
    }
}
