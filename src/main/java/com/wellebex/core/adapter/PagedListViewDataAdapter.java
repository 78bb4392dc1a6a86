/*
 * Adapter that reads its rows straight from a shared ListPageInfo, so after a notify the list
 * shows whatever pages that object has loaded. With no page info set it reports zero rows.
 */
package com.wellebex.core.adapter;

/**
 * 显示分页数据(ListPageInfo)的适配器
 *
 * @param <ItemDataType> 行数据类型
 */
public class PagedListViewDataAdapter<ItemDataType> extends ListViewDataAdapterBase<ItemDataType> {

    protected ListPageInfo<ItemDataType> mListPageInfo;

    public void setListPageInfo(ListPageInfo<ItemDataType> listPageInfo) {
        mListPageInfo = listPageInfo;
    }

    public ListPageInfo<ItemDataType> getListPageInfo() {
        return mListPageInfo;
    }

    /**
     * 清空分页数据并刷新
     */
    public void clearListWithNotify() {
        // Clearing resets the page info's data, page number and count but not its busy flag, and
        // the notify is sent even when no page info is set.
        if (mListPageInfo != null) {
            mListPageInfo.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListPageInfo == null ? 0 : mListPageInfo.getListLength();
    }

    @Override
    public ItemDataType getItem(int position) {
        if (mListPageInfo == null || position < 0 || position >= mListPageInfo.getListLength()) {
            return null;
        }
        return mListPageInfo.getItem(position);
    }
}
