/*
 * Callback for a tapped coupon item, passing the item view plus a text view, a layout and a dash
 * view from it.
 */
package com.wellebex.bridge.listener;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.bridge.view.DashView;

public interface ICouponSelectListener {
	/**
	 * @param itemView  发生点击时间的item的view
	 */
	void onSelected(View itemView, TextView TempLeftTV, LinearLayout TempLeftLL, DashView TempDashView);
}
