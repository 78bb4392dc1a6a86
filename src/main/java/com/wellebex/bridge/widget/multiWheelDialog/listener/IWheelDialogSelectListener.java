package com.wellebex.bridge.widget.multiWheelDialog.listener;

/**
 * 多列Wheel选中结果通知
 */
public interface IWheelDialogSelectListener {
    /**
     * 确定结果回调
     *
     * @param selectDataStr 选中数据
     * @param value         各列的选择结果,格式string[]{list0selected,2selected,list3selected,...}
     * @return ture :不关闭dialog, false 关闭dialog
     */
    boolean onConfirmed(String selectDataStr, String[] value);
}
