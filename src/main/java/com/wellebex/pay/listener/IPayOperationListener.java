package com.wellebex.pay.listener;

import com.wellebex.pay.entity.PayTaskInfo;

/**
 * 支付操作
 */
public interface IPayOperationListener {
    /**
     * 以当前选中的渠道发起支付
     */
    void startPayTask();

    /**
     * 以给定的参数发起支付
     */
    void startPayTask(PayTaskInfo payTaskInfo);
}
