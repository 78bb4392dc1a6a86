/*
 * Base for the image picker's RecyclerView adapters. It keeps the context, a LayoutInflater built
 * from that context, the item list and a click callback for subclasses to use. The item count is
 * the list size, so subclasses bind each row by its position in list.
 */
package com.wellebex.imageselect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.wellebex.imageselect.core.AnimateFirstDisplayListener;
import com.wellebex.imageselect.listener.OnRecyclerViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器基类：数据、Inflater、点击回调和图片显示监听
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> list;
    protected OnRecyclerViewClickListener mOnClickListener;
    protected AnimateFirstDisplayListener displayListener;

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.list = list == null ? new ArrayList<T>() : list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnClickListener(OnRecyclerViewClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
