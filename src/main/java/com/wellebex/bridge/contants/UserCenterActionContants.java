/*
 * Builds a dotted action string for each user-centre activity. The constructor joins the
 * application package name, the segment user, a plus the version, and the activity name, once per
 * constant while the enum class is initialized. val() then returns the stored string without
 * further work.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * <p>ClassName: UserCenterActionContants</p>
 * Function: 用户中心模块action名称定义
 */
public enum UserCenterActionContants {
	
	
	ACTION_USER_LOGIN_A1(1, "UserLoginActivity"),			// 登录界面
	ACTION_USER_REGISTER_A1(1, "UserRegisterActivity"),		// 注册界面
	ACTION_USER_FORGET_A1(1, "UserForgetActivity"),          // 忘记密码界面
	ACTION_USER_MODIFY_PWD_A1(1, "UserModifyPswActivity"),   // 修改密码界面
	ACTION_USER_INFO_A1(1, "UserInfoActivity"),              // 个人信息页面
	ACTION_USER_INFOMODIFY_A1(1, "UserInfoModifyActivity"),  // 修改用户信息页面
	ACTION_USER_INFOSEXSELECT_A1(1, "UserInfoSexSelectActivity"),   // 修改用户性别界面
	ACTION_USER_ATTENTION_A1(1, "UserAttentionActivity"),    // 关注界面
	ACTION_USER_RECV_ADDR_MANAGER_A1(1, "UserRecvAddrManageActivity"),  // 收货地址管理
	ACTION_USER_RECV_ADDR_MODIFY_A1(1, "UserRecvAddrModifyActivity"),  // 添加收货地址
	ACTION_USER_RECV_ADDR_SELECT_A1(1, "UserRecvAddrSelectActivity"),  // 选择收货地址
	ACTION_USER_PROTOCOL_A1(1, "UserRegisterProtocolActivity"),   // 注册协议界面
	ACTION_USER_SETTING_A1(1, "UserSettingActivity"),             // 设置界面
	ACTION_USER_ORDER_CENTER_A1(1, "UserOrderCenterActivity"),     // 订单中心
	ACTION_USER_MY_REVISI_A1(1, "UserMyRevisitCardListActivity"),  //复诊卡列表
	ACTION_USER_REVISIT_EXPLAIN_A1(1, "UserRevisitCardExplainActivity");  //复诊卡说明
	
	private String actionName;

    /**
     * The segment is user, not the enum's own name, so ACTION_USER_LOGIN_A1 yields
     * "p.user.a1.UserLoginActivity" for package name p.
     */
    private static final String MODULE_NAME = "user";

    /**
     * Runs for every constant during class initialization, so Ioc must supply an application
     * before this enum is first used.
     */
    private UserCenterActionContants(int version, String activityName) {
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName())
        .append(".").append(MODULE_NAME).append(".").append("a")
        .append(version).append(".").append(activityName).toString();
    }

    /**
     * Returns the string fixed at construction; repeated calls give the same instance.
     */
    public String val() {
        return this.actionName;
    }

}
