/*
 * Holds shared registration constants and an enum that maps each record click action to a fixed
 * integer code.
 */
package com.wellebex.register.a1.contants;

public class RegContants {

    public static final String SHAREDPREFERENCES_REG_PROTOCOL = "regProtocol";

    public static final int COUNT_DOWN_INTERVAL = 1000;// 倒计时更新频率

    public static final int COMMENT_TYPE_REG = 1;// 挂号的评价类型

    public static String SERVER_TIME = "";

    /**
     * Each action has a distinct code from 1 to 5, read through getCode.
     */
    public static enum RegRecordOnClickType {
        ListItem(1), // 条目单击
        Praise(2), // 评价
        Cancel(3), // 取消挂号
        Pay(4),//支付
        Consultation(5);//复诊

        private int code;

        RegRecordOnClickType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
