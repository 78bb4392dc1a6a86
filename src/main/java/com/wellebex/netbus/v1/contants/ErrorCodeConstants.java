/*
 * Collects error identifiers: int codes 4101 to 4106 for request and connection failures, string
 * key and value names for recording why a request was intercepted, and string codes for
 * interception results. The interception codes are Strings and must be compared with equals. The
 * 15-digit ones would overflow an int, whose maximum is about 2.1 billion. Each 15-digit code
 * begins with "60" or "61", the same text as ERROR_CODE_INTERCEPT_60 and ERROR_CODE_INTERCEPT_61.
 */
package com.wellebex.netbus.v1.contants;

/**
 * Holds only static final fields. The int and String values are compile-time constants that get
 * inlined into callers, so changing one requires those callers to be recompiled.
 */
public class ErrorCodeConstants {

    /** 请求出现错误 */
    public static final int ERROR_CODE_4101 = 4101;
    /** 服务器异常 */
    public static final int ERROR_CODE_4102 = 4102;
    /** 服务器繁忙 请稍后尝试 */
    public static final int ERROR_CODE_4103 = 4103;
    /** 请求超时 */
    public static final int ERROR_CODE_4104 = 4104;
    /** 服务器连接异常 */
    public static final int ERROR_CODE_4105 = 4105;
    /** 服务器连接超时 */
    public static final int ERROR_CODE_4106 = 4106;

    /** 由于请求错误，导致拦截，取的错误描述 */
    public static final String VERIFY_ERROR_KEY_TYPE = "VerifyErrorKeyType";
    /**
     * A second key name alongside VERIFY_ERROR_KEY_TYPE; each of these four names is a distinct
     * string, so lookups by them cannot collide.
     */
    public static final String VERIFY_ERROR_KEY_URL = "VerifyErrorKeyUrl";
    public static final String VERIFY_ERROR_VAL_COMMON = "VerifyErrorValCommon";
    public static final String VERIFY_ERROR_VAL_LOGIN = "VerifyErrorValLogin";

    /** 拦截验签错误 */
    public static final String ERROR_CODE_INTERCEPT_4 = "4";
    /** 拦截登录验证错误开始 */
    public static final String ERROR_CODE_INTERCEPT_60 = "60";
    /** 拦截公共错误开始 */
    public static final String ERROR_CODE_INTERCEPT_61 = "61";

    /** 拦截公共错误开始 */
    public static final String ERROR_CODE_INTERCEPT_600 = "600";
    /** 拦截登录验证错误开始 */
    public static final String ERROR_CODE_INTERCEPT_601 = "601";

    /** 拦截超时 */
    public static final String ERROR_CODE_INTERCEPT_100003 = "610010000100003";
    /** 拦截不合法的请求 非法Token */
    public static final String ERROR_CODE_INTERCEPT_100004 = "610010000100004";
    /** 拦截不合法的请求 非法Token */
    public static final String ERROR_CODE_INTERCEPT_100007 = "610010000100007";
    /** 拦截不合法的请求 非法Token */
    public static final String ERROR_CODE_INTERCEPT_100009 = "610010000100009";
    /** 拦截不合法的请求 非法Token */
    public static final String ERROR_CODE_INTERCEPT_100010 = "600010000100010";
    /** 自定义验证失败 */
    public static final String ERROR_CODE_INTERCEPT_100017 = "610010000100017";

    /** 单页拦截错误提示 */
    public static final String ERROR_CODE_INTERCEPT_100021 = "610010000100021";
    /** 账号异常（手机号已存在） */
    public static final String ERROR_CODE_INTERCEPT_100024 = "610010000100024";
    /** 微视通 session 失效,请确认是好视通登录状态 */
    public static final String ERROR_CODE_INTERCEPT_100025 = "610010000100025";
    /** 该预约医生无号源,请另选医生 */
    public static final String ERROR_CODE_INTERCEPT_100028 = "610010000100028";
    /** 微视通 session 失效,请确认是好视通登录状态 */
    public static final String ERROR_CODE_INTERCEPT_100033 = "610010000100033";
    /** 请输入正确的微信支付凭证 */
    public static final String ERROR_CODE_INTERCEPT_100034 = "610010000100034";
    /** 该取号时间无号源！ */
    public static final String ERROR_CODE_INTERCEPT_100035 = "600010000100035";
    /** 该预约医生号源不足,请登录微信继续预约 */
    public static final String ERROR_CODE_INTERCEPT_100036 = "600010000100036";
}
