/*
 * Binds one inpatient stay record to a list row. createView inflates the row layout and caches its
 * text views in fields, and showData relies on those cached views, so it only works after
 * createView has run on the same holder. Row clicks and summary-link clicks both go to the
 * IHospitalizedItemOnclick given in the constructor, carrying the item being bound. The Context
 * supplies the fee prefix and the open-ended date label. Because a holder's views are reused
 * across items, each branch in showData sets a text or visibility rather than leaving the previous
 * item's state in place.
 */
package com.wellebex.hospitalized.a1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.hospitalized.a1.listener.IHospitalizedItemOnclick;
import com.wellebex.netbus.a1.response.hospitalized.HospatializedListRes;
import com.wellebex.netbus.a1.response.hospitalized.HospitalizedListItemRes;

public class HospitalizedListViewHolder extends ViewHolderBase<HospitalizedListItemRes> {
    private TextView hosStatusText;
    private TextView hosSectText;
    private TextView hosFeeText;
    private TextView hosDataText;

    private TextView hosSummaryText;

    private LinearLayout itemLL;

    private IHospitalizedItemOnclick listener;

    private Context mContext;

    private HospatializedListRes hospatializedListRes;

    /**
     * Both click handlers call the listener directly, so callers must pass a non-null one.
     */
    public HospitalizedListViewHolder(Context mContext,IHospitalizedItemOnclick listener) {
        this.listener = listener;
        this.mContext = mContext;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_hospiatlized_list_a1, null);
        itemLL = (LinearLayout)convertView.findViewById(R.id.itemLL);

        hosStatusText = (TextView)convertView.findViewById(R.id.hosStatusText);
        hosSectText = (TextView)convertView.findViewById(R.id.hosSectText);
        hosFeeText = (TextView)convertView.findViewById(R.id.hosFeeText);
        hosDataText = (TextView)convertView.findViewById(R.id.hosDataText);
        hosSummaryText = (TextView)convertView.findViewById(R.id.hosSummaryText);

        return convertView;
    }

    @Override
    public void showData(int position, final HospitalizedListItemRes hospitalizedListItemRes, View convertView) {
        // The listeners are re-created on every bind, so a click reports the item currently shown
        // in this row, not one bound earlier to the same views.
        itemLL.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                listener.OnClickItem(hospitalizedListItemRes);
            }
        });

        hosStatusText.setText(hospitalizedListItemRes.getZyStatus());
        hosSectText.setText(hospitalizedListItemRes.getDeptName());
        // With no total cost the fee text is cleared, so a recycled row does not show the
        // previous item's fee.
        if(hospitalizedListItemRes.getTotalCost()!=null){
            // The fee text is the fee-unit string followed by the total cost passed through
            // Handler_String.keepDecimal with 2 as its second argument.
            StringBuffer sb = new StringBuffer();
            sb.append(mContext.getResources().getString(R.string.wellebex_hospitalized_fee_unit));
            sb.append(Handler_String.keepDecimal(hospitalizedListItemRes.getTotalCost(), 2));
            hosFeeText.setText(sb.toString());
        }else {
            hosFeeText.setText("");
        }

        // The summary link is shown only when getCyxjStatus is exactly "Y". Null or any other
        // value hides it with GONE, so it also takes no space in the row.
        if("Y".equals(hospitalizedListItemRes.getCyxjStatus())){
            hosSummaryText.setVisibility(View.VISIBLE);
        }else {
            hosSummaryText.setVisibility(View.GONE);
        }
        hosSummaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.OnClickXJ(hospitalizedListItemRes);
            }
        });

        // Builds "start~end". A date of 10 or more characters keeps only its first 10, so a
        // 19-character timestamp is cut to 10, while a shorter value is used whole.
        StringBuffer sb = new StringBuffer();
        if(hospitalizedListItemRes.getInHosDate().length()>= 10){
            sb.append(hospitalizedListItemRes.getInHosDate().substring(0, 10));
        }else {
            sb.append(hospitalizedListItemRes.getInHosDate());
        }
        sb.append("~");
        // An empty or missing leave date puts the wellebex_hospitalized_date_today string after
        // the "~" instead of a date.
        if(!Handler_String.isEmpty(hospitalizedListItemRes.getLeaveHosDate())){
            if(hospitalizedListItemRes.getLeaveHosDate().length()>=10){
                sb.append(hospitalizedListItemRes.getLeaveHosDate().substring(0, 10));
            }else {
                sb.append(hospitalizedListItemRes.getLeaveHosDate());
            }
        }else{
             sb.append(mContext.getResources().getString(R.string.wellebex_hospitalized_date_today));
        }
        hosDataText.setText(sb.toString());

    }
}
