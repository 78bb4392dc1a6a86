/*
 * Shows one row per string and marks the row at selectedPosition as selected on both its text and
 * image views. A new row is inflated on every getView call, so the highlight is read fresh each
 * time the list redraws.
 */
package com.wellebex.report.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Verify;

import java.util.List;

public class ReportChooseDayAdapter extends BaseAdapter {
    /**
     * Index of the highlighted row; an int field starts at 0, so the first row is selected until
     * setSelectedPosition is called.
     */
    private int selectedPosition;

    /**
     * Only stores the index and does not redraw; the highlight moves once getView runs again, for
     * example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private List<String> list;

    public ReportChooseDayAdapter(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A list that Handler_Verify flags gives zero rows, so getItem and getView are not asked
        // for any position.
        return Handler_Verify.isListTNull(list) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_report_recently_visit_day, null);
        ViewHolder mVH = new ViewHolder();
        mVH.textView = (TextView) mView.findViewById(R.id.reportRecentlyPopTV);
        mVH.imageView = (ImageView) mView.findViewById(R.id.reportRecentlyPopIV);
        mVH.textView.setText(list.get(position));
        // Text and image use the same comparison so they change state together; with
        // selectedPosition 2, only the third row is selected.
        mVH.textView.setSelected(position == selectedPosition);
        mVH.imageView.setSelected(position == selectedPosition);
        return mView;
    }

    private class ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }
}
