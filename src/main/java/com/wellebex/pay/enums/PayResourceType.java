/*
 * Codes 1 and 2. MedCardPayActivity sends only code 2 to the cloud-hospital order request.
 */
package com.wellebex.pay.enums;

/**
 * 支付资源类型：单院区下单或云医院下单
 */
public enum PayResourceType {
    /**
     * 单个医院（就诊卡下单）
     */
    SingleHos(1),
    /**
     * 云医院
     */
    YunHos(2);

    private int code;

    PayResourceType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
