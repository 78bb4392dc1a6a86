/*
 * Backs a list of order buttons with the platform's one-line list row. Each row's text is set to
 * the button's name, and rows handed back as convertView are reused. The list is held by
 * reference.
 */
package com.wellebex.user.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.netbus.a1.response.ordercenter.OrderCenterBtnListRes;

import java.util.List;

/**
 * Adapter of the order card's "more" popup: one row per button that did not fit on the card,
 * showing the button's name.
 */
public class OrderCenterMoreAdapter extends BaseAdapter {

    private List<OrderCenterBtnListRes> btnList;

    public OrderCenterMoreAdapter(List<OrderCenterBtnListRes> btnList) {
        this.btnList = btnList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView index the list without a null check,
        // relying on positions below this count.
        return btnList == null ? 0 : btnList.size();
    }

    @Override
    public Object getItem(int position) {
        return btnList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new rows are inflated. A reused row already has the text1 view and only gets
            // new text.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(btnList.get(position).getName());
        return convertView;
    }
}
