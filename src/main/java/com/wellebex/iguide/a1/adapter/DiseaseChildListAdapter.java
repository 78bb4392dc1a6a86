/*
 * Shows symptom names for the chosen disease category, one TextView row per item. It reads from a
 * list held by this adapter instead of ArrayAdapter's own storage.
 */
package com.wellebex.iguide.a1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.iguide.DiseaseSymptomsRes;

import java.util.List;

/**
 * Description: 疾病的右侧适配器
 */

public class DiseaseChildListAdapter extends ArrayAdapter<DiseaseSymptomsRes> {

    private List<DiseaseSymptomsRes> listDatas;

    public DiseaseChildListAdapter(Context context) {
        super(context, R.layout.wellebex_item_iguide_child_list_a1);
    }

    /**
     * Count and items come from listDatas, so a null list shows as empty.
     */
    @Override
    public int getCount() {
        return listDatas == null ? 0 : listDatas.size();
    }

    @Override
    public DiseaseSymptomsRes getItem(int position) {
        return listDatas == null ? null : listDatas.get(position);
    }

    /**
     * Keeps the given list reference and redraws the rows.
     */
    public void refreshAdapter(List<DiseaseSymptomsRes> listDatas) {
        this.listDatas = listDatas;
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.wellebex_item_iguide_child_list_a1, null);
        }
        // The row layout's root must be a TextView for this cast to work.
        TextView text = (TextView)convertView;
        text.setText(listDatas.get(position).getSympName());
        return convertView;
    }
}
