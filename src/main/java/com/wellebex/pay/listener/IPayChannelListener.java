package com.wellebex.pay.listener;

import com.wellebex.pay.enums.PayChannel;

/**
 * 支付渠道加载及选择回调
 */
public interface IPayChannelListener {
    /**
     * 支付渠道加载成功
     */
    void onPayChannelSuccess();

    /**
     * 支付渠道加载失败或无可用渠道
     */
    void onPayChannelFail();

    /**
     * 选中支付渠道
     */
    void onPayChannelSelected(PayChannel payChannel, double tradeFee);
}
