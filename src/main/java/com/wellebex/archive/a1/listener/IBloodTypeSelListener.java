package com.wellebex.archive.a1.listener;

/**
 * 血型点击选中监听事件
 */
public interface IBloodTypeSelListener {
    /**
     * 血型点击函数
     *
     * @param bloodType 选中血型
     */
    void onSelected(String bloodType);
}
