/*
 * Supplies province, city or area names to a wheel picker from a generic list, reading the name
 * from whichever of the three response types each element is. The count, text and data lookups all
 * guard against a missing list or an index past the end, so the wheel can ask for any index
 * without an exception. refreshAdapter swaps in a new list and tells the wheel to redraw.
 */
package com.wellebex.patient.a1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.user.RecvAreaRes;
import com.wellebex.netbus.a1.response.user.RecvCityRes;
import com.wellebex.netbus.a1.response.user.RecvProvinceRes;
import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

/**
 * @Title: 用于城市选择器数据适配
 */
public class AreaAdapter<T> extends AbstractWheelTextAdapter {
	
	private List<T> areaDatas;
	
	/**
	 * Constructor
	 */
	public AreaAdapter(Context context, List<T> datas) {
	    super(context, R.layout.threelink_picker_data_layout, 0);
		// Picks which view inside the picker row layout receives the name text.
		setItemTextResource(R.id.country_name);
		this.areaDatas = datas;
	}
	
	public void refreshAdapter(List<T> datas) {
		this.areaDatas = datas;
		// Replacing the field alone would not redraw; the invalidation event makes the wheel query
		// the count and texts again.
		this.notifyDataInvalidatedEvent();
	}

	/**
	 * 解决长度最多4个字
	 */
	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		CharSequence item = getItemText(index);
		// Names longer than four characters are drawn at a smaller size; the default size is
		// restored afterwards so later short names keep it.
		if (item.length() > 4) {
			setTextSize(13);
		}
		View view = super.getItem(index, cachedView, parent);
		setTextSize(DEFAULT_TEXT_SIZE);
		// The name is stored as the view's tag so it can be read back from the row view itself.
		view.setTag(item);
		return view;
	}
	
	@Override
	public int getItemsCount() {
		return Handler_Verify.isListTNull(areaDatas) ? 0 : areaDatas.size();
	}
	
	public T getItemData(int index) {
		// Returns null instead of throwing for a null list or an index at or past the end; for
		// example, a size of 3 with index 3 gives null.
		if (areaDatas != null && areaDatas.size() >index) {
			return areaDatas.get(index);
		}
		return null;
	}
	
	@Override
	public CharSequence getItemText(int index) {
		// Elements of any other type and indexes out of range both yield an empty name.
		String name = "";
		if ((!Handler_Verify.isListTNull(areaDatas)) && areaDatas.size() >index) {
			T o = areaDatas.get(index);
			if (o instanceof RecvProvinceRes) {
				name = ((RecvProvinceRes) o).getProvinceName();
			} else if (o instanceof RecvCityRes) {
				name = ((RecvCityRes) o).getCityName();
			} else if (o instanceof RecvAreaRes) {
				name = ((RecvAreaRes) o).getAreaName();
			}
		}
		return name;
	}
	
}
