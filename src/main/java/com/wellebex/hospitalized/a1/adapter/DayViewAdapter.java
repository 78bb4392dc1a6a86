package com.wellebex.hospitalized.a1.adapter;

import com.wellebex.hospitalized.a1.view.CalendarCellView;

/**
 * Gives the view adapter a chance to perform extra processing on the views each cell before its displayed
 * on the screen. Warning: only modify the cell view, if you would like to change the view that is doing the drawing.
 */
public interface DayViewAdapter {

	/**
	 * Called once per cell before it is shown; implementations should change only the cell view
	 * passed in.
	 */
	public void makeCellView(CalendarCellView parent);

}
