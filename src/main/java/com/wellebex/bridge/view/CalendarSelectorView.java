/*
 * Renders a Monday-first stack of month grids that covers a start date plus a number of days, and
 * lets the user toggle single days by tapping them. setCalendar parses the start date, stores the
 * enabled time window and builds one MonthInfo per month through getMonthInfo, which works out the
 * column of the 1st and how many rows the month needs. onMeasure adds up the same per-month
 * heights that drawDay walks through when painting, and touchDay repeats that walk to map a tap
 * back to a month, row and column. Selected days sit in selectedDays as DayInfo values, matched by
 * month label and day number.
 */
package com.wellebex.bridge.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wellebex.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CalendarSelectorView extends View {
    /**
     * Height of the header band: the week text height plus weekSpacing above and below, set in
     * initCompute.
     */
    private float weekHeight;
    /**
     * Height of each month title band: monthSpac plus the month text's baseline offset, so the
     * title baseline lands on the bottom edge of the band.
     */
    private float yearMonthHeight;
    private float dayHeight;
    /**
     * Height of one grid row, the day text height with lineSpac above and below; every row of
     * every month uses it, in measuring, drawing and hit testing alike.
     */
    private float oneHeight;

    /**
     * Shared by all text and divider drawing; its size and color are reset before each use because
     * they carry over from the previous call.
     */
    private Paint paint;
    private Paint bgPaint;

    //列宽  = 控件宽度 / 7
    private int columnWidth;
    /**
     * Column labels from Monday to Sunday, in the same order as the firstIndex columns from
     * getMonthInfo, where 0 is Monday.
     */
    private String[] WEEK_STR = new String[]{"一", "二", "三", "四", "五", "六", "日"};
    /**
     * weekSpacing and yearDaySpacing are set in initCompute; yearDaySpacing is the x position of
     * each month title.
     */
    private float lineSpac, weekSpacing, yearDaySpacing;//行间距

    /**
     * Inclusive millisecond bounds of the days that can be picked; days outside them use
     * enableTextColorDay and ignore taps.
     */
    private long enableStartTime, enableEndTime;
    /**
     * Months in display order; onMeasure, drawDay and touchDay must all walk this list the same
     * way for heights and taps to line up.
     */
    private List<MonthInfo> monthInfos = new ArrayList<>();
    private List<DayInfo> selectedDays = new ArrayList<>();
    private int dividerLineColor;
    private int textColorMonth;
    private float textSizeMonth;
    private float monthSpac;
    private int textColorWeek;
    private float textSizeWeek;
    private int textColorDay;
    private int enableTextColorDay;
    private float textSizeDay;
    private int selectTextColor;
    private int selectBg;
    private float selectRadius;
    private float dividerLine;
    private boolean isDrawWeek;

    public CalendarSelectorView(Context context) {
        this(context, null);
    }

    public CalendarSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The defaults given to the getters are raw pixel values, apart from the divider height,
        // which is converted from dp.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CalendarSelectorView, defStyleAttr, 0);
        dividerLineColor = ta.getColor(R.styleable.CalendarSelectorView_dividerLineColor, Color.BLACK);
        textColorMonth = ta.getColor(R.styleable.CalendarSelectorView_textColorMonth, Color.BLACK);
        textSizeMonth = ta.getDimension(R.styleable.CalendarSelectorView_textSizeMonth, 28);
        monthSpac = ta.getDimension(R.styleable.CalendarSelectorView_monthSpac, 20);
        textColorWeek = ta.getColor(R.styleable.CalendarSelectorView_textColorWeek, Color.BLACK);
        textSizeWeek = ta.getDimension(R.styleable.CalendarSelectorView_textSizeWeek, 70);
        textColorDay = ta.getColor(R.styleable.CalendarSelectorView_textColorDay, Color.GRAY);
        enableTextColorDay = ta.getColor(R.styleable.CalendarSelectorView_enableTextColorDay, Color.GRAY);
        textSizeDay = ta.getDimension(R.styleable.CalendarSelectorView_textSizeDay, 70);
        selectTextColor = ta.getColor(R.styleable.CalendarSelectorView_selectTextColor, Color.YELLOW);
        selectBg = ta.getColor(R.styleable.CalendarSelectorView_selectBg, Color.YELLOW);
        selectRadius = ta.getDimension(R.styleable.CalendarSelectorView_selectRadius, 20);
        lineSpac = ta.getDimension(R.styleable.CalendarSelectorView_lineSpac, 0);
        dividerLine = ta.getDimension(R.styleable.CalendarSelectorView_dividerLineHeight, toDipValue(0.5f));

        isDrawWeek = ta.getBoolean(R.styleable.CalendarSelectorView_isDrawWeek, true);


        ta.recycle();
        // Must run after the attributes are read, since the cached heights depend on the text
        // sizes and spacings.
        initCompute();
    }

    //预先计算
    private void initCompute() {
        paint = new Paint();
        bgPaint = new Paint();
        paint.setAntiAlias(true);
        bgPaint.setAntiAlias(true);
        paint.setTextSize(textSizeWeek);
        weekSpacing = toDipValue(8);
        weekHeight = getFontHeight(paint) + (weekSpacing * 2);//周高度

        paint.setTextSize(textSizeMonth);
        yearMonthHeight = monthSpac + getFontLeading(paint);//年月行高

        paint.setTextSize(textSizeDay);
        dayHeight = getFontHeight(paint);
        yearDaySpacing = toDipValue(15f);

        // lineSpac is applied above and below the day text, so it counts twice.
        oneHeight = lineSpac + lineSpac + dayHeight;//单日高度
    }

    /**
     * 开始日期
     *
     * @param start           yyyy-MM-dd
     * @param enableDaysCount 可选天数
     */
    public void setCalendar(String start, int enableDaysCount) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Falls back to the current time if the string matches none of the str2Date patterns.
        Date startDate = str2Date(start);
        calendar.setTime(startDate);
        int startMonth = calendar.get(Calendar.MONTH) + 1;
        int startYear = calendar.get(Calendar.YEAR);

        // A date-only string parses to midnight, so the window starts at the beginning of the
        // start day.
        enableStartTime = calendar.getTimeInMillis();
        // Example: starting on the 28th of a 31-day month with 5 days moves to the 2nd of the next
        // month, so both months get listed and the end bound is that day's midnight.
        calendar.add(Calendar.DAY_OF_MONTH, enableDaysCount);
        int endMonth = calendar.get(Calendar.MONTH) + 1;
        int endYear = calendar.get(Calendar.YEAR);
        enableEndTime = calendar.getTimeInMillis();
        int countMonth = endMonth - startMonth;
        monthInfos.clear();
        // Across a year boundary the list takes the rest of the start year, then every full year
        // in between, then January up to the end month.
        if (endYear > startYear) {
            for (int i = startMonth; i <= 12; i++) {
                monthInfos.add(getMonthInfo(String.format("%s年%s月", startYear, i)));
            }
            for (int y = startYear + 1; y < endYear; y++) {
                for (int i = 1; i <= 12; i++) {
                    monthInfos.add(getMonthInfo(String.format("%s年%s月", y, i)));
                }
            }
            for (int i = 1; i <= endMonth; i++) {
                monthInfos.add(getMonthInfo(String.format("%s年%s月", endYear, i)));
            }
        } else {
            for (int i = startMonth; i <= endMonth; i++) {
                monthInfos.add(getMonthInfo(String.format("%s年%s月", startYear, i)));
            }
        }
        // This invalidate also requests a layout, so the height follows the new month count.
        invalidate();
    }

    public MonthInfo getMonthInfo(String str) {

        Date date = str2Date(str);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(date);

        // Number of days in the parsed month.
        int dayMax = calendar.getActualMaximum(Calendar.DATE);
        // DAY_OF_WEEK is 1 for Sunday and 2 for Monday, so subtracting 2 gives a Monday-based
        // column; Sunday gives -1 and is moved to column 6.
        int firstIndex = calendar.get(Calendar.DAY_OF_WEEK) - 2;//索引
        if (firstIndex < 0) firstIndex = 6;
        // Days that fit in the first row, from the 1st's column up to Sunday.
        int leaveLine = 7 - firstIndex;
        int surplusCount = dayMax - leaveLine;
        int lineNum = 1;
        int lastIndex = 0;
        // Example: a 31-day month starting in column 2 puts 5 days in the first row, and the
        // remaining 26 go 19, 12, 5, giving 4 rows so far; the leftover 5 adds a fifth row with 5
        // days. An exact 7 stays in the loop's remainder, so a full last row still gets lastIndex
        // 7.
        while (surplusCount > 7) {
            surplusCount = surplusCount - 7;
            lineNum++;
        }
        if (surplusCount > 0) {
            lineNum++;
            lastIndex = surplusCount;
        }
        return new MonthInfo(str, dayMax, firstIndex, leaveLine, lineNum, lastIndex);
    }

    /**
     * Layout of one month: its label, day count, the column of the 1st, the days in the first row,
     * the total rows and the days in the last row.
     */
    class MonthInfo {
        public String yearMonth;
        public int dayOfMonth;
        public int firstIndex;
        public int firstLineNum;
        public int lineNum;
        public int lastLineNum;

        public MonthInfo(String yearMonth, int dayOfMonth, int firstIndex, int leaveLine, int lineNum, int lastLineNum) {
            this.yearMonth = yearMonth;
            this.dayOfMonth = dayOfMonth;
            this.firstIndex = firstIndex;
            this.firstLineNum = leaveLine;
            this.lineNum = lineNum;
            this.lastLineNum = lastLineNum;
        }

        @Override
        public String toString() {
            // Joins every field with no separator; DayInfo.hashCode hashes this string.
            return yearMonth +
                    dayOfMonth +
                    firstIndex +
                    firstLineNum +
                    lastLineNum +
                    lineNum;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int withModel = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division, so for example 1080 px gives 154 px columns and leaves 2 px unused at
        // the right.
        columnWidth = withModel / 7;
        float height = getWeekHeight();
        if (monthInfos != null) {
            for (MonthInfo info : monthInfos) {
                // Must match what drawDay advances per month: title band, rows, then divider.
                height += yearMonthHeight + (info.lineNum * oneHeight) + dividerLine;
            }
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (height));
    }

    public float getWeekHeight() {
        // The header takes no space when week labels are turned off, and drawing and hit testing
        // both start from this offset.
        return !isDrawWeek ? 0:weekHeight+dividerLine;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制星期
        if (isDrawWeek){
            drawWeek(canvas);
        }
        //绘制每月
        drawDay(canvas);
    }

//------------------------ draw week ----------------------------------

    private void drawWeek(Canvas canvas) {
        paint.setTextSize(textSizeWeek);
        for (int i = 0; i < WEEK_STR.length; i++) {
            paint.setColor(textColorWeek);
            int len = (int) getFontlength(paint, WEEK_STR[i]);
            // Centers the label within its column.
            int x = columnWidth * i + (columnWidth - len) / 2;
            // The baseline sits weekSpacing below the top, plus the distance from the line top to
            // the baseline.
            canvas.drawText(WEEK_STR[i], x, weekSpacing + getFontLeading(paint), paint);
        }
        float startY = weekHeight;
        drawDividerLine(canvas, startY);
    }

    private void drawDividerLine(Canvas canvas, float startY) {
        paint.setColor(dividerLineColor);
        RectF r = new RectF();
        r.set(0, startY, getWidth(), startY+dividerLine);
        canvas.drawRect(r, paint);
    }

    private void drawYearMonth(Canvas canvas, MonthInfo monthInfo, float top) {
        paint.setTextSize(textSizeMonth);
        paint.setColor(textColorMonth);
        // top is used as the text baseline, which is the bottom edge of the title band.
        canvas.drawText(monthInfo.yearMonth, yearDaySpacing, top, paint);
    }
//------------------------ draw day -----------------------------------

    private void drawDay(Canvas canvas) {
        if (monthInfos != null) {
            float top = getWeekHeight();
            for (MonthInfo info : monthInfos) {
                // Each call returns the y just below that month's divider, where the next month
                // starts.
                top = drawDay(canvas, info, top);
            }
        }
    }

    private float drawDay(Canvas canvas, MonthInfo monthInfo, float top) {
        // Moves past the title band; the first row of days shares this top, and later rows add
        // oneHeight each.
        top += yearMonthHeight;
        drawYearMonth(canvas, monthInfo, top);
        int allLine = monthInfo.lineNum;
        int firstLineDayCount = monthInfo.firstIndex;//第一行起始日为第几天
        int leaveCount = monthInfo.firstLineNum;//第一行绘制多少天
        int lastLineCount = monthInfo.lastLineNum;//最后一行只需要绘制到某日
        for (int i = 0; i < allLine; i++) {
            if (i == 0) {//第一行
                drawPerLineDay(canvas, top, leaveCount, 0, firstLineDayCount, monthInfo);
            } else if (i == allLine - 1) {//最后一行
                top += oneHeight;
                // Days before this row are the first row's days plus 7 for each full row in
                // between; for example, with 5 days in the first row, the second row starts at day
                // 6.
                drawPerLineDay(canvas, top, lastLineCount, leaveCount + (i - 1) * 7, 0, monthInfo);
            } else {//正常情况
                top += oneHeight;
                drawPerLineDay(canvas, top, 7, leaveCount + (i - 1) * 7, 0, monthInfo);
            }
        }
        // Steps past the last row so the divider sits under it; the value returned matches the
        // height onMeasure counted.
        top += oneHeight;
        drawDividerLine(canvas, top);
        return top + dividerLine;
    }

    private void drawPerLineDay(Canvas canvas, float top, int count, int overDay, int startIndex, MonthInfo monthInfo) {
        paint.setTextSize(textSizeDay);
        float dayTextLeading = getFontLeading(paint);
        for (int i = 0; i < count; i++) {
            // startIndex only shifts the first row, so its days begin at the 1st's column.
            int left = (startIndex + i) * columnWidth;
            int day = overDay + i + 1;
            paint.setTextSize(textSizeDay);
            // bgPaint is reset for every cell so that only a plain filled circle is drawn.
            bgPaint.setPathEffect(null);
            bgPaint.setStrokeWidth(0f);
            bgPaint.setStyle(Paint.Style.FILL);
            if (isSelected(monthInfo, day)) {
                paint.setColor(selectTextColor);
                bgPaint.setColor(selectBg);
                // The circle is centered on the cell, half a day height below the row's top
                // padding.
                canvas.drawCircle(left + columnWidth / 2, top + lineSpac + dayHeight / 2, selectRadius, bgPaint);
            } else {
                // Selected days skip this check because the selected color wins regardless of the
                // window.
                long dayTime = getDayTime(monthInfo.yearMonth, day);
                if (dayTime >= enableStartTime && dayTime <= enableEndTime) {
                    paint.setColor(textColorDay);
                } else {
                    paint.setColor(enableTextColorDay);
                }
            }
            int len = (int) getFontlength(paint, "" + day);
            int x = left + (columnWidth - len) / 2;
            canvas.drawText("" + day, x, top + lineSpac + dayTextLeading, paint);
        }
    }

    private boolean isSelected(MonthInfo monthInfo, int day) {
        // Day 0 never counts as selected.
        if (monthInfo == null || day == 0) return false;
        for (DayInfo dayInfo : selectedDays) {
            try {
                // An entry with a null monthInfo throws here and is skipped.
                if (monthInfo.yearMonth.equals(dayInfo.monthInfo.yearMonth) && day == dayInfo.day) {
                    return true;
                }
            } catch (Throwable e) {
            }
        }
        return false;
    }

    /**
     * Tries four patterns in turn and keeps the first that parses; month labels match the fourth
     * and day labels built by getDayTime match the third. If all fail, it prints the first
     * exception and returns the current time.
     */
    private static Date str2Date(String txt) {
        Date date;
        try {
            date = str2Date(txt, "yyyy-MM-dd");
        } catch (Exception e) {
            try {
                date = str2Date(txt, "yyyy-MM-dd HH:mm");
            } catch (Throwable e1) {
                try {
                    date = str2Date(txt, "yyyy年MM月dd日");
                } catch (Throwable e2) {
                    try {
                        date = str2Date(txt, "yyyy年MM月");
                    } catch (Throwable e3) {
                        e.printStackTrace();
                        date = new Date();
                    }
                }
            }
        }

        return date;
    }

    private static Date str2Date(String txt, String pattern) throws ParseException {
        // Built on each call with the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date str2Date = sdf.parse(txt);
        return str2Date;
    }

    /**
     * Position of the last ACTION_DOWN, kept to tell a tap from a drag on ACTION_UP.
     */
    private float initX, initY;
    private float offsetPoint;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;
        float eventX, eventY;
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                initX = event.getX();
                initY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                eventX = event.getX();
                eventY = event.getY();
                // The larger of the horizontal and vertical travel between down and up.
                offsetPoint = Math.max(Math.abs(initX - eventX), Math.abs(initY - eventY));
                // The 50 is in raw pixels, not dp.
                if (offsetPoint < 50) {//滑动距离差不超规定距离才作为点击事件
                    touchDay(eventX, eventY);
                }
                break;
        }
        // Returning true for every event keeps ACTION_UP coming to this view.
        return true;
    }

    private void touchDay(float eventX, float eventY) {
        // Top of the first month's grid; taps on the header or on the first title are ignored.
        float start = getWeekHeight() + yearMonthHeight;//星期高度 + 年月高度
        if (eventY <= start) {//在年月范围内点击无效
            return;
        }
        float currentTop = start;
        DayInfo dayInfo = null;
        for (int i = 0; i < monthInfos.size(); i++) {
            MonthInfo info = monthInfos.get(i);
            int row, col;
            // Bottom of this month's grid.
            float endY = currentTop + info.lineNum * oneHeight;
            row = 0;
            col = 0;
            if (eventY >= currentTop && eventY <= endY) {
                // A 1-based row index; it stays 0 when the tap is outside this month's rows.
                row = (int) Math.ceil((eventY - currentTop) / oneHeight);
            }
            // A 1-based column index.
            int i1 = (int) Math.ceil((eventX) / columnWidth);
            // Columns before the 1st in the first row, and columns past the last day in the last
            // row, are empty and leave col at 0.
            if (row == 1) {
                if (i1 > info.firstIndex) {
                    col = i1;
                }
            } else if (row == info.lineNum) {
                if (i1 <= info.lastLineNum) {
                    col = i1;
                }
            } else {
                col = i1;
            }


            if (row == 0 || col == 0) {
                // Moves past this month's rows, its divider and the next month's title.
                currentTop = endY + dividerLine + yearMonthHeight;
            } else {
                // Cells up to the end of the row, minus the empty leading cells, minus the cells
                // to the right; for example, with firstIndex 2, row 1 col 3 gives 7-2-4 = 1, and
                // row 2 col 1 gives 14-2-6 = 6.
                int selectDay = (row * 7) - (info.firstIndex) - (7 - col);//选中第几天
                dayInfo = new DayInfo(info, selectDay);
                break;
            }
        }
        if (dayInfo == null) return;
        //开始结束范围内才可点击
        long dayTime = getDayTime(dayInfo.monthInfo.yearMonth, dayInfo.day);
        if (dayTime >= enableStartTime && dayTime <= enableEndTime) {
        } else {
            return;
        }
        boolean isSelected = true;
        // Selection toggles, using DayInfo.equals, which compares the month label and day.
        if (selectedDays.contains(dayInfo)) {
            selectedDays.remove(dayInfo);
            isSelected = false;
        } else {
            selectedDays.add(dayInfo);
        }
        invalidate();
        if (listener != null) {
            // The listener gets the live list itself, not a snapshot.
            listener.onDayClick(isSelected, dayInfo, selectedDays);
        }
    }

    public void clearSelected() {
        selectedDays.clear();
        invalidate();
    }

    public List<DayInfo> getSelectedDays() {
        // Sorts in place by day time, using DayInfo.compareTo, and returns the same list object.
        Collections.sort(selectedDays);
        return selectedDays;
    }

    public void setSelectedDays(List<DayInfo> selectedDays) {
        this.selectedDays.clear();
        if (selectedDays != null) {
            this.selectedDays.addAll(selectedDays);
            invalidate();
        }
    }

    @Override
    public void invalidate() {
        // Re-measuring here keeps the height in step whenever the month list changes.
        requestLayout();
        super.invalidate();
    }

    private OnDaySelectListener listener;

    public void setOnDaySelectListener(OnDaySelectListener listener) {
        this.listener = listener;
    }

    /**
     * One picked day, tied to the MonthInfo of the month it belongs to.
     */
    public class DayInfo implements Comparable {
        MonthInfo monthInfo;
        int day;

        public DayInfo(MonthInfo monthInfo, int day) {
            this.monthInfo = monthInfo;
            this.day = day;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (o instanceof DayInfo) {
                DayInfo other = (DayInfo) o;
                try {
                    // A null monthInfo on either side throws, is printed and makes the result
                    // false.
                    if (monthInfo.yearMonth.equals(other.monthInfo.yearMonth)
                            && other.day == day)
                        return true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Equal DayInfo values come from the same month and so hash the same MonthInfo string.
            String str = monthInfo == null ? "" : monthInfo.toString();
            return str.hashCode();
        }

        public String getMonthDayString() {
            // For example, a month part "M月" and day D give "M-D".
            String[] split = monthInfo.yearMonth.split("年");
            String s = split[1];
            return String.format("%s%d", s, day).replace("月", "-");
        }

        @Override
        public int compareTo(@NonNull Object o) {
            // Orders by each day's parsed start time; if the computation throws, the result is 0.
            DayInfo other = (DayInfo) o;
            int sub = 0;
            try {
                long time = getDayTime(monthInfo.yearMonth, day);
                long time1 = getDayTime(other.monthInfo.yearMonth, other.day);
                sub = Long.compare(time, time1);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return sub;
        }
    }

    public interface OnDaySelectListener {
        void onDayClick(boolean isSelected, DayInfo dayInfo, List<DayInfo> selectedDays);
    }

    public float toDipValue(float value) {
        float scale = getResources().getDisplayMetrics().density;
        // Scales by screen density and adds 0.5 for positive values without truncating; for
        // example, density 3 turns 8 into 24.5.
        return value * scale + (value >= 0 ? 0.5f : -0.5f);
    }

    public static long getDayTime(String yearMonth, int day) {
        // Appends the day and the day marker to the month label, so the third str2Date pattern
        // parses it to midnight in the default time zone.
        return str2Date(String.format("%s%d日", yearMonth, day)).getTime();
    }

    public static float getFontlength(Paint paint, String str) {
        return paint.measureText(str);
    }

    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this is the full height from the top of the glyphs to the bottom.
        return fm.descent - fm.ascent;
    }

    public static float getFontLeading(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Distance from the top of a line to its baseline, including leading; the draw methods add
        // it to a row's top to get the text baseline.
        return fm.leading - fm.ascent;
    }
}
