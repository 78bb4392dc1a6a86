/*
 * Lets a caller restyle a calendar cell view for its date.
 */
package com.wellebex.hospitalized.a1.listener;

import com.wellebex.hospitalized.a1.view.CalendarCellView;

import java.util.Date;

public interface CalendarCellDecorator{
	void decorate(CalendarCellView cellView, Date date);
}
