/*
 * Callback carrying a success flag and the result details; PayBaseActivity implements it.
 */
package com.wellebex.pay.listener;

import com.wellebex.pay.entity.PayResultData;

/**
 * 支付结果回调
 */
public interface IPayResponseListener {
    void onPayResult(boolean isSuccess, PayResultData payResultData);
}
