package com.wellebex.bridge.enums;

/**
 * Steps of the registration flow, listed in the order they occur.
 */
public enum RegAroProcessEnum {

    CHOOSEREG, // 选择号源
    SUBMITINFO, // 提交信息
    WAITRESULT, // 等待结果
    LOGINPAY, // 登录、支付
    REGSUCCESS // 预约、挂号成功
}
