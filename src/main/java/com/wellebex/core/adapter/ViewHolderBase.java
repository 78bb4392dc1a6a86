package com.wellebex.core.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 列表一行的视图:createView创建该行的view,showData把第position项数据显示到view上
 *
 * @param <ItemDataType> 行数据类型
 */
public abstract class ViewHolderBase<ItemDataType> {

    /**
     * 创建该行的view
     */
    public abstract View createView(LayoutInflater layoutInflater);

    /**
     * 显示第position项数据
     */
    public abstract void showData(int position, ItemDataType itemData, View convertView);
}
