/*
 * Holds constants shared by the archive screens: a no-card request code, record-type codes, bundle
 * and intent keys for editing height and weight, and the matching edit types and result codes. It
 * also holds the codes ArchiveRecordDetailFragment uses to choose which follow-up screen a bottom
 * button opens.
 */
package com.wellebex.archive.a1.contants;

/**
 * a1 档案类常量
 */
public class ArchiveContants {

    /**
     * 无卡就诊码
     */
    public static final String REQUEST_PAT_NOCARD_CODE = "400901003";

    /**
     * 病历类型：住院、在线问诊、门诊
     */
    public static final int MED_TYPE_HOS = 1;
    public static final int MED_TYPE_DIAG_ONLINE = 2;
    public static final int MED_TYPE_CLINIC = 0;

    /**
     * bundle中传递的height
     */
    public static final String BUNDLE_DATA_HEIGHT = "height";

    /**
     * bundle中传递的weight
     */
    public static final String BUNDLE_DATA_WEIGHT = "weight";

    /**
     * 更新身高的值
     */
    public static final int MODIFY_TYPE_HEIGHT = 1;

    /**
     * Pairs with MODIFY_TYPE_HEIGHT as the value carried under the MODIFY_TYPE key.
     */
    public static final int MODIFY_TYPE_WEIGHT = 2;


    /**
     * intent中传递的编辑值类型
     */
    public static final String MODIFY_TYPE = "modifyType";

    /**
     * 返回身高值code
     */
    public static final int RESULT_CODE_HEIGHT = 1;

    /**
     * Pairs with RESULT_CODE_HEIGHT, so a receiver can tell a returned weight from a returned
     * height.
     */
    public static final int RESULT_CODE_WEIGHT = 2;


    /**
     * 记录类详情底部按钮展示方式
     */
    public static final int MED_DETAIL_BOTTOM_TYPE_NULL = 0;//清空
    /**
     * ArchiveRecordDetailFragment.openNewActivity switches on these codes, and 0 matches no case
     * there, so passing it opens nothing.
     */
    public static final int MED_DETAIL_BOTTOM_TYPE_CF = 1;//显示处方按钮
    public static final int MED_DETAIL_BOTTOM_TYPE_JC = 2;//显示检查按钮
    public static final int MED_DETAIL_BOTTOM_TYPE_JY = 3;//显示检验按钮


}
