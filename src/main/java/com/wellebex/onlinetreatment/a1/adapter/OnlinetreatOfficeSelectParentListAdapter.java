/*
 * Lists parent departments and tracks which one is chosen, showing the chosen row in the theme
 * color on a white background with its left marker visible. setCurrentSelectedPosition stores both
 * the index and that item's Fname. getView highlights a row only when both of them match, and the
 * name and id getters read the item at the stored index again. The list passed in becomes the
 * ArrayAdapter's data.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 选择科室的父级科室List适配器
 **/
public class OnlinetreatOfficeSelectParentListAdapter extends ArrayAdapter<OnlineSectRes> {
    /**
     * 当前被选中的科室的位置与名称
     */
    public int currentSelectedPos = -1;

    public int selectedPos = -1;
    /**
     * Fname of the chosen item, captured when the choice is made; getView requires the row's text
     * to equal it as well as the index.
     */
    private String selectedText = "";
    private int selectedColor;
    private ColorStateList normalColor;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param list    父科室集合
     */
    public OnlinetreatOfficeSelectParentListAdapter(Context context, List<OnlineSectRes> list) {
        // A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
        super(context, 0, list == null ? new ArrayList<OnlineSectRes>() : list);
        selectedColor = context.getResources().getColor(R.color.wellebex_app_color_primary);//主题色
        normalColor = context.getResources().getColorStateList(R.color
                .wellebex_selector_blackdef_greenpress_color);//未选择的颜色配置
    }

    /**
     * 设置当前选择的科室
     *
     * @param pos 科室位置
     */
    public void setCurrentSelectedPosition(int pos) {
        // Out-of-range values, including -1, are ignored and the previous choice stays; for
        // example, with 5 items pos 5 changes nothing.
        if (pos >= 0 && pos < this.getCount()) {
            this.currentSelectedPos = pos;
            selectedText = this.getItem(pos).getFname();
            notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int i) {
        this.selectedPos = i;
        notifyDataSetChanged();
    }

    /**
     * 获取选择科室的名称
     *
     * @return String
     */
    public String getSelectedOffName() {
        // Re-reads the name from the current item, so a changed list is reflected here and in the
        // next highlight check. Returns null when no valid position is chosen.
        if (this.currentSelectedPos >= 0 && this.currentSelectedPos < this.getCount()) {
            selectedText = this.getItem(currentSelectedPos).getFname();//更新名称
            return selectedText;
        }

        return null;
    }

    /**
     * 获取选择科室的ID
     *
     * @return String
     */
    public String getSelectedOffId() {
        // Returns null when no valid position is chosen.
        if (this.currentSelectedPos >= 0 && this.currentSelectedPos < this.getCount()) {
            return this.getItem(currentSelectedPos).getFname();
        }

        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout
                    .wellebex_item_cons_sel_office_parent_list_a1, null);
            viewHolder.view = convertView.findViewById(R.id.diseasePLItemLeft);
            viewHolder.officeName = (TextView) convertView.findViewById(R.id.diseasePLItemTV);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String officeStr = "";
        // officeStr stays empty if the position is past the end.
        if (position < this.getCount()) {
            officeStr = this.getItem(position).getFname();
        }

        // The highlight needs both the index and the text to match. If the list changes so that a
        // different department sits at the chosen index, that row stays plain until the choice is
        // set again or getSelectedOffName refreshes the stored name.
        viewHolder.officeName.setText(officeStr);
        //判断是否是已选科室
        if (selectedText != null && selectedText.equals(officeStr) && currentSelectedPos ==
                position) {
            viewHolder.officeName.setTextColor(selectedColor);
            viewHolder.officeName.setBackgroundColor(Color.WHITE);
            viewHolder.view.setVisibility(View.VISIBLE);
        } else {
            // normalColor is a ColorStateList, so unselected text follows its state-based colors.
            viewHolder.officeName.setTextColor(normalColor);
            viewHolder.officeName.setBackgroundResource(R.drawable.wellebex_selector_transdef_whitepress);
            viewHolder.view.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds a row's name text and its left marker view, found once at inflation.
     */
    private class ViewHolder {//用于简单的优化
        private TextView officeName;
        private View view;
    }
}
