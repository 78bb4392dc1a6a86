/*
 * Values for the three filters of DynamicConfigUtil.getSysConfig: the module constants are
 * compared with the module column, the key constants with paramcode, and the channel constants
 * with channel.
 */
package com.wellebex.netbus.a1.contants;

/**
 * @function 后台自定义功能项Contants
 */
public class DynamicConfigConstants {
    /**
     * 模块包括：
     * 就医：patient、
     * 查询：query、
     * 挂号：register、
     * 其他：other
     */
    public static final String MODULE_PHONE_PATIENT = "patient";
    /**
     * Each module value must equal the stored module text exactly, because getSysConfig compares
     * it as a quoted literal.
     */
    public static final String MODULE_PHONE_QUERY = "query";
    public static final String MODULE_PHONE_REGISTER = "register";
    public static final String MODULE_PHONE_OTHER = "other";
    /**
     * 参数：
     * 是否需要短信验证：voiceVerificationPhone
     */
    public static final String KEY_PHONE_QUERY_ISSCREENOPM = "isScreenOPM";
    /**
     * Key values are matched case-sensitively against the paramcode column.
     */
    public static final String KEY_PHONE_QUERY_SHOW_BRCODE = "isGenerationPrescriptionBarCode";
    public static final String KEY_MSG_VOICE_VERIFICATION_PHONE = "voiceVerificationPhone";
    public static final String KEY_PHONE_SELFREPORT = "isAddIllnessState";
    public static final String KEY_PHONE_TRANSACT = "isCreatePatCard";
    /**
     * 通道
     */
    public static final String CHANNEL_PHONE_FUNCTION = "2";
    public static final String CHANNEL_PHONE_HINT = "3";
}
