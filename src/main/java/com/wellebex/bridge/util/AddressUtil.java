package com.wellebex.bridge.util;

/**
 * 地址工具类
 *
 */
public class AddressUtil {
    /**
     * 地址id
     */
    private static String ADDID;

    /**
     * 限定区域
     */
    public static final String LIMITED_AREA = "广东";

    /**
     * 是否从订单过来
     */
    private static boolean isUnpaidList;

    /**
     * 设置地址id
     *
     * @param ADDID 地址id
     * @param isUnpaidList 是否从订单过来
     */
    public static void setADDID(String ADDID, boolean isUnpaidList) {
        // Both values are replaced together, so a later call always overwrites the unpaid flag as
        // well.
        AddressUtil.ADDID = ADDID;
        AddressUtil.isUnpaidList = isUnpaidList;
    }

    /**
     * 获取地址id
     *
     * @return 地址id
     */
    public static String getADDID() {
        // Null until setADDID has been called once.
        return ADDID;
    }

    /**
     * @return 是否从订单过来
     */
    public static boolean isUnpaidList() {
        return isUnpaidList;
    }

    /**
     * 工具类不用创建对象
     */
    private AddressUtil() {
    }

}
