/*
 * Collects the business error code strings that other logic branches on. isFunctionBuilding groups
 * two of those codes into one test.
 */
package com.wellebex.bridge.contants;

/**
 * 业务ErrorCode配置类
 * 
 * 业务层逻辑需要根据业务ErrorCode进行业务处理都应该配置到此文件中
 * 
 * 
 */
public class ErrorCode {
    /** 1.业务错误码：功能开发中 **/
    public static final String ERRORCODE_400901001 = "400901001";
    /** 失效ErrorCode **/
    public static final String ERRORCODE_900100 = "900100";
    /** Token失效 **/
    public static final String ERRORCODE_402501001 = "402501001";
    /** 实名认证标志前缀判断 **/
    public static final String ERRORCODE_610010001109001 = "610010001109001";
    /** 身份证号有效性特殊错误码-无效 **/
    public static final String ERRORCODE_400402027 = "600280040290006";
    /** 身份证号有效性特殊错误码-使用中 **/
    public static final String ERRORCODE_400402033 = "600280040290002";

    /**
     * 就诊人挂号，开放平台配置功能下线错误码
     * 
     * @param errorCode
     * @return
     */
    public static boolean isFunctionBuilding(String errorCode) {
        // Calls equals on the constant, so a null errorCode gives false instead of throwing. It is
        // true only for "400901001" or "900100"; any other code, such as the token code
        // "402501001", gives false.
        return ErrorCode.ERRORCODE_400901001.equals(errorCode)
                || ErrorCode.ERRORCODE_900100.equals(errorCode);
    }

}
