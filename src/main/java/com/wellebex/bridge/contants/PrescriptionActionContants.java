/*
 * Lists the prescription module's jump actions: entry, unpaid list, history, item detail and an
 * album view for image-based prescriptions. Each constant's action string is built once from the
 * package name, "prescription", "a" plus the version and the class name, and callers read it
 * through val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * 模块跳转Action定义
 * 
 * 
 */
public enum PrescriptionActionContants {

    /**
     * 模块跳转Action值定义
     */
    // 电子处方
    ACTION_PRESCRIPTION_ENTRY_A1(1, "PrescriptionEntryActivity"),
    // 处方单列表
    ACTION_PRESCRIPTION_LIST_A1(1, "PrescriptionUnpaidListActivity"),
    // 电子处方历史列表
    ACTION_PRESCRIPTION_HISTORY_A1(1, "PrescriptionListActivity"),
    // 处方单详情
    ACTION_PRESCRIPTION_ITEM_DETAIL_A1(1, "PrescriptionItemDetailActivity"),
    // 处方单详情针对图片URL类型单子仿相册显示大图模式
    ACTION_PRESCRIPTION_ALBUM_A1(1, "PrescriptionAlbumActivity");
    /**
     * Module segment for all five prescription actions.
     */
    private static final String MODULE_NAME = "prescription";
    /**
     * Only the constructor writes this.
     */
    private String actionName;

    /**
     * 枚举类型：跳转信息数据
     * 
     * @param actionMainVersion
     *            Action版本
     * @param className
     *            模块名称Activity名
     */
    private PrescriptionActionContants(int actionMainVersion, String className) {
        // The class name is taken from the argument, not the constant name.
        // ACTION_PRESCRIPTION_LIST_A1 gives P.prescription.a1.PrescriptionUnpaidListActivity,
        // while ACTION_PRESCRIPTION_HISTORY_A1 gives P.prescription.a1.PrescriptionListActivity,
        // for package name P.
        this.actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME).append(".")
                .append("a").append(actionMainVersion)
                .append(".").append(className).toString();
    }

    
    /**
     * 
     * @return action值
     */
    public String val() {
        // Returns the precomputed string.
        return this.actionName;
    }
}
