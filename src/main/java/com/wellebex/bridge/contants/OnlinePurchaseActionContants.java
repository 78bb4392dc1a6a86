/*
 * Defines the online drug-purchase module's jump actions. They cover the shop home, settlement,
 * order list and detail, payment and its result, prescribing, delivery choice, delivery note,
 * delivery address and drug introduction. The constructor builds each action string once from the
 * package name, "onlinepurchase", "a" plus the version, and the class name. val() returns the
 * stored string. All eleven constants pass version 1.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * 在线购药商城模块跳转Action定义
 * 
 * 
 */
public enum OnlinePurchaseActionContants {

    /**
     * 在线购药商城模块跳转Action值定义
     */
    // 商城首页
    ACTION_ONLINEPURCHASE_SHOP_A1(1, "OnlinePurchaseShopActivty"),
    // 商城结算页
    ACTION_ONLINEPURCHASE_SHOP_SETTLEMENT_A1(1, "OnlinePurchaseShopSettlementActivity"),
    // 订单列表
    ACTION_ONLINEPURCHASE_ORDER_LIST_A1(1, "OnlinePurchaseOrderListActivity"),
    // 支付界面
    ACTION_ONLINEPURCHASE_DRUG_PAY_A1(1, "OnlinePurchaseDrugPayActivity"),
    // 支付结果
    ACTION_ONLINEPURCHASE_PAY_RESULT_A1(1, "OnlinePurchasePayResultActivity"),
    // 订单详情
    ACTION_ONLINEPURCHASE_DETAIL_A1(1, "OnlinePurchaseDetailActivity"),
    //智能开方
    ACTION_ONLINEPURCHASE_DRUG_HIS_A1(1, "OnlinePurchaseDrugHisActivity"),
    //配送方式界面
    ACTION_ONLINEPURCHASE_DIST_ENTRY_A1(1, "OnlinePurchaseDistEntryActivity"),
    //配送预约说明界面
    ACTION_ONLINEPURCHASE_DIST_RES_NOTE_A1(1, "OnlinePurchaseRequestNoteActivity"),
    //配送地址界面
    ACTION_ONLINEPURCHASE_INVID(1, "OnlinePurchaseInvIdActivity"),
    //药品介绍界面
    ACTION_ONLINEPURCHASE_DRUG_INTRO(1,"OnlinePurchaseDrugIntroActivity");

    /**
     * Module segment for every purchase action string.
     */
    private static final String MODULE_NAME = "onlinepurchase";
    /**
     * Filled once per constant during enum initialization.
     */
    private String actionName;

    /**
     * 枚举类型：跳转信息数据
     * 
     * @param actionMainVersion
     *            Action版本
     * @param className
     *            模块名称Activity名
     */
    private OnlinePurchaseActionContants(int actionMainVersion, String className) {
        // The class name is copied exactly as passed. ACTION_ONLINEPURCHASE_SHOP_A1 gives
        // P.onlinepurchase.a1.OnlinePurchaseShopActivty for package name P, so the string must
        // match the target's declared name character for character. Constants without an _A1
        // suffix, such as ACTION_ONLINEPURCHASE_INVID, still produce an a1 segment.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("a").append(actionMainVersion)
                .append(".").append(className).toString();
    }

    /**
     * 
     * @return action值
     */
    public String val() {
        // Returns the action string built once at load.
        return this.actionName;
    }
}
