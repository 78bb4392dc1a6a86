/*
 * Shows a popup-menu row with a title and a separator line, and hides the line on the last row.
 * length must equal the number of menu items for this to work.
 */
package com.wellebex.servicewindow.a1.viewholder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.a1.response.servicewindow.ServiceWindowMenuRes;

@SuppressLint("InflateParams")
public class ServiceWindowPopupWindowViewHolder extends ViewHolderBase<ServiceWindowMenuRes> {

    private View lineView;
    private TextView nameTv;

    private int length;

    /**
     * The item count is fixed at construction, so the holder must be rebuilt if the menu size
     * changes.
     */
    public ServiceWindowPopupWindowViewHolder(int length) {
        this.length = length;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_popupwindow_menu_a1, null);
        lineView = view.findViewById(R.id.lineView);
        nameTv = (TextView) view.findViewById(R.id.nameTv);
        return view;
    }

    @Override
    public void showData(int position, ServiceWindowMenuRes itemData, View convertView) {

        nameTv.setText(itemData.getTitle());
        // Both branches set visibility, so a recycled row does not keep an earlier state. For
        // example, with length 3, positions 0 and 1 show the line and position 2 hides it.
        if (position == length - 1) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

    }

}
