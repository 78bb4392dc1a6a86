/*
 * Adapts a list of sub-office names to rows whose inflated layout is itself a TextView showing one
 * name; the position doubles as the id.
 */
package com.wellebex.register.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;

import java.util.List;

/**
 * 下级科室名称列表适配器；直接显示传入的名称列表，列表内容变化后需调用notifyDataSetChanged
 */
public class RegOfficeSubListAdapter extends BaseAdapter {

	private List<String> officeNames;

	public RegOfficeSubListAdapter(List<String> officeNames) {
		this.officeNames = officeNames;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return officeNames == null ? 0 : officeNames.size();
	}

	@Override
	public Object getItem(int position) {
		return officeNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null root means layout params declared on the row's root element
			// are not applied.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_office_child_list_a1, null);
		}
		((TextView) convertView).setText(officeNames.get(position));
		return convertView;
	}
}
