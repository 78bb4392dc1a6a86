/*
 * Adapter backed by one list that it owns. Refreshing, appending and clearing change that list's
 * contents in place and then notify the list view, so a reference taken from getDataList stays
 * current.
 */
package com.wellebex.core.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有一个数据列表的适配器;getDataList返回的列表对象始终是同一个,刷新时只替换其内容
 *
 * @param <ItemDataType> 行数据类型
 */
public class ListViewDataAdapter<ItemDataType> extends ListViewDataAdapterBase<ItemDataType> {

    protected final ArrayList<ItemDataType> mItemDataList = new ArrayList<ItemDataType>();

    public ArrayList<ItemDataType> getDataList() {
        return mItemDataList;
    }

    /**
     * 用dataList的内容替换当前数据并刷新;null视为空列表
     */
    public void refreshDataList(List<? extends ItemDataType> dataList) {
        // The input is copied before the clear, so passing getDataList itself refreshes with its
        // own items instead of leaving the list empty.
        List<ItemDataType> copy = dataList == null ? new ArrayList<ItemDataType>()
                : new ArrayList<ItemDataType>(dataList);
        mItemDataList.clear();
        mItemDataList.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加数据并刷新
     */
    public void addDataList(List<? extends ItemDataType> dataList) {
        // Null or empty input leaves the list unchanged and sends no notification.
        if (dataList != null && !dataList.isEmpty()) {
            mItemDataList.addAll(new ArrayList<ItemDataType>(dataList));
            notifyDataSetChanged();
        }
    }

    /**
     * 清空数据并刷新
     */
    public void clearList() {
        mItemDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItemDataList.size();
    }

    @Override
    public ItemDataType getItem(int position) {
        // An out-of-range position gives null rather than an exception.
        if (position >= 0 && position < mItemDataList.size()) {
            return mItemDataList.get(position);
        }
        return null;
    }
}
