/*
 * List adapter for CityRes rows that highlights one selected city. Each row shows the trimmed city
 * name. The row whose position equals selPosition gets the primary color and a visible select
 * icon, and every other row gets the default text color with the icon hidden.
 */
package com.wellebex.hosinfo.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.hospital.CityRes;

public class CityAdapter extends ArrayAdapter<CityRes> {
	/**
	 * A value of -1 means no row is selected, since no list position matches it.
	 */
	private int selPosition=-1;

	public CityAdapter(Context context) {
		super(context, 0);
	}
	
	/**
	 * Redraws the list so that both the previously selected row and the newly selected row update.
	 */
	public void setSelPosition(int selPosition) {
		this.selPosition = selPosition;
		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: a new view is inflated only when none is passed in, and its
		// ViewHolder is kept in the view tag for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.wellebex_item_sorttype_list_a1, null);
			holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
			holder.selIcon=(ImageView)convertView.findViewById(R.id.selIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CityRes res=getItem(position);
		String name = res.getCityName();
		// A null name is set as null text instead of being trimmed.
		holder.nameTV.setText(name == null ? null : name.trim());
		int sel_color=parent.getContext().getResources().getColor(R.color.wellebex_app_color_87_black);
		if (selPosition == position) {
			sel_color=parent.getContext().getResources().getColor(R.color.wellebex_app_color_primary);
		}
		holder.nameTV.setTextColor(sel_color);
		holder.selIcon.setVisibility(selPosition == position?View.VISIBLE:View.GONE);
		return convertView;
	}



	private class ViewHolder {
		public TextView nameTV;
		public ImageView selIcon;
	}

}
