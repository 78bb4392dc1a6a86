/*
 * Enumerates payment channels, each pairing a numeric code with an Android string resource id for
 * its label. The two static lookups scan values() and compare the constant's Java identifier
 * exactly, so they resolve strings like "WeChat", not labels or codes, and fall back to UnKnown
 * when nothing matches.
 */
package com.wellebex.pay.enums;

import com.wellebex.R;

/**
 * 支付渠道
 */
public enum PayChannel {
    /**
     * The code -1 is what both lookups report when no constant matches, so -1 marks a failed
     * lookup.
     */
    UnKnown(-1, R.string.wellebex_pay_unknown_label),
    ForFree(1, R.string.wellebex_payby_yizhen_hint),
    AliPay(2, R.string.wellebex_payby_alipay_hint),
    WeChat(3, R.string.wellebex_payby_wechat_hint),
    YunRongAliPay(10, R.string.wellebex_payby_yunrong_alipay_hint),
    YunRongWeChat(11, R.string.wellebex_payby_yunrong_wechat_hint),
    YunRongBank(12, R.string.wellebex_payby_yunrong_bank_hint),
    //Molian
    MoLianAliPay(13, R.string.wellebex_payby_molian_alipay_hint),
    Medcard(14, R.string.wellebex_payby_patcard_hint),
    WindowWeChat(15, R.string.wellebex_payby_web_wechat_hint),
    WindowAliPay(16, R.string.wellebex_payby_web_alipay_hint),
    HealthPay(17, R.string.wellebex_payby_yibao_hint),
    /**
     * Holds 0 in place of a string resource id, so getName() gives no label resource for this
     * channel.
     */
    CouponPay(20, 0),
    YunRongHuiFu(21, R.string.wellebex_payby_yunrong_huifu_hint),
    YunRongDaiFu(22, R.string.wellebex_payby_yunrong_daifu_hint),
    AliCreditPay(30, R.string.wellebex_payby_ali_credit_pay_hint),
    OneNetcom(31, R.string.wellebex_payby_one_netcom_hint),
    YlzAliPayNative(32, R.string.wellebex_payby_ylz_alipay_native_hint),
    YlzAliPayWap(34, R.string.wellebex_payby_ylz_alipay_wap_hint),
    YlzTenPayWap(35, R.string.wellebex_payby_ylz_tenpay_wap_hint),
    YlzTenPayNative(37, R.string.wellebex_payby_ylz_tenpay_native_hint),
    /**
     * Codes are unique but not in ascending order (37 precedes 36), so the order of values() does
     * not follow code.
     */
    MoLianPay(36, R.string.wellebex_payby_molian_alipay_hint),
    /**
     * Several channels share a label resource (this one reuses AliPay's), so getName() cannot tell
     * channels apart; compare codes or constants instead.
     */
    AliPayICBC(38, R.string.wellebex_payby_alipay_hint),
    WeChatICBC(39, R.string.wellebex_payby_wechat_hint),
    //无锡委托银行
    WuXiCommissionWapPay(41, R.string.wellebex_pay_bank_label),
    WuXiCommissionAliPay(42, R.string.wellebex_pay_alipay_label),
    WuXiCommissionWeChatPay(43, R.string.wellebex_pay_weixin_label),
    WuXiCommissionAliPayWap(44, R.string.wellebex_pay_alipay_label),
    WuXiCommissionWeChatPayWap(45, R.string.wellebex_pay_weixin_label),
    MoLianWeChatPayWap(46, R.string.wellebex_pay_weixin_label),
    ConstructionBankPayWap(48, R.string.wellebex_pay_construction_bank_label),
    //花呗分期
    AliPayFlowerStages(49, R.string.wellebex_pay_flower_stages_label);

    private int code;
    private int name;

    PayChannel(int code, int name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public int getName() {
        return name;
    }

    /**
     * A case-sensitive match on the constant's identifier: "AliPay" gives 2, while "alipay" or
     * null gives -1, since equals(null) is false.
     */
    public static int getCodeByName(String name) {
        for (PayChannel payChannel : PayChannel.values()) {
            if (payChannel.name().equals(name)) {
                return payChannel.getCode();
            }
        }
        return UnKnown.getCode();
    }

    /**
     * Same match as getCodeByName but returns the constant; unmatched or null input gives UnKnown
     * rather than null or an exception as valueOf would throw.
     */
    public static PayChannel getChannelByName(String name) {
        for (PayChannel payChannel : PayChannel.values()) {
            if (payChannel.name().equals(name)) {
                return payChannel;
            }
        }
        return UnKnown;
    }
}
