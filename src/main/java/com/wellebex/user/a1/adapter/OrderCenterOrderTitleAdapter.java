/*
 * Feeds a list view with order-centre title rows and marks one of them as selected. getView reads
 * each title from the list passed to the constructor. It also reads the index set through
 * setSelPosition and styles only the row at that index as selected. The caller must set that index
 * and refresh the list view so the highlight changes.
 */
package com.wellebex.user.a1.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterTitleListRes;

import java.util.ArrayList;
import java.util.List;

public class OrderCenterOrderTitleAdapter  extends BaseAdapter {

    private Context mContext;
    private List<OrderCenterTitleListRes> OrderTitleList = new ArrayList<OrderCenterTitleListRes>();
    /**
     * Starts at -1, which matches no row, so nothing is highlighted until setSelPosition is
     * called.
     */
    private int selPosition = -1;

    public OrderCenterOrderTitleAdapter(Context context, List<OrderCenterTitleListRes> OrderTitleList) {
        mContext = context;
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // up on the next refresh; a null list makes getCount throw.
        this.OrderTitleList = OrderTitleList;
    }

    public void setSelPosition(int selPosition) {
        // Only stores the index; nothing here redraws the rows, so the caller has to trigger a
        // refresh before the new highlight is visible.
        this.selPosition = selPosition;
    }

    @Override
    public int getCount() {
        return OrderTitleList.size();
    }

    @Override
    public Object getItem(int position) {
        return OrderTitleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @TargetApi(16)
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and caches its two child views in a ViewHolder tag only for a fresh
        // view; recycled views reuse the tag and skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(
                            R.layout.wellebex_item_order_center_title_a1,
                            null);
            holder.orderTitleNameTV = (TextView) convertView
                    .findViewById(R.id.orderTitleNameTV);
            holder.orderTitleNameIV = (ImageView) convertView
                    .findViewById(R.id.orderTitleNameIV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set every styled property, because a recycled view may still carry the
        // selected look from another position.
        if (position == selPosition) {
            holder.orderTitleNameTV.setSelected(true);
            holder.orderTitleNameTV.setTextColor(mContext.getResources().getColor(
                    R.color.wellebex_app_color_primary));
            holder.orderTitleNameIV.setVisibility(View.VISIBLE);
        } else {
            holder.orderTitleNameTV.setSelected(false);
            holder.orderTitleNameTV.setTextColor(mContext.getResources().getColor(
                    R.color.wellebex_app_color_87_black));
            holder.orderTitleNameIV.setVisibility(View.INVISIBLE);
        }
        holder.orderTitleNameTV.setText(OrderTitleList.get(position).getOrderSelectTitle());
        return convertView;
    }

    private class ViewHolder {
        private TextView orderTitleNameTV;
        private ImageView orderTitleNameIV;
    }
}
