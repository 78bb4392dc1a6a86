/*
 * Base adapter that builds row views through a ViewHolderCreator and leaves data access to
 * subclasses through getItem. getView reuses a recycled view when its tag is a holder. Otherwise
 * it asks the creator for a holder, builds that holder's view and stores the holder as the view's
 * tag. Either way, the holder then shows the row's data on the view.
 */
package com.wellebex.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 用ViewHolderCreator创建各行视图的适配器:新行调用createView并以holder为tag,复用行直接显示新数据
 *
 * @param <ItemDataType> 行数据类型
 */
public abstract class ListViewDataAdapterBase<ItemDataType> extends BaseAdapter {

    protected ViewHolderCreator<ItemDataType> mViewHolderCreator;

    public void setViewHolderCreator(ViewHolderCreator<ItemDataType> viewHolderCreator) {
        mViewHolderCreator = viewHolderCreator;
    }

    @Override
    public abstract ItemDataType getItem(int position);

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the position, not the item, when the data
        // changes.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemDataType itemData = getItem(position);
        ViewHolderBase<ItemDataType> holder = null;
        if (convertView != null && convertView.getTag() instanceof ViewHolderBase<?>) {
            holder = (ViewHolderBase<ItemDataType>) convertView.getTag();
        } else {
            // mViewHolderCreator must be set before rows are drawn. A null holder, or a holder
            // that builds no view, leaves the row without data.
            holder = mViewHolderCreator.createViewHolder(position);
            if (holder != null) {
                convertView = holder.createView(LayoutInflater.from(parent.getContext()));
                if (convertView != null) {
                    convertView.setTag(holder);
                }
            }
        }
        if (holder != null && convertView != null) {
            holder.showData(position, itemData, convertView);
        }
        return convertView;
    }
}
