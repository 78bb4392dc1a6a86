/*
 * Feeds one column of a cascading picker whose entries are ProviceCityAreaStreetEntity items, each
 * holding a name and a list of children. When a column's selection changes, onChanged hands the
 * chosen entry's children to the next column's adapter and resets that wheel to its first item. It
 * then repeats down the remaining columns, using the first child at each level. The adapter list
 * and the wheels inside the LinearLayout must line up by index for this to reach the right column.
 */
package com.wellebex.bridge.widget.multiWheelDialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.bridge.widget.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;
import com.wellebex.bridge.widget.multiWheelDialog.entity.ProviceCityAreaStreetEntity;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.WheelVerticalView;

import java.util.List;

public class MultiWheelAdapter extends MultiWheelBaseAdapter<ProviceCityAreaStreetEntity> {

    //原始数据--省市区街道
    private List<ProviceCityAreaStreetEntity> dataList;

    public MultiWheelAdapter(Context context) {
        super(context, R.layout.threelink_picker_data_layout, NO_RESOURCE);
        // The constructor was given NO_RESOURCE as the text view, so the text target is set here
        // to the country_name view inside the inflated layout.
        setItemTextResource(R.id.country_name);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Callers must only pass an index below getItemsCount(). With no list set, the count is
        // zero and this line is never reached.
        String _item = dataList.get(index).getName();
        // Names longer than four characters shrink the text size to 13; the default size is
        // restored afterwards so later short items keep it.
        if (_item != null && _item.length() > 4) {
            setTextSize(13);
        }
        View view = super.getItem(index, cachedView, parent);
        setTextSize(DEFAULT_TEXT_SIZE);
        // Tagging the view with the entity lets code that holds the view read back the selected
        // object, not just its name.
        view.setTag(dataList.get(index));
        return view;
    }

    @Override
    public int getItemsCount() {
        // A list that Handler_Verify.isListTNull flags yields zero items, so the wheel shows an
        // empty column rather than failing.
        return Handler_Verify.isListTNull(dataList) ? 0 : dataList.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return dataList.get(index).getName();
    }

    @Override
    public void setDataList(List<ProviceCityAreaStreetEntity> mdataList) {
        dataList = mdataList;
    }

    @Override
    public List<ProviceCityAreaStreetEntity> getDataList() {
        return dataList;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue,
                          int wheelIndex, List<MultiWheelBaseAdapter<ProviceCityAreaStreetEntity>> adApterList,
                          LinearLayout wheelsContainer) {

        // The column to the right, at wheelIndex + 1, receives the children of the entry now
        // selected in this column.
        changeNextAdapters(dataList.get(newValue).getList(), adApterList, adApterList.size(), wheelIndex + 1, wheelsContainer);
    }


    /**
     * 改变下一个view缓存的adapter 和显示的位置
     *
     * @param adapterDataList 下级adapter的数据
     * @param wheelAdapter    所有adapter数组
     * @param wheelSize       所有选框的个数
     * @param nextPos         下一个列框的位置
     * @param wheelsContainer 列框viewLineLayout
     */
    private void changeNextAdapters(List<ProviceCityAreaStreetEntity> adapterDataList, List<MultiWheelBaseAdapter<ProviceCityAreaStreetEntity>> wheelAdapter, int wheelSize, int nextPos, LinearLayout wheelsContainer) {
        // Stops once the index passes the last adapter, which ends the recursion.
        if (nextPos < wheelSize) {
            wheelAdapter.get(nextPos).setDataList(adapterDataList);
            // The next adapter already holds the new data, but the wheel is updated only when the
            // child at this index is a WheelVerticalView. Otherwise the cascade stops here.
            if (wheelsContainer.getChildAt(nextPos) instanceof WheelVerticalView) {
                WheelVerticalView nextWheel = (WheelVerticalView) wheelsContainer.getChildAt(nextPos);
                nextWheel.setViewAdapter(wheelAdapter.get(nextPos));
                nextWheel.setVisibleItems(5);
                // Resetting to item 0 keeps the wheel consistent with the recursive step, which
                // fills the following column from the first entry of this list.
                nextWheel.setCurrentItem(0);

                // Recursion goes one column at a time; columns without children are cleared.
                if (wheelSize != nextPos) {
                    // With three columns, picking index 2 in column 0 gives column 1 the children
                    // of entry 2. Column 2 then gets the children of that list's first entry. An
                    // empty or null list passes null down, so the deeper columns show zero items.
                    changeNextAdapters(Handler_Verify.isListTNull(adapterDataList) ? null : adapterDataList.get(0).getList(), wheelAdapter, wheelSize, nextPos + 1, wheelsContainer);
                }
            }
        }
    }
}
