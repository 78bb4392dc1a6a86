/*
 * Lists child departments as single TextView rows and highlights one chosen row with the primary
 * color and a check icon on the right. Data arrives through refreshAdapter rather than through the
 * ArrayAdapter's own storage, so getCount and getItem are overridden to read listDatas.
 * selectPosition stores the chosen index and redraws the list.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;

import java.util.List;

/**
 * @desc 选择科室的子级科室List适配器
 **/
public class OnlinetreatOfficeSelectChildListAdapter extends ArrayAdapter<OnlineSectRes> {
    private List<OnlineSectRes> listDatas;
    /**
     * -1 highlights nothing.
     */
    private int selectPosition = -1;

    public OnlinetreatOfficeSelectChildListAdapter(Context context) {
        super(context, R.layout.wellebex_item_cons_sel_office_child_list_a1);
    }

    @Override
    public int getCount() {
        // Until refreshAdapter is called, listDatas is null and the list shows no rows.
        return (listDatas == null) ? 0 : listDatas.size();
    }

    @Override
    public OnlineSectRes getItem(int position) {
        return (listDatas == null) ? null : listDatas.get(position);
    }

    public void refreshAdapter(List<OnlineSectRes> list) {
        listDatas = list;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.wellebex_item_cons_sel_office_child_list_a1, null);
        }

        // The row layout's root is cast straight to TextView, so that layout must consist of a
        // single TextView.
        TextView officeName = (TextView) convertView;
        officeName.setText(listDatas.get(position).getName());

        // The color and the icon are set in both branches, so a recycled row never keeps the
        // highlight of the row it was drawn for before.
        if (selectPosition == position) {
            officeName.setTextColor(officeName.getResources().getColor(R.color.wellebex_app_color_primary));
            officeName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_icon_select, 0);
        } else {
            officeName.setTextColor(officeName.getResources().getColor(R.color.wellebex_app_color_87_black));
            // Resource id 0 removes the right-hand icon.
            officeName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        return convertView;
    }

    public void selectPosition(int position) {
        selectPosition = position;
        this.notifyDataSetChanged();
    }
}
