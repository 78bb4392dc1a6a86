/*
 * A centered TextView day cell with three flags plus the view's own selected state. Every setter
 * stores its value and then recomputes the text and background colors. The cell therefore always
 * reflects the latest flags, whatever order the setters are called in.
 */
package com.wellebex.hospitalized.a1.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 日历中的一天：是否可选、是否本月、是否今天、是否选中，状态改变时刷新文字颜色和背景
 */
public class CalendarCellView extends TextView {
    private static final int COLOR_SELECTED_BG = 0xFF2DBE60;

    private boolean selectable;
    private boolean currentMonth;
    private boolean today;

    public CalendarCellView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        refreshState();
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
        refreshState();
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
        refreshState();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refreshState();
    }

    private void refreshState() {
        // Priority order: a day outside the month is fully transparent even if it is selected or
        // today. A selected day has white text on the selected-background color. Otherwise the
        // text is light gray when the day is not selectable, the selected color for today, and
        // black for other days. Example: a selectable, unselected today gets colored text on a
        // clear background.
        if (!currentMonth) {
            setTextColor(Color.TRANSPARENT);
            setBackgroundColor(Color.TRANSPARENT);
        } else if (isSelected()) {
            setTextColor(Color.WHITE);
            setBackgroundColor(COLOR_SELECTED_BG);
        } else {
            setTextColor(selectable ? (today ? COLOR_SELECTED_BG : Color.BLACK) : Color.LTGRAY);
            setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
