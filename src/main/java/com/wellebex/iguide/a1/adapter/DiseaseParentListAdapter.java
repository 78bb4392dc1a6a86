/*
 * Draws the left-hand body-part list of the disease picker with one highlighted row. The selection
 * is held as both a position and the name at that position, and a row is drawn selected only when
 * both match. A refilled list with a different name at the same index therefore shows no
 * highlight. Callers use setSelectedPosition to redraw at once, or setSelectedPositionNoNotify
 * when they refresh later themselves.
 */
package com.wellebex.iguide.a1.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.iguide.BodyDiseasesRes;

import java.util.ArrayList;
import java.util.List;

/**
 *  描述：疾病左侧列表adapter
 */

public class DiseaseParentListAdapter extends ArrayAdapter<BodyDiseasesRes> {
    /**
     * -1 means nothing is selected. Because the field is public, outside writes bypass the name
     * update.
     */
    public int selectedPos = -1;

    private String selectedText = "";

    private int selectedColor;
    private ColorStateList normalColor;

    public DiseaseParentListAdapter(Context context, List<BodyDiseasesRes> list) {
        // A null list is replaced by an empty ArrayList, so the adapter always has a backing list.
        super(context, 0, list == null ? new ArrayList<BodyDiseasesRes>() : list);
        selectedColor = context.getResources().getColor(R.color.wellebex_app_color_primary);
        normalColor = context.getResources().getColorStateList(R.color.wellebex_selector_blackdef_greenpress_color);
    }

    public void setSelectedPosition(int pos) {
        // Out-of-range positions are ignored and the previous selection stays.
        if (pos >= 0 && pos < getCount()) {
            selectedPos = pos;
            selectedText = getItem(pos).getBodyPartName();
            notifyDataSetChanged();
        }
    }

    public void setSelectedPositionNoNotify(int pos) {
        if (pos >= 0 && pos < getCount()) {
            selectedPos = pos;
            selectedText = getItem(pos).getBodyPartName();
        }
    }

    public int getSelectedPosition() {
        // Returns -1 when the stored position is past the end, e.g. 5 after the list shrinks to 3
        // items. A stored -1 is returned as is.
        return selectedPos < getCount() ? selectedPos: -1;
    }

    /**
     * Returns the name at the selected position and resyncs selectedText with it, or null when no
     * valid position is selected.
     */
    public String getSelectedOffName() {
        String result =null;
        if(selectedPos >= 0 && selectedPos < getCount()) {
            result = getItem(selectedPos).getBodyPartName();
            selectedText = result;
        }
        return result;
    }

    public String getSelectedOffId() {
        String str;
        if (selectedPos >= 0 && selectedPos < getCount()) {
            str = getItem(selectedPos).getBodyPartName();
            return str;
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiseaseParentListViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new DiseaseParentListViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.wellebex_item_iguide_disease_list_a1, null);
            viewHolder.view = convertView.findViewById(R.id.diseasePLItemLeft);
            viewHolder.officeName = (TextView) convertView.findViewById(R.id.diseasePLItemTV);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DiseaseParentListViewHolder) convertView.getTag();
        }
        String mString = "";
        if (position < getCount()) {
            mString = getItem(position).getBodyPartName();
        }
        viewHolder.officeName.setText(mString);

        // The selected row gets primary-color text, a white background and a visible left marker.
        // Every other row gets the selector text color, a pressed-state background and a hidden
        // marker.
        if (selectedText != null && selectedText.equals(mString) && selectedPos == position) {
            viewHolder.officeName.setTextColor(selectedColor);
            viewHolder.officeName.setBackgroundColor(Color.WHITE);
            viewHolder.view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.officeName.setTextColor(normalColor); // TODO 这里的颜色其实也可以在布局中指定
            viewHolder.officeName.setBackgroundResource(R.drawable.wellebex_selector_transdef_whitepress);
            viewHolder.view.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class DiseaseParentListViewHolder {
        private TextView officeName;
        private View view;
    }
   }
