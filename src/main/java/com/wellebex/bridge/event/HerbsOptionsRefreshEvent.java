/*
 * Bundles the herbal-medicine fee items with the frequency and usage option model so they arrive
 * together; the constructor keeps the given list reference.
 */
package com.wellebex.bridge.event;

import com.wellebex.netbus.a1.response.selfpay.HerbsOptionsRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;

import java.util.List;

/**
 * 中草药--更新草药频次、用法选项
 */
public class HerbsOptionsRefreshEvent {

    /**
     * 中草药使用的项目
     */
    public List<UnpaidFeeVoRes> fees;

    /**
     * 中草药用法频次数据模型
     */
    public HerbsOptionsRes optionsRes;

    public HerbsOptionsRefreshEvent(List<UnpaidFeeVoRes> fees,HerbsOptionsRes optionsRes){
        this.fees=fees;
        this.optionsRes=optionsRes;
    }

}
