/*
 * Supplies day-of-month values for a wheel, from 1 up to the number of days in the given year and
 * month, each rendered through the inherited numeric format. Call refreshAdapter again whenever
 * the year or month changes so that the range is recomputed.
 */
package com.wellebex.bridge.widget.multiWheelDialog.adapter;

import android.content.Context;

import java.util.Calendar;

public class DateWheelAdapter extends NumericWheelAdapter {
    private int currentYear;
    private int currentMonth;
    private Calendar calendar = Calendar.getInstance();

    public DateWheelAdapter(Context context, int year, int month, String format) {
        super(context, format);
        refreshAdapter(year, month);
    }


    public void refreshAdapter(int year, int month) {
        this.currentYear = year;
        this.currentMonth = month;
        // The month is Calendar's zero-based month, so 1 means the second month. Pinning the day
        // to 1 makes getActualMaximum report that month's length, which is 29 for the second month
        // of a leap year.
        calendar.set(currentYear, currentMonth, 1);
        minValue = 1;
        maxValue = calendar.getActualMaximum(Calendar.DATE);

        // Tells the wheel that its item count changed so it rebuilds its items.
        notifyDataInvalidatedEvent();
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            calendar.set(currentYear, currentMonth, value);
            return String.format(format, value);
        }
        return "";
    }

}
