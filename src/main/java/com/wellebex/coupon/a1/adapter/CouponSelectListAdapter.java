/*
 * Feeds a ListView from one flat list of coupons in which rows whose cpNo equals HINT_ID act as
 * group headers. Those rows render as a bare TextView showing the coupon name, and every other row
 * is built and bound by CouponListViewHolder. Two view types keep ListView recycling from handing
 * a header view to a coupon row or the reverse.
 */
package com.wellebex.coupon.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.coupon.a1.viewholder.CouponListViewHolder;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;

import java.util.List;

public class CouponSelectListAdapter extends BaseAdapter {

    /**
     * Sentinel cpNo that marks a header row rather than a real coupon; callers create headers by
     * setting this value, as the selection fragment does.
     */
    public static final String HINT_ID = "-1";

    private List<CouponVoRes> couponVoResList;

    public CouponSelectListAdapter(List<CouponVoRes> couponVoResList) {
        this.couponVoResList = couponVoResList;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a header and 1 a coupon; the value must stay below getViewTypeCount() (2),
        // because ListView uses it as an index into its recycle pools.
        return HINT_ID.equals(couponVoResList.get(position).getCpNo()) ? 0 : 1;
    }

    @Override
    public int getCount() {
        return couponVoResList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponVoResList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        CouponVoRes item = (CouponVoRes) getItem(position);
        if (itemViewType == 0) {
            TextView hintTV;
            // ListView only passes back a convertView of the same view type, so the TextView cast
            // on reuse holds.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                hintTV = (TextView) inflater.inflate(R.layout.wellebex_item_coupon_hint_text_a1, null);
                convertView = hintTV;
            } else {
                hintTV = (TextView) convertView;
            }
            hintTV.setText(item.getCpName());
        } else {
            CouponListViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new CouponListViewHolder();
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = viewHolder.createView(inflater);
                // The holder is kept as the tag so a recycled row can be rebound without inflating
                // it again.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CouponListViewHolder) convertView.getTag();
            }
            viewHolder.showData(position, item, convertView);
        }
        return convertView;
    }
}
