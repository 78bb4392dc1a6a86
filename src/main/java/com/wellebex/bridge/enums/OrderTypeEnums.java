package com.wellebex.bridge.enums;

/**
 * Order categories. OTHER covers any order that is neither a drug nor a goods order.
 */
public enum OrderTypeEnums {

    //药品处方
    DrugOrder,

    //商品
    GoodsOrder,
    //扩展其他订单
    OTHER,
}
