/*
 * A ListView with one row per month of the allowed range, each built fresh by MonthAdapter as a
 * title plus four to six week rows of CalendarCellView. init must run first: it fixes the range,
 * clears the selection, resets the mode and rebuilds the month list. It returns a
 * FluentInitializer that sets the mode and a preselected date. A click on a selectable cell
 * reaches onCellClicked, which updates selectedDates for the mode, redraws and notifies the
 * listener.
 */
package com.wellebex.hospitalized.a1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.hospitalized.a1.listener.CalendarCellDecorator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 按月纵向排列的日历，[minDate, maxDate) 之间的日期可选
 */
public class CalendarPickerView extends ListView {

    /**
     * 选择模式：单选、多选、区间
     */
    public enum SelectionMode {
        SINGLE, MULTIPLE, RANGE
    }

    /**
     * 日期选中/取消回调
     */
    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    /**
     * One Calendar per month, each on the 1st at midnight, from minDate's month through the month
     * of the day before maxDate.
     */
    private final List<Calendar> months = new ArrayList<>();
    /**
     * 选中的日期，按选中先后排列
     */
    private final List<Date> selectedDates = new ArrayList<>();
    /**
     * Created at field initialization, so it already exists when the constructors call setAdapter.
     */
    private final MonthAdapter adapter = new MonthAdapter();
    private Calendar minCal;
    private Calendar maxCal;
    /**
     * init resets this to SINGLE, so inMode has to be called after init.
     */
    private SelectionMode selectionMode = SelectionMode.SINGLE;
    private List<CalendarCellDecorator> decorators;
    private OnDateSelectedListener dateListener;

