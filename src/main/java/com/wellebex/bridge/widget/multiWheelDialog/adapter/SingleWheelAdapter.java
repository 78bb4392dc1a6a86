/*
 * Shows a flat list of strings in a single wheel column with no cascading, since onChanged does
 * nothing. The list set through setDataList is read directly for the item count, the item text and
 * each view's tag.
 */
package com.wellebex.bridge.widget.multiWheelDialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.bridge.widget.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.ui.wheel.AbstractWheel;

import java.util.List;

public class SingleWheelAdapter extends MultiWheelBaseAdapter<String> {

    private List<String> dataList;

    public SingleWheelAdapter(Context context) {
        super(context, R.layout.threelink_picker_data_layout, NO_RESOURCE);
        setItemTextResource(R.id.country_name);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // The index must be below getItemsCount(). A null entry skips the shrink check and keeps
        // the default size.
        String _item = dataList.get(index);
        // Strings longer than four characters switch to text size 13; the default size is restored
        // afterwards for later items.
        if (_item != null && _item.length() > 4) {
            setTextSize(13);
        }
        View view = super.getItem(index, cachedView, parent);
        setTextSize(DEFAULT_TEXT_SIZE);
        // The tag carries the raw string so that code holding the view can recover the chosen
        // value.
        view.setTag(dataList.get(index));
        return view;
    }

    @Override
    public int getItemsCount() {
        // A list that Handler_Verify.isListTNull flags counts as zero items, which keeps getItem
        // and getItemText from being reached.
        return Handler_Verify.isListTNull(dataList) ? 0 : dataList.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return dataList.get(index);
    }

    @Override
    public List<String> getDataList() {
        return dataList;
    }

    @Override
    public void setDataList(List<String> mdataList) {
        // Stores the given reference as is, so later changes to that list change what the wheel
        // reads.
        dataList = mdataList;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue,
                          int wheelIndex, List<MultiWheelBaseAdapter<String>> adApterList,
                          LinearLayout wheelsContainer) {

    }

}
