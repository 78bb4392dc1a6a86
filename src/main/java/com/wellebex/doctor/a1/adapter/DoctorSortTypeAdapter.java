/*
 * Draws each sort option as a row showing its sort name. The row at selPosition gets the primary
 * text color and a visible check icon, and every other row gets the dark text color with the icon
 * gone. The adapter is built with resource id 0 and no items, so callers add the options
 * afterwards and move the highlight with setSelPosition.
 */
package com.wellebex.doctor.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.doctor.a1.contants.DoctorContants;

/**
 * 医生排序方式下拉列表适配器；选中行显示主题色和勾选图标
 */
public class DoctorSortTypeAdapter extends ArrayAdapter<DoctorContants.DocSortType> {
	/**
	 * 默认选中第一项（综合排序）
	 */
	private int selPosition = 0;

	public DoctorSortTypeAdapter(Context context) {
		super(context, 0);
	}

	public void setSelPosition(int selPosition) {
		this.selPosition = selPosition;
		// Redrawing is needed so the old row loses its highlight at once, not only when it is next
		// rebound.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled and a reused row carries its ViewHolder in the tag, so color and icon
		// visibility are set on every call; otherwise a recycled row would keep another row's
		// highlight.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.wellebex_item_sorttype_list_a1, null);
			holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
			holder.selIcon = (ImageView) convertView.findViewById(R.id.selIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTV.setText(getItem(position).getSortName());
		int selColor = parent.getContext().getResources().getColor(R.color.wellebex_app_color_87_black);
		if (selPosition == position) {
			selColor = parent.getContext().getResources().getColor(R.color.wellebex_app_color_primary);
		}
		holder.nameTV.setTextColor(selColor);
		holder.selIcon.setVisibility(selPosition == position ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private class ViewHolder {
		public TextView nameTV;
		public ImageView selIcon;
	}
}
