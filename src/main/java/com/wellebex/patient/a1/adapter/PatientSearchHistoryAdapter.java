/*
 * Shows search history entries as single text rows, showing each entry's keyword. It keeps its own
 * list, copied from the constructor argument, and the delete, add and clear methods change only
 * that list. The caller must call notifyDataSetChanged after any of them.
 */
package com.wellebex.patient.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.patient.a1.entity.db.PatientSearchHistoryItemDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 疾病搜索历史记录适配器
 */
public class PatientSearchHistoryAdapter extends BaseAdapter {

    /**
     * The adapter's own list; the constructor copies into it, so later changes to the caller's
     * list are not seen.
     */
    private List<PatientSearchHistoryItemDB> histories = new ArrayList<PatientSearchHistoryItemDB>();

    public PatientSearchHistoryAdapter(List<PatientSearchHistoryItemDB> histories) {
        if (histories != null) {
            this.histories.addAll(histories);
        }
    }

    /**
     * 不刷新列表，需调用notifyDataSetChanged
     */
    public void deleteItem(int position) {
        // Out-of-range positions are ignored rather than throwing.
        if (position >= 0 && position < histories.size()) {
            histories.remove(position);
        }
    }

    /**
     * 不刷新列表，需调用notifyDataSetChanged
     */
    public void addAll(List<PatientSearchHistoryItemDB> list) {
        if (list != null) {
            histories.addAll(list);
        }
    }

    /**
     * Like the other mutators, it does not refresh the list; call notifyDataSetChanged.
     */
    public void clearAll() {
        histories.clear();
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int position) {
        // Not bounds-checked, unlike deleteItem; an invalid position throws
        // IndexOutOfBoundsException.
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable after deleteItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the TextView only for new rows; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_fragment_search_disease_result_list_a1, null);
            holder.textView = (TextView) convertView.findViewById(R.id.patientSearcDiseaseTvItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(histories.get(position).getKeyWord());
        return convertView;
    }

    private class ViewHolder {
        public TextView textView;
    }
}