    public CalendarPickerView(Context context) {
        super(context);
        setAdapter(adapter);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    /**
     * 设置可选的日期范围 [minDate, maxDate)，清除已选日期
     */
    public FluentInitializer init(Date minDate, Date maxDate) {
        // Equal dates are rejected because before is strict. The check uses raw times, so two
        // times on the same day pass, but after truncation minCal equals maxCal and no day is
        // selectable.
        if (minDate == null || maxDate == null || !minDate.before(maxDate)) {
            throw new IllegalArgumentException("minDate must be before maxDate");
        }
        minCal = dayStart(minDate);
        maxCal = dayStart(maxDate);
        selectedDates.clear();
        selectionMode = SelectionMode.SINGLE;
        months.clear();
        Calendar month = (Calendar) minCal.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        Calendar lastDay = (Calendar) maxCal.clone();
        // maxDate is exclusive, so the last listed month is that of the day before it. Example:
        // min on a month's 15th and max on the 1st two months later gives two months.
        lastDay.add(Calendar.DAY_OF_MONTH, -1);
        // !after keeps a month whose 1st is exactly lastDay.
        while (!month.after(lastDay)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        adapter.notifyDataSetChanged();
        return new FluentInitializer();
    }

    public class FluentInitializer {
        public FluentInitializer inMode(SelectionMode mode) {
            selectionMode = mode;
            adapter.notifyDataSetChanged();
            return this;
        }

        /**
         * 预先选中某天并滚动到该月
         */
        public FluentInitializer withSelectedDate(Date selectedDate) {
            // Dates outside the range are ignored silently; dayStart makes the time of day
            // irrelevant.
            if (selectedDate != null && isSelectable(dayStart(selectedDate))) {
                selectedDates.add(dayStart(selectedDate).getTime());
                scrollToMonth(selectedDate);
                adapter.notifyDataSetChanged();
            }
            return this;
        }
    }

    public void setDecorators(List<CalendarCellDecorator> decorators) {
        this.decorators = decorators;
        adapter.notifyDataSetChanged();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateListener = listener;
    }

    /**
     * 最近一次选中的日期，没有为null
     */
    public Date getSelectedDate() {
        // New dates are appended, so the last element is the newest; in RANGE mode that is the
        // range end.
        return selectedDates.isEmpty() ? null : selectedDates.get(selectedDates.size() - 1);
    }

    public List<Date> getSelectedDates() {
        // Returns a copy, so callers cannot change the internal list.
        return new ArrayList<>(selectedDates);
    }

    private void scrollToMonth(Date date) {
        Calendar cal = dayStart(date);
        for (int i = 0; i < months.size(); i++) {
            Calendar month = months.get(i);
            // The month is matched by year and month; if none matches, the scroll position is left
            // unchanged.
            if (month.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && month.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) {
                setSelection(i);
                break;
            }
        }
    }

    private boolean isSelectable(Calendar day) {
        // Returns false before init, while minCal is still null. The lower bound is inclusive and
        // the upper bound exclusive, both compared at midnight.
        return minCal != null && !day.before(minCal) && day.before(maxCal);
    }

    private void onCellClicked(Date date) {
        // contains compares Date millis; this works because cell dates and stored dates are both
        // midnight from dayStart.
        boolean wasSelected = selectedDates.contains(date);
        if (selectionMode == SelectionMode.MULTIPLE) {
            if (wasSelected) {
                selectedDates.remove(date);
            } else {
                selectedDates.add(date);
            }
        } else if (selectionMode == SelectionMode.RANGE && selectedDates.size() == 1 && selectedDates.get(0).before(date)) {
            selectedDates.add(date);
        } else {
            // In SINGLE mode, and for a restarted range, the clicked day replaces the selection;
            // clicking the held day keeps it selected.
            selectedDates.clear();
            selectedDates.add(date);
        }
        adapter.notifyDataSetChanged();
        if (dateListener != null) {
            // Only MULTIPLE mode ever reports an unselect; every other click, including one on an
            // already selected day, reports onDateSelected.
            if (selectionMode == SelectionMode.MULTIPLE && wasSelected) {
                dateListener.onDateUnselected(date);
            } else {
                dateListener.onDateSelected(date);
            }
        }
    }

    /**
     * Truncates to midnight in the default time zone, as used by Calendar.getInstance.
     */
    private static Calendar dayStart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    private int dp(int value) {
        // Converts dp to pixels, truncating the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class MonthAdapter extends BaseAdapter {
        private final SimpleDateFormat titleFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout monthView = new LinearLayout(context);
            monthView.setOrientation(LinearLayout.VERTICAL);
            Calendar month = months.get(position);

            TextView titleTV = new TextView(context);
            titleTV.setGravity(Gravity.CENTER);
            titleTV.setPadding(0, dp(8), 0, dp(8));
            titleTV.setText(titleFormat.format(month.getTime()));
            monthView.addView(titleTV);

            Calendar today = dayStart(new Date());
            Calendar day = (Calendar) month.clone();
            // Steps back to the first column's day. Example: if the 1st is a Wednesday (4) and
            // weeks start on Sunday (1), the offset is 3. If the 1st is a Sunday and weeks start
            // on Monday (2), -1 + 7 gives 6.
            int offset = day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek();
            if (offset < 0) {
                offset += 7;
            }
            day.add(Calendar.DAY_OF_MONTH, -offset);
            for (int week = 0; week < 6; week++) {
                LinearLayout weekRow = new LinearLayout(context);
                weekRow.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < 7; i++) {
                    final Date date = day.getTime();
                    // Leading and trailing days from neighboring months are drawn invisible and
                    // are never selectable or shown as selected.
                    boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
                    final boolean selectable = inMonth && isSelectable(day);
                    CalendarCellView cell = new CalendarCellView(context);
                    cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                    cell.setCurrentMonth(inMonth);
                    cell.setSelectable(selectable);
                    cell.setToday(day.equals(today));
                    cell.setSelected(inMonth && selectedDates.contains(date));
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // selectable is captured when the cell is built; clicks on other cells
                            // do nothing.
                            if (selectable) {
                                onCellClicked(date);
                            }
                        }
                    });
                    // Decorators run after all the state setters, so refreshState does not
                    // overwrite their changes during this build.
                    if (decorators != null) {
                        for (CalendarCellDecorator decorator : decorators) {
                            decorator.decorate(cell, date);
                        }
                    }
                    // Width 0 with weight 1 splits each row into seven equal columns, each 40dp
                    // high.
                    weekRow.addView(cell, new LinearLayout.LayoutParams(0, dp(40), 1));
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
                monthView.addView(weekRow);
                // From the fourth row on, drawing stops once day has left the month. Example: a
                // 28-day month that starts in the first column breaks after row 4, because day is
                // then the next month's 1st.
                if (day.get(Calendar.MONTH) != month.get(Calendar.MONTH) && week >= 3) {
                    break;
                }
            }
            return monthView;
        }
    }
}
