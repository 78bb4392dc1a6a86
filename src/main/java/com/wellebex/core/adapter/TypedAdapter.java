package com.wellebex.core.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 有规则的数据适配器，支持多种视图类型。
 * 
 * @param <E>
 *            接收的Data源类型
 */
public abstract class TypedAdapter<E> extends BaseAdapter {
	private List<E> data;

	private boolean mIsBlockNotify;

	/**
	 * 创建一个无源数据的适配器。
	 * 
	 * @see TypedAdapter#getType(int)
	 * @see TypedAdapter#getTypeCount()
	 * @see TypedAdapter#getView(int, View, ViewGroup)
	 */
	public TypedAdapter() {
		super();
		// The list is never null, so later calls skip null checks on it.
		this.data = new ArrayList<>();
	}

	/**
	 * 使用指定list的副本作为原始数据。
	 * 
	 * @param data
	 *            指定的list作为原始数据
	 * @see TypedAdapter#getType(int)
	 * @see TypedAdapter#getTypeCount()
	 * @see TypedAdapter#getView(int, View, ViewGroup)
	 */
	public TypedAdapter(List<E> data) {
		super();
		if (data == null) {
			this.data = new ArrayList<>();
		} else {
			// Copies the list so later changes by the caller do not reach the adapter.
			this.data = new ArrayList<>(data);
		}
	}

	/**
	 * 添加数据
	 * 
	 * @param datum
	 */
	public void addData(E datum) {
		addData(datum, this.data.size());
	}

	/**
	 * 在指定的位置添加数据
	 * 
	 * @param datum
	 * @param position
	 */
	public void addData(E datum, int position) {
		// Null items are ignored, and position must be between 0 and size or add throws.
		if (datum != null) {
			this.data.add(position, datum);
			if (!mIsBlockNotify)
				notifyDataSetChanged();
		}
	}

	/**
	 * 添加数据集
	 * 
	 * @param data
	 */
	public boolean addAll(List<E> data) {
		// An empty or null list returns false and sends no notification.
		if (data != null && data.size() > 0 && this.data.addAll(data)) {
			if (!mIsBlockNotify)
				notifyDataSetChanged();
			return true;
		}
		return false;
	}

	/**
	 * 获取数据数量
	 */
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public E getItem(int position) {
		// Out-of-range positions give null rather than throwing.
		if (position >= 0 && position < data.size()) {
			return this.data.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change as items are added or removed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return getType(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int type = getType(position);
		// A recycled view is reused without being created again; getTypedViewValue must reset
		// every field it sets.
		if (convertView == null) {
			convertView = getTypedView(position, type, parent);
		}
		getTypedViewValue(parent, convertView, position, type);
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return getTypeCount();
	}

	/**
	 * 返回视图类型的数量
	 *
	 * @return
	 */
	protected abstract int getTypeCount();

	/**
	 * 判断当前数据是否有指定内容 返回跟equals的效果一样
	 * 
	 * @param datum
	 * @return
	 */
	public int indexOf(E datum) {
		// Returns -1 on an empty list as well as on a missing item.
		return (this.data != null && this.data.size() > 0) ? this.data.indexOf(datum) : -1;
	}

	/**
	 * 返回指定位置的视图类型
	 * 
	 * @param position
	 *            当前index
	 * @return 当前index的类型
	 */
	protected abstract int getType(int position);

	/**
	 * 创建指定类型的视图
	 * 
	 * @see #getView(int, View, ViewGroup) {@link #getType(int)}
	 * @param type
	 *            当前xml的类型
	 * @param parent
	 * @return
	 */
	protected abstract View getTypedView(int position, int type, ViewGroup parent);

	/**
	 * 为视图填充数据
	 * 
	 * @see #getView(int, View, ViewGroup) {@link #getType(int)}
	 * @param type
	 *            getType(int)
	 * @param view
	 *            当前xml的类型 必须是调用 {@link #getType(int)}的方法
	 */
	protected abstract void getTypedViewValue(ViewGroup parent, View view, int position, int type);

	/**
	 * 通知列表发生数据变化
	 */
	@Override
	public void notifyDataSetChanged() {
		// Any notify, including an explicit call, clears the block flag, so blocking lasts only
		// until the next notify.
		mIsBlockNotify = false;
		super.notifyDataSetChanged();
	}

	/**
	 * 注册数据集发生变化监听事件
	 */
	@Override
	public synchronized void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}

	/**
	 * 移除数据项
	 * 
	 * @param data
	 * @return
	 */
	public boolean removeData(E data) {
		if (this.data.remove(data)) {
			if (!mIsBlockNotify)
				notifyDataSetChanged();
			return true;
		}
		return false;
	}

	/**
	 * 根据位置移除数据项
	 * 
	 * @param position
	 * @return
	 */
	public E removeData(int position) {
		E dt = null;
		if (position > -1 && position < this.data.size()) {
			// The removed value can only be null if a null got in through the constructor copy,
			// and then no notification is sent.
			dt = this.data.remove(position);
			if (dt != null && !mIsBlockNotify)
				notifyDataSetChanged();
		}
		return dt;
	}

	/**
	 * 移除数据集数据项
	 * 
	 * @param datas
	 */
	public boolean removeData(List<E> datas) {
		if (datas != null && datas.size() > 0 && this.data.removeAll(datas)) {
			if (!mIsBlockNotify)
				notifyDataSetChanged();
			return true;
		}
		return false;
	}

	/**
	 * 重新设置数据
	 * 
	 * @param data
	 */
	public void resetData(List<E> data) {
		if (data != null) {
			this.data.clear();
			// An empty new list leaves addAll false, so this sends the notification for the clear.
			if (!addAll(data) && !mIsBlockNotify) {
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * 设置是否阻止数据集发生变化后的事件通知
	 * 
	 * @param block
	 */
	public void setBlockNotify(boolean block) {
		this.mIsBlockNotify = block;
		// Unblocking always notifies once to publish changes made while blocked.
		if (!block)
			notifyDataSetChanged();
	}

	/**
	 * 设置指定位置的数据对象
	 * 
	 * @param data
	 * @param position
	 * @return
	 */
	public E setData(E data, int position) {
		// A rejected call returns the argument, not a previous item, so the caller cannot tell it
		// was refused.
		if (data != null && position > -1 && position < this.data.size()) {
			E old = this.data.set(position, data);
			if (!mIsBlockNotify)
				notifyDataSetChanged();
			return old;
		}
		return data;
	}

}
