/*
 * Shows a department name row and sets its divider's left margin. The last row gets a margin of 0
 * and the others get the large-spacing dimension. Deciding which row is last depends on listData
 * being the same list the adapter displays, with position counted from 0.
 */
package com.wellebex.servicewindow.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;

import java.util.List;

/**
 * @function 科室
 */
public class ServiceWindowOfficeListViewHolder extends ViewHolderBase<HosOfficeChildRes> {

    private TextView officeNameTV;
    private View officeDividerLine;

    private List<HosOfficeChildRes> listData;

    /**
     * The list is kept only for its size, which showData compares against position.
     */
    public ServiceWindowOfficeListViewHolder(List<HosOfficeChildRes> listData) {
        this.listData = listData;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_servicewindow_office_list_a1, null);
        officeNameTV = (TextView) convertView.findViewById(R.id.officeNameTV);
        officeDividerLine = convertView.findViewById(R.id.officeDividerLine);
        return convertView;
    }

    @Override
    public void showData(int position, HosOfficeChildRes itemData, View convertView) {
        officeNameTV.setText(itemData.getDeptName());

        // The cast requires the divider's parent in the row layout to be a LinearLayout. The
        // margin is set on every bind because row views are recycled. For example, with 5 items,
        // position 4 gets 0 and positions 0 to 3 get the spacing dimension.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) officeDividerLine.getLayoutParams();
        //最后一项的分割线不留左边距
        int leftMargin = (position == listData.size() - 1) ? 0 : (int) convertView.getContext().getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
        params.leftMargin = leftMargin;
        officeDividerLine.setLayoutParams(params);
    }

}
