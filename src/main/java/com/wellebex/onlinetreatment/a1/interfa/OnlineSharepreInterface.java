package com.wellebex.onlinetreatment.a1.interfa;

/**
 * @description 开放平台SharePreference存数据时使用的KEY
 */
public interface OnlineSharepreInterface {
    // 开放平台SharePreference存
    public static final String APPCONFIG = "yunanychat";
    // 保存anyChat登录失败时返回的错误代码
    public static final String ANYCHATLOGINCODE = "anychatlogincode";


}
