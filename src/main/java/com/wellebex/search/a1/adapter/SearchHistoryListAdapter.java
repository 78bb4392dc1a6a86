/*
 * Shows search history entries in the platform's single-line row, one keyword per row. The adapter
 * keeps its own list: the constructor and addAll copy entries in, and clearAll and deleteItem
 * remove them. None of these calls notifyDataSetChanged, so the caller must call it afterwards.
 */
package com.wellebex.search.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.search.a1.entity.db.SearchHistoryItemDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史列表适配器,每行显示一个搜索关键字
 */
public class SearchHistoryListAdapter extends BaseAdapter {

    private List<SearchHistoryItemDB> mList = new ArrayList<SearchHistoryItemDB>();

    public SearchHistoryListAdapter(List<SearchHistoryItemDB> list) {
        addAll(list);
    }

    public void addAll(List<SearchHistoryItemDB> list) {
        if (list != null) {
            // Appends rather than replaces, so loading again without clearAll duplicates entries.
            mList.addAll(list);
        }
    }

    public void clearAll() {
        mList.clear();
    }

    public void deleteItem(int position) {
        // Out-of-range positions are ignored instead of throwing.
        if (position >= 0 && position < mList.size()) {
            mList.remove(position);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SearchHistoryItemDB getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getKeyWord());
        return convertView;
    }
}
