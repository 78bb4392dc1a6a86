/*
 * String spinner adapter whose rows are centred, with the selected index drawn in green and the
 * others in dark text. When itemViewTag is non-empty, each row loses its left and right padding
 * and carries that tag.
 */
package com.wellebex.patient.a1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellebex.R;

import java.util.List;

public class SpinnperAdapter extends ArrayAdapter<String> {
    /**
     * Starts at 0, so the first row is highlighted until setSelectedIndex is called; that setter
     * refreshes the list.
     */
    private int selectedIndex = 0;
    private final String itemViewTag;

    public SpinnperAdapter(Context context, List<String> objects, String itemViewTag) {
        super(context, R.layout.wellebex_item_patient_card_type_a1, objects);
        this.itemViewTag = itemViewTag;
    }

    public SpinnperAdapter(Context context, String[] objects, String itemViewTag) {
        super(context, R.layout.wellebex_item_patient_card_type_a1, objects);
        this.itemViewTag = itemViewTag;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TextView view = (TextView)super.getView(position, convertView, parent);
        view.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(itemViewTag)) {
            view.setPadding(0, view.getPaddingTop(), 0, view.getPaddingBottom());
            view.setTag(itemViewTag);
        }
        // The colour is set on every call because a recycled view would otherwise keep the colour
        // of its previous row.
        view.setTextColor(parent.getResources().getColor(   selectedIndex == position ? R.color.wellebex_color_text_green_common : R.color.wellebex_app_color_87_black));
        return view;
    }
}
