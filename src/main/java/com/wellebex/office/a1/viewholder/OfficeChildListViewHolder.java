/*
 * Binds one department record to a list row that is a single TextView. The regCaller value given
 * at construction decides which name field the row shows.
 */
package com.wellebex.office.a1.viewholder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;

@SuppressLint("InflateParams")
public class OfficeChildListViewHolder extends ViewHolderBase<HosOfficeChildRes> {
    private TextView officeNameTextView;

    private int      regCaller;
    public OfficeChildListViewHolder(int regCaller) {
        this.regCaller = regCaller;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // The inflated layout's root view is itself used as the name text, so that layout's root
        // must be a TextView or the cast fails.
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_office_child_list_a1,null);
        officeNameTextView = (TextView) convertView;
        return convertView;
    }

    @Override
    public void showData(int position, HosOfficeChildRes itemData, View convertView) {
        // Mode 1 prefers the YunSectName value and falls back to the department name when that
        // value is empty; mode 2 always shows the department name; any other mode leaves the text
        // as it was.
        if (regCaller == 1) {
            officeNameTextView.setText(TextUtils.isEmpty(itemData.getYunSectName())?itemData.getDeptName():itemData.getYunSectName());
        } else if(regCaller == 2) {
            officeNameTextView.setText(itemData.getDeptName());
        }
    }
}
