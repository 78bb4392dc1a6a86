/*
 * Shows purchase orders, one row per OnlinepurchaseOltOpmOrderVORes. getView inflates the row and
 * tags a holder only when no view is recycled. It then always reads the holder back from the tag
 * and passes it to bindData, which writes fee, provider, delivery status, doctor, department,
 * patient name and creation date into the row.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinepurchaseOltOpmOrderVORes;

import java.util.List;

public class OnlinetreatDismantAdapter extends BaseAdapter {
    private List<OnlinepurchaseOltOpmOrderVORes> dataList;

    public OnlinetreatDismantAdapter(List<OnlinepurchaseOltOpmOrderVORes> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so it must be non-null and the position in range.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.wellebex_item_onlinetreat_dismant_a1, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.docTV = (TextView) convertView.findViewById(R.id.docTV);
            viewHolder.goodsOrderTV = (TextView) convertView.findViewById(R.id.goodsOrderTV);
            viewHolder.orderFeeTV = (TextView) convertView.findViewById(R.id.orderFeeTV);
            viewHolder.orderStatusTV = (TextView) convertView.findViewById(R.id.orderStatusTV);
            viewHolder.providerTV = (TextView) convertView.findViewById(R.id.providerTV);
            viewHolder.orderFeeTV = (TextView) convertView.findViewById(R.id.orderFeeTV);
            viewHolder.officeTV = (TextView) convertView.findViewById(R.id.officeTV);
            viewHolder.patTV = (TextView) convertView.findViewById(R.id.patTV);
            viewHolder.patNameTV = (TextView) convertView.findViewById(R.id.patNameTV);
            viewHolder.timeTV = (TextView) convertView.findViewById(R.id.timeTV);
            convertView.setTag(viewHolder);
        }
        // Read from the tag on both paths, because a newly inflated view was tagged just above.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        bindData(dataList.get(position), viewHolder);
        return convertView;
    }

    /**
     * A null order skips binding and leaves the row's text fields as they were.
     */
    private void bindData(OnlinepurchaseOltOpmOrderVORes orderRes, ViewHolder viewHolder) {
        if (orderRes != null) {
            // The fee is shown as the yuan sign followed by getTotalFee in string form, with no
            // extra formatting.
            viewHolder.orderFeeTV.setText("￥" + orderRes.getTotalFee());
            viewHolder.providerTV.setText(orderRes.getDpName());
            viewHolder.orderStatusTV.setText(orderRes.getDeliveryStatusDesc());
            viewHolder.docTV.setText(orderRes.getDocName());
            viewHolder.officeTV.setText(orderRes.getDeptName());
            viewHolder.patNameTV.setText(orderRes.getPatName());
            // Keeps only the first ten characters of createTime, which therefore must be non-null
            // and at least ten characters long.
            viewHolder.timeTV.setText(orderRes.getCreateTime().substring(0, 10));
        }
    }

    /**
     * Holds the row's labels, looked up once at inflation.
     */
    private class ViewHolder {
        TextView docTV;
        TextView goodsOrderTV;
        TextView orderFeeTV;
        TextView orderStatusTV;
        TextView providerTV;
        TextView officeTV;
        TextView patNameTV;
        TextView timeTV;
        TextView patTV;
    }
}
