package com.wellebex.pay.a1.event;

/**
 * 支付倒计时结束事件
 */
public class PayTimeOutEvent {
}
