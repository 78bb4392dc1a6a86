/*
 * Builds the list of payment channels the app can show, one entry per PayChannel constant in
 * declaration order, each with its code, constant name, logo and name resource. It also looks up
 * an entry by channel code.
 */
package com.wellebex.pay.config;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.pay.entity.PayChannelConfigRes;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.util.PayTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地支持的支付渠道配置
 */
public class PayChannelConfig {

    /**
     * 本地支持的全部渠道（UnKnown 与无名称的渠道除外）
     */
    public static List<PayChannelConfigRes> getPayChannelConfig(WellebexBaseActivity context) {
        List<PayChannelConfigRes> list = new ArrayList<>();
        for (PayChannel channel : PayChannel.values()) {
            // A name resource id of 0 is not a valid resource, so that channel is left out, the
            // same as UnKnown.
            if (channel == PayChannel.UnKnown || channel.getName() == 0) {
                continue;
            }
            list.add(new PayChannelConfigRes(channel.getCode(), channel.name(), getLogoResId(channel), channel.getName()));
        }
        return list;
    }

    /**
     * 按渠道编码取配置，没有返回null
     */
    public static PayChannelConfigRes getPayChannelConfigRes(List<PayChannelConfigRes> configList, Integer channel) {
        if (configList == null || channel == null) {
            return null;
        }
        for (PayChannelConfigRes configRes : configList) {
            // The first entry with a matching code wins. channel is unboxed for the comparison
            // only after the null check above.
            if (configRes.getChannelCode() == channel) {
                return configRes;
            }
        }
        return null;
    }

    private static int getLogoResId(PayChannel channel) {
        // Credit pay is tested first, so it keeps its own logo whatever isAliPayChannel returns
        // for it.
        if (channel == PayChannel.AliCreditPay) {
            return R.drawable.wellebex_pay_credit;
        } else if (PayTool.isAliPayChannel(channel)) {
            return R.drawable.wellebex_pay_alipay;
        } else if (channel.name().contains("WeChat") || channel.name().contains("TenPay")) {
            return R.drawable.wellebex_pay_weixin;
        } else if (channel == PayChannel.HealthPay) {
            return R.drawable.wellebex_pay_health_disable;
        }
        return R.drawable.wellebex_pay_online_purchase;
    }
}
