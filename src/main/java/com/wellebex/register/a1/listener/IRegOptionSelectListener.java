package com.wellebex.register.a1.listener;

import com.wellebex.abs.param.BaseJSONObject;

/**
 * 选项卡选择后监听器
 */
public interface IRegOptionSelectListener {

    /**
     * 选项卡选择后
     * @param jsonObject 一条选项的数据
     */
    void onSelected(BaseJSONObject jsonObject);
}
