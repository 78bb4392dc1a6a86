package com.wellebex.doctor.a1.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * 两级下拉选择监听：一级列表与二级列表的选中
 */
public interface IOnSpinnerItemSelectedListener {

	/**
	 * 一级列表选中
	 */
	void onItemSelected(AdapterView<?> parent, View view, int position, long id);

	/**
	 * 二级列表选中
	 */
	void onChildItemSelected(AdapterView<?> parent, View view, int position, long id);
}
