/*
 * Callbacks reporting a picked date string or the popup's dismissal.
 */
package com.wellebex.hospitalized.a1.listener;

public interface ICalendarSelectDate {
	public void dismissPopSetDate();
	public void selectDate(String date);
}
