package com.wellebex.core.adapter;

/**
 * 为列表的行创建ViewHolder
 *
 * @param <ItemDataType> 行数据类型
 */
public interface ViewHolderCreator<ItemDataType> {

    ViewHolderBase<ItemDataType> createViewHolder(int position);
}
