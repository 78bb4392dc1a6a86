/*
 * Holds shared constants for the user screens: intent and preference keys, request codes, step
 * numbers for completing a profile after third-party login, and timing values. Everything is
 * static, so it is read directly from the class and never instantiated.
 */
package com.wellebex.user.a1.contants;

public class UserContants {

    /**
     * The threshold is 1e-12, a tiny positive value that a zero amount never exceeds.
     */
    public static final Double ORDER_FEE_BASE_VALUE = 0.000000000001;// 当订单应付金额大于这个数值时

    /**
     * With the 1000 step in COUNT_DOWN_INTERVAL, 61000 divides into 61 steps.
     */
    public static final int SMS_TIME = 61000; //短信间隔

    public static final String CALLER = "caller";
    public static final String PHONE = "phone";
    public static final String PASSWORD = "password";
    public static final String SMS_CODE = "smsCode";
    public static final String SHOW_AGREEMENT = "showAgreement";
    /**
     * Values carried under the CALLER key to tell registration (1) apart from password recovery
     * (2).
     */
    public static final int CALLER_REGIST = 1; //注册
    public static final int CALLER_FORGET = 2; //忘记密码
    /**
     * Request codes run 1001 to 1006, each distinct, so one result handler can tell the flows
     * apart.
     */
    public static final int REQUEST_CODE_FORPSW = 1001;//验证码和密码入口
    public static final int REQUEST_CODE_MODIFY_TEXT = 1002;// 姓名修改
    public static final int REQUEST_CODE_MODIFY_SEX = 1003;// 性别修改
    public static final int REQUEST_CODE_TAKE_PHOTO = 1004;// 拍摄
    public static final int REQUEST_CODE_SELECT_PHOTO = 1005;// 选择相册图片
    public static final int REQUEST_CODE_RESIZE_PHOTO = 1006;// 重新调整
    //第三方登录个人完善信息
    public static final int STEP_FIRST = 0;
    /**
     * Steps are numbered from zero, so STEP_FOURTH is 3.
     */
    public static final int STEP_SECOND = 1;
    public static final int STEP_THIRD = 2;
    public static final int STEP_FOURTH = 3;
    public static final String STEP_KEY = "step";
    public static final String STEP_OVER = "stepOver";
    public static final String REQUEST_REVISIT_EXPLAIN_PARAM = "REVISIT_INTRODUCTION_URL";

    //SharedPreferences
    public static String XML_GET_SMSCODE_TIME = "getSmsCodeTime";
    public static String XML_GET_SMSCODE_PHONE = "getSmsCodePhoneNumber";
    public static final String SHAREDPREFERENCES_USER_REG_PROTOCOL = "userRegProtocol";
    public final static int    COUNT_DOWN_INTERVAL = 1000;
}
