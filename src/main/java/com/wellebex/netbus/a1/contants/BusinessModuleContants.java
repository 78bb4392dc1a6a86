/*
 * Module codes, each held as a string because the request managers pass such a code to the URL
 * builder, where the shown paths place it as the first segment after bus, as in
 * /api/rest/bus/80120/130. The comments sort the codes into front-end channel functions, back-end
 * channel functions and shared functions.
 */
package com.wellebex.netbus.a1.contants;

/**
 * The request managers each declare their own private copies of the codes they use, for example
 * BUS_80120 in CommentRequestManager, so editing a value here leaves those requests unchanged.
 * Within the shared group the codes are not kept in numeric order, so search by name rather than
 * by position. Each comment names the function area its code loads; a new code belongs in the
 * group that matches where it is used.
 */
public class BusinessModuleContants {

    /************************************* 通道前端功能加载类 **************************************/
    // 分诊大厅
    public static final String BUS_80010 = "80010";

    // 诊断信息
    public static final String BUS_80020 = "80020";

    // 医生排班信息
    public static final String BUS_80030 = "80030";

    // 安全工具类
    public static final String BUS_80040 = "80040";

    // 健康档案
    public static final String BUS_80050 = "80050";

    // 缴费类
    public static final String BUS_80060 = "80060";

    // 病人管理
    public static final String BUS_80070 = "80070";

    // 排队查询
    public static final String BUS_80080 = "80080";

    // 排班挂号增强
    public static final String BUS_80090 = "80090";

    // 微信自定义功能
    public static final String BUS_80100 = "80100";

    // 微信挂号增强
    public static final String BUS_80110 = "80110";

    // 医生评价
    public static final String BUS_80120 = "80120";

    // 取消挂号
    public static final String BUS_80140 = "80140";

    // 线上续方
    public static final String BUS_80150 = "80150";

    // 住院缴费
    public static final String BUS_80160 = "80160";

    // 健康宣教
    public static final String BUS_80190 = "80190";

    // 药物订单类
    public static final String BUS_80200 = "80200";

    // 智能建档
    public static final String BUS_80210 = "80210";

    // 电子病历
    public static final String BUS_80220 = "80220";

    // 诊前准备宣教
    public static final String BUS_80230 = "80230";

    // 优惠券与积分系统
    public static final String BUS_80240 = "80240";

    // 全病种预约
    public static final String BUS_80250 = "80250";

    // 线下预约退号
    public static final String BUS_80340 = "80340";

    // 在线签约
    public static final String BUS_80370 = "80370";

    // 便捷服务管理
    public static final String BUS_80380 = "80380";

    // 优惠券与积分系统（管理后台，运营）
    public static final String BUS_80400 = "80400";

    /************************************* 通道后台功能加载类 **************************************/
    // 角色权限点后台
    public static final String BUS_60082 = "60082";

    /************************************* 公用功能加载类 **************************************/
    // 系统服务
    public static final String BUS_10009 = "10009";

    // 医院信息
    public static final String BUS_90010 = "90010";

    // 评论
    public static final String BUS_90040 = "90040";

    // 用户反馈
    public static final String BUS_90060 = "90060";

    // 就诊人管理
    public static final String BUS_90120 = "90120";

    // 自助报道扫码服务
    public static final String BUS_90180 = "90180";

    // 消息中心
    public static final String BUS_90270 = "90270";

    // 公共号自定义菜单模块
    public static final String BUS_90280 = "90280";

    // 推送定时服务
    public static final String BUS_90340 = "90340";

    // 科室信息查询模块
    public static final String BUS_90250 = "90250";

    // 优惠券与积分系统（公版，运营）
    public static final String BUS_90230 = "90230";

    // 文章模块
    public static final String BUS_90030 = "90030";
}
