/*
 * Backs a list of patients in which each row shows one patient's name, and one chosen row is drawn
 * in green while the others are drawn in black. The adapter keeps its own list. The constructor
 * and addPatientData replace that list's contents, clearPatData empties it, and
 * setSelectedPosition picks the highlighted row. None of these methods notifies observers, so the
 * owning list view redraws only when its caller asks it to. getView reuses recycled rows through a
 * ViewHolder stored in each row's tag.
 */
package com.wellebex.archive.a1.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.patient.PatientRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联就诊人-适配器类
 */
public class PatientListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Owned by the adapter: incoming lists are copied into it, so adding or removing items in the
     * caller's list does not change what the adapter shows.
     */
    private List<PatientRes> patientlist = new ArrayList<PatientRes>();
    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int positionSelected;

    public PatientListAdapter(Context context, List<PatientRes> patientlist) {
        this.mContext = context;
        // When Handler_Verify.isListTNull rejects the argument, the adapter simply starts with its
        // empty list.
        if (!Handler_Verify.isListTNull(patientlist)) {
            this.patientlist.clear();
            this.patientlist.addAll(patientlist);
        }
    }

    public void addPatientData(List<PatientRes> patientlist) {
        // A rejected argument leaves the current rows in place instead of clearing them, so
        // clearPatData is the way to empty the adapter.
        if (!Handler_Verify.isListTNull(patientlist)) {
            this.patientlist.clear();
            this.patientlist.addAll(patientlist);
        }
    }

    public void clearPatData() {
        if (!Handler_Verify.isListTNull(patientlist)) {
            patientlist.clear();
        }
    }

    public void setSelectedPosition(int position) {
        this.positionSelected = position;
    }

    @Override
    public int getCount() {
        return patientlist.size();
    }

    @Override
    public Object getItem(int position) {
        return patientlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it is not stable across data changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout_ attributes on the item layout's root
            // are not applied, which is why the lint warning is suppressed.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_patient_listview_a1,
                    null);
            holder.patientTvName = (TextView) convertView.findViewById(R.id.patientTvName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PatientRes patient = (PatientRes) getItem(position);
        // A null entry keeps whatever name and colour the recycled row already had.
        if (null != patient) {
            holder.patientTvName.setText(patient.getPatName());
            // Both branches set a colour, because a recycled row may still carry the green from a
            // previously selected position.
            if (positionSelected == position) {
                holder.patientTvName.setTextColor(mContext.getResources().getColor(
                        R.color.wellebex_color_text_green_common));
            } else {
                holder.patientTvName.setTextColor(mContext.getResources().getColor(
                        R.color.wellebex_app_color_87_black));
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView patientTvName;
    }
}
