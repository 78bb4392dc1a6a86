/*
 * Shows a two-wheel dialog for picking a year and a month and returns the choice as a
 * year-dash-month string. show(String) drives the order. First initCurrentDatas parses the given
 * string, or falls back to the current year and month, to set the year and month indices. Then
 * initWheelView builds fresh adapters and binds one to each wheel in the container at that
 * starting position. While the user scrolls, onChanged keeps the year and month fields in step
 * with the wheels, and getDate formats them.
 */
package com.wellebex.patient.a1.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.bridge.widget.multiWheelDialog.MultiWheelDialog;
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

/**
 * Description： 选择年月
 */

public class PatientChooseDateDialog extends MultiWheelDialog<String> implements OnWheelChangedListener {
    /**
     * Year wheel index 0 is START_YEAR, so a year is stored as year minus START_YEAR when
     * positioning the wheel.
     */
    private static int START_YEAR = 1900, END_YEAR = 2100;

    private NumericWheelAdapter yearAdapter;
    private NumericWheelAdapter monthAdapter;
    private DateWheelAdapter dateAdapter;

    private int currentYear;
    private int currentYearIndex;
    private int currentMonthIndex;

    /**
     * Year, then zero-padded month, in the same dash layout that initCurrentDatas splits, so a
     * getDate result can be passed back to show.
     */
    private String dateFormat = "%d-%02d";

    private String selectedDate;

    public PatientChooseDateDialog(Context context, String selectedDate, IWheelDialogSelectListener listener, String code) {
        // No data list is passed; the adapters are created later in setAdapters.
        super(context, null, listener, 2, code);
        this.selectedDate = selectedDate;

    }

    @Override
    public void setContentView(int layoutResID) {
        // The given layout id is ignored; this dialog always uses the date wheel layout.
        super.setContentView(R.layout.wellebex_dialog_date_wheel);
    }

    @Override
    protected void initWheelView() {

        if(wheelsContainer == null){
            return;
        }
        List<MultiWheelBaseAdapter<String>> adapterList = setAdapters();

        int wheelVerticalViewWidth = (int)getContext().getResources().getDimension(
                R.dimen.wellebex_dimen_dialog_date_wheelViewWidth);
        for (int i = 0; i < wheelsContainer.getChildCount(); i++) {
            // Wheel i gets adapter i and tag i, and onChanged reads that tag to tell whether the
            // year (0) or the month (1) moved.
            MultiWheelBaseAdapter<String> adapter = adapterList.get(i);

            View view = wheelsContainer.getChildAt(i);
            if (!(view instanceof WheelVerticalView)) {
                continue;
            }
            WheelVerticalView multiDialogWheel = (WheelVerticalView) view;

            multiDialogWheel.setMinimumWidth(wheelVerticalViewWidth);

            multiDialogWheel.setSelectionDivider(null);
            multiDialogWheel.setTag(i);
            multiDialogWheel.setViewAdapter(adapter);
            multiDialogWheel.setVisibleItems(5 );

            switch (i) {
                case 0:
                    multiDialogWheel.setCurrentItem(currentYearIndex);
                    break;
                case 1:
                    multiDialogWheel.setCurrentItem(currentMonthIndex);
                    break;
                default:
                    break;
            }

            multiDialogWheel.addChangingListener(this);
        }

    }

    @NonNull
    private List<MultiWheelBaseAdapter<String>> setAdapters() {
        List<MultiWheelBaseAdapter<String>> sources = new ArrayList<>();
        // 年
        yearAdapter = new NumericWheelAdapter(getContext(), START_YEAR, END_YEAR, "%d年");
        sources.add(yearAdapter);
        // 月
        monthAdapter = new NumericWheelAdapter(getContext(), 1, 12, "%02d月");
        sources.add(monthAdapter);
        // 日（不加入滚轮列表）
        dateAdapter = new DateWheelAdapter(getContext(), currentYear, currentMonthIndex, "%02d日");

        setAdapterList(sources);
        return sources;
    }

    private void initCurrentDatas() {
        if(selectedDate == null){
            initCurrentDateUserCurrentTime();
        } else {
            // Splits on dashes: the first part is the year and the second a 1-based month, made
            // 0-based to match Calendar.MONTH. A non-numeric part makes parseInt throw
            // NumberFormatException instead of falling back.
            String[] dateArray = selectedDate.split("-");
            if(dateArray.length < 2){
                initCurrentDateUserCurrentTime();
            }else {
                currentYear = Integer.parseInt(dateArray[0]);
                currentYearIndex = currentYear - START_YEAR;
                currentMonthIndex = Integer.parseInt(dateArray[1]) - 1;
            }
        }
    }

    private void initCurrentDateUserCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentYearIndex = currentYear - START_YEAR;
        // Calendar.MONTH is already 0-based, so it serves directly as the month wheel index.
        currentMonthIndex = calendar.get(Calendar.MONTH);
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {

        int tag = (int) wheel.getTag();

        switch (tag) {
            case 0:
                currentYearIndex = newValue;
                // Example: wheel position 50 gives year START_YEAR plus 50.
                currentYear = currentYearIndex + START_YEAR;
                dateAdapter.refreshAdapter(currentYear, currentMonthIndex);
                break;
            case 1:
                // 选择月份时候，重新更新日
                currentMonthIndex = newValue;
                dateAdapter.refreshAdapter(currentYear, currentMonthIndex);
                break;
            default:
                break;
        }

    }

    @Override
    protected int getWheelVerticalViewWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public String getDate() {
        // Month index 2 is written as 03 after the +1 and the zero padding.
        return String.format(dateFormat, currentYear, currentMonthIndex + 1);
    }

    public void show(String selectedDate) {
        this.selectedDate = selectedDate;

        // Data first, because initWheelView positions the wheels from these indices and
        // setAdapters builds the day adapter from them.
        initCurrentDatas();

        initWheelView();
        super.show();
    }
}
