/*
 * Backs the parent department list with an ArrayAdapter of HosOfficeParentRes items and tracks one
 * selected row. regCaller picks which item fields give each row's text and the selected id, so
 * getItemText, getSelectedOffName and getSelectedOffId all use the same field choice. A selection
 * is stored as an index plus the text read at that moment, and getView highlights a row only when
 * both still match. The selection setters ignore out-of-range indexes, so the previous selection
 * survives a bad call.
 */
package com.wellebex.office.a1.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.hospital.HosOfficeParentRes;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:OfficeParentListViewAdapter </p>
 * <p>Description: 二级科室一级科室列表Adapter</p>
 */
@SuppressLint("InflateParams")
public class OfficeParentListViewAdapter extends ArrayAdapter<HosOfficeParentRes> {

    /**
     * Mode switch: 1 prefers the yun sect type fields and falls back to the cate fields, 2 uses
     * only the cate fields, and any other value gives empty text and a null id.
     */
    private int regCaller;

    private ColorStateList normalColor;
    private int selectedColor;
    /**
     * Text of the selected row, captured when it was selected; getView compares it with the
     * current text so a replaced item at the same index is not highlighted.
     */
    private String selectedText = "";
    /**
     * Public and written directly by nothing here; writing it from outside skips the range check
     * that the setters apply.
     */
    public int selectedPos = -1;// 初始状态不设置点击

    public OfficeParentListViewAdapter(Context context, List<HosOfficeParentRes> datas, int regCaller) {
        // A null list becomes an empty one, so getCount returns 0 and every selection call is
        // rejected by the range check.
        super(context, 0, datas == null ? new ArrayList<HosOfficeParentRes>() : datas);
        selectedColor = context.getResources().getColor(R.color.wellebex_app_color_primary);
        normalColor = context.getResources().getColorStateList(R.color.wellebex_selector_office_parent_listitem);
        this.regCaller = regCaller;
    }

    /**
     * 修改选中位置
     *
     * @param selectedPosition
     */
    public void setSelectedPosition(int selectedPosition) {
        // For example, with 5 items an index of 5 or -1 returns here and leaves the old selection
        // and text unchanged.
        if (selectedPosition < 0 || selectedPosition >= this.getCount()) {
            return;
        }
        selectedPos = selectedPosition;
        selectedText = getItemText(selectedPos);
        notifyDataSetChanged();
    }

    /**
     * Same update as setSelectedPosition but without a redraw; the caller must refresh the list
     * for the highlight to move.
     */
    public void setSelectedPositionNoNotify(int selectedPosition) {
        if (selectedPosition < 0 || selectedPosition >= this.getCount()) {
            return;
        }
        selectedPos = selectedPosition;
        selectedText = getItemText(selectedPos);
    }

    public int getSelectedPosition() {
        // Returns -1 when the stored index is past the end, for example after the list shrank.
        return selectedPos < getCount() ? selectedPos : -1;
    }

    public String getSelectedOffName() {
        // When nothing is selected (-1) or the index is stale, null is returned.
        return selectedPos >= 0 && selectedPos < getCount() ? getItemText(selectedPos) : null;
    }

    /**
     * With regCaller 1, a yunSectTypeId of -1 falls back to cateValue and any other id is turned
     * into a string, e.g. 12 gives "12"; with regCaller 2 cateValue is always used.
     */
    public String getSelectedOffId() {
        if (selectedPos >= 0 && selectedPos < getCount()) {
            HosOfficeParentRes officeParentRes = getItem(selectedPos);
            if (regCaller == 1) {
                long yunSectTypeId = officeParentRes.getYunSectTypeId();
                return yunSectTypeId == -1 ? officeParentRes.getCateValue() : String.valueOf(yunSectTypeId);
            } else if (regCaller == 2) {
                return officeParentRes.getCateValue();
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OffParentListViewHolder holder;
        if (convertView == null) {
            holder = new OffParentListViewHolder();
            // Inflated without a parent, which the class-level lint suppression covers.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.wellebex_item_office_parent_list_a1, null);
            holder.view = convertView.findViewById(R.id.offParentListItemLeft);
            holder.officeName = (TextView) convertView.findViewById(R.id.offParentListItem);
            convertView.setTag(holder);
        } else {
            holder = (OffParentListViewHolder) convertView.getTag();
        }
        String name = "";
        if (position < getCount()) {
            name = getItemText(position);
        }
        holder.officeName.setText(name);

        // A row is highlighted only when both its index and its current text match the stored
        // selection.
        if (selectedText != null && selectedText.equals(name) && selectedPos == position) {
            holder.officeName.setTextColor(selectedColor);
            holder.officeName.setBackgroundColor(Color.WHITE);
            holder.view.setVisibility(View.VISIBLE);
        } else {
            // Both branches set every styled property because recycled rows may still carry the
            // highlight from an earlier position.
            holder.officeName.setTextColor(normalColor);
            holder.officeName.setBackgroundResource(R.drawable.wellebex_selector_office_parent_listitem);
            holder.view.setVisibility(View.GONE);
        }
        return convertView;
    }

    public String getItemText(int position) {
        String text = "";
        // The item is used without a null check, so a position must be inside the list.
        HosOfficeParentRes officeParentRes = getItem(position);
        if (regCaller == 1) {
            // An empty or null yun sect type name falls back to the cate text.
            text = officeParentRes.getYunSectTypeName();
            if (TextUtils.isEmpty(text)) {
                text = officeParentRes.getCateTxt();
            }
        } else if (regCaller == 2) {
            text = officeParentRes.getCateTxt();
        }
        return text;
    }

    private class OffParentListViewHolder {
        private View view;
        private TextView officeName;
    }
}
