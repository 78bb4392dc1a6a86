/*
 * Date picker dialog with three wheels for year, month and day, built on MultiWheelDialog with
 * three wheel slots. A year-month-day string, or null for today, is turned by initCurrentDatas
 * into zero-based wheel positions; setAdapters builds the three adapters and initWheelView binds
 * them and registers this class as the change listener. onChanged keeps the year, month and day
 * state in step with the wheels, rebuilding the day adapter and capping the day when the year or
 * month moves. getDate formats that state back into a zero-padded date string.
 */
package com.wellebex.bridge.widget.multiWheelDialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.bridge.widget.multiWheelDialog.adapter.DateWheelAdapter;
import com.wellebex.bridge.widget.multiWheelDialog.adapter.NumericWheelAdapter;
import com.wellebex.bridge.widget.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;
import com.wellebex.bridge.widget.multiWheelDialog.listener.IWheelDialogSelectListener;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.WheelVerticalView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateWheelDialog extends MultiWheelDialog<String> implements
		OnWheelChangedListener {

	/** 年的最小值 */
	private static int START_YEAR = 1900;
	/** 年的最大值 */
	private static int END_YEAR = 2100;

	/**
	 * Absolute year such as 2024, unlike the index fields below, which are zero-based wheel
	 * positions.
	 */
	private int currentYear;
	private NumericWheelAdapter yearAdapter;
	private NumericWheelAdapter monthAdapter;
	private DateWheelAdapter dateAdapter;
	/**
	 * Offset from START_YEAR, so the year 2024 is index 124.
	 */
	private int currentYearIndex;
	/**
	 * Zero-based month, matching Calendar.MONTH: January is 0 and December is 11.
	 */
	private int currentMonthIndex;
	private int currentDayIndex;

	/**
	 * With year 2024, month 3 and day 7 this gives 2024-03-07.
	 */
	private String dateFormat = "%d-%02d-%02d";

	private String selectedDate;

	/**
	 * Passes null input data and a count of three wheels to the base; the date string is only
	 * stored here and is parsed later, in setAdapters or show.
	 */
	public DateWheelDialog(Context context,String selectDate,IWheelDialogSelectListener listener,String mCode) {
		super(context, null, listener,3,mCode);
		selectedDate = selectDate;
	}

	@Override
	public void setContentView(int resId) {
		// Ignores resId and always loads the date layout, so the base onCreate call to
		// setContentView ends up here.
		super.setContentView(R.layout.wellebex_dialog_date_wheel);
	}

	@Override
	protected void initWheelView() {
		// Replaces the base binding: fresh adapters are built on each call and wheel positions
		// come from the current index fields, not the base input array.
		if (wheelsContainer != null) {
			// setAdapters also parses the date, so the current indices are set before
			// setCurrentItem below uses them.
			List<MultiWheelBaseAdapter<String>> adapterList = setAdapters();
			int wheelVerticalViewWidth = (int) getContext().getResources()
					.getDimension(R.dimen.wellebex_dimen_dialog_date_wheelViewWidth);
			// 初始化多个滚轮
			for (int i = 0; i < wheelsContainer.getChildCount(); i++) {

				final int index = i;
				MultiWheelBaseAdapter<String> adapter = adapterList.get(index);

				View wheelView = wheelsContainer.getChildAt(index);
				if (wheelView instanceof WheelVerticalView) {
					final WheelVerticalView multiDialogWheel = (WheelVerticalView) wheelView;
					multiDialogWheel.setMinimumWidth(wheelVerticalViewWidth);
					multiDialogWheel.setSelectionDivider(null);
					// The tag stores the wheel position; onChanged reads it back as an int to tell
					// which wheel moved.
					multiDialogWheel.setTag(i);
					multiDialogWheel.setViewAdapter(adapter);
					multiDialogWheel.setVisibleItems(5);
					switch (index){
					case 0:
						multiDialogWheel.setCurrentItem(currentYearIndex);
						break;
					case 1:
						multiDialogWheel.setCurrentItem(currentMonthIndex);
						break;
					case 2:
						multiDialogWheel.setCurrentItem(currentDayIndex);
						break;
					default:
						break;
					}
					multiDialogWheel.addChangingListener(this);
				}
			}
		}
	}

	/**
	 * 设置年、月和日的滚轮
	 */
	@NonNull
	private List<MultiWheelBaseAdapter<String>> setAdapters() {

		List<MultiWheelBaseAdapter<String>> adapterList = new ArrayList<MultiWheelBaseAdapter<String>>();
		// 年滚轮
		yearAdapter = new NumericWheelAdapter(getContext(), START_YEAR, END_YEAR,
				"%d年");
		adapterList.add(yearAdapter);

		// 月滚轮
		monthAdapter = new NumericWheelAdapter(getContext(), 1, 12, "%02d月");
		adapterList.add(monthAdapter);
		// Must run after the month adapter and before the day adapter, which is sized from
		// currentYear and currentMonthIndex.
		initCurrentDatas();
		// 日滚轮
		dateAdapter = new DateWheelAdapter(getContext(), currentYear,
				currentMonthIndex, "%02d日");
		adapterList.add(dateAdapter);
		// Also hands the list to the base class.
		setAdapterList(adapterList);
		return adapterList;
	}
	
	/**
	 * 获取当前日期,并初始化字段
	 */
	private void initCurrentDatas(){
		if(selectedDate == null){
			initCurrentDateUserCurrentTime();
		}else{
			String[] dateArray = selectedDate.split("-");
			// Fewer than three dash-separated parts falls back to today; for 1990-05-20 the year
			// index becomes 90, the month index 4 and the day index 19, with no range check and no
			// catch if parseInt fails.
			if(dateArray.length<3){
				initCurrentDateUserCurrentTime();
			}else{
				currentYear = Integer.parseInt(dateArray[0]);
				currentYearIndex = currentYear - START_YEAR;
				currentMonthIndex = Integer.parseInt(dateArray[1])-1;
				currentDayIndex = Integer.parseInt(dateArray[2])-1;
			}
		}
	}

	private void initCurrentDateUserCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentYearIndex = currentYear - START_YEAR;
		// Calendar.MONTH is already zero-based, while Calendar.DATE starts at 1, hence the minus
		// one for the day.
		currentMonthIndex = calendar.get(Calendar.MONTH);
		currentDayIndex = calendar.get(Calendar.DATE) - 1;
	}

	/**
	 * Caps the day index at the month's last day: going from 31 March (index 30) to April gives an
	 * actual maximum of 30, so the index becomes 29; clear() drops time fields so only year, month
	 * and day 1 count.
	 */
	private void clampDayIndex() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(currentYear, currentMonthIndex, 1);
		currentDayIndex = Math.min(currentDayIndex, calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
	}

	// 根据滑动刷新适配器数据
	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		// 刷新日适配器的日期
		int type = (int) wheel.getTag();
		switch (type) {
		case 0:// 刷新月适配器和当前月份的天适配器的天信息
			currentYearIndex = newValue;
			currentYear = currentYearIndex + START_YEAR;
			// The number of days depends on both year, for leap Februaries, and month, so the day
			// adapter is rebuilt before the day is clamped.
			dateAdapter.refreshAdapter(currentYear, currentMonthIndex);
			clampDayIndex();
			break;
		case 1:// 刷新当前月份的天适配器的天信息
			currentMonthIndex = newValue;
			dateAdapter.refreshAdapter(currentYear, currentMonthIndex);
			clampDayIndex();
			break;
		case 2:
			currentDayIndex = newValue;
			break;
		default:
			break;
		}
	}

	@Override
	protected int getWheelVerticalViewWidth() {
		// Wheels size to their content instead of taking an equal share of the screen width;
		// initWheelView then gives each a minimum width from a dimension resource.
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}
	
	public String getDate(){
		// Turns the zero-based month and day indices back into calendar numbers.
		return String.format(dateFormat, currentYear,currentMonthIndex+1,currentDayIndex+1);
	}
	
	public void show(String selectedTime){
		this.selectedDate = selectedTime;
		initCurrentDatas();
		// Before the first show the container is still null, so this does nothing and the base
		// onCreate, reached through super.show, binds the wheels; on later shows it rebinds them
		// to the new date.
		initWheelView();
		super.show();
	}
}
