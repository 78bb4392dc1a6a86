/*
 * Shows a contiguous integer range from minValue to maxValue on a wheel, each value formatted with
 * a String.format pattern. The base adapter's data-list and change hooks do nothing here, so the
 * range alone decides the items. Subclasses such as DateWheelAdapter change minValue and maxValue
 * themselves.
 */
package com.wellebex.bridge.widget.multiWheelDialog.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.bridge.widget.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;
import com.wellebex.ui.wheel.AbstractWheel;

import java.util.List;

public class NumericWheelAdapter extends MultiWheelBaseAdapter<String> {
    /**
     * 初始值
     */
    protected int minValue;

    /**
     * 最大值
     */
    protected int maxValue;

    /**
     * 任意数值结构
     */
    protected String format;

    /**
     * 构造函数
     *
     * @param context
     * @param minValue
     * @param maxValue
     * @param format
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        // Chains to the two-argument constructor first, so the layout and format are set before
        // the range is stored.
        this(context, format);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * 构造函数
     *
     * @param context
     * @param format
     */
    public NumericWheelAdapter(Context context, String format) {
        // Each item inflates the date dialog item layout and writes its text into the
        // wheelDialogItem view.
        super(context, R.layout.wellebex_item_date_dialog, R.id.wheelDialogItem);
        this.format = format;
    }

    @Override
    public void setDataList(List<String> mdataList) {

    }

    @Override
    public List<String> getDataList() {
        // There is no backing list, because the items are computed from the range.
        return null;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue, int wheelIndex, List<MultiWheelBaseAdapter<String>> adApterList, LinearLayout wheelsContainer) {

    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // With minValue 1, format "%02d" and index 4, the value is 5 and the text is "05". An
            // index outside the range yields an empty string.
            int value = minValue + index;
            return String.format(format, value);
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so minValue 1 and maxValue 31 give 31 items.
        return maxValue - minValue + 1;
    }
}
