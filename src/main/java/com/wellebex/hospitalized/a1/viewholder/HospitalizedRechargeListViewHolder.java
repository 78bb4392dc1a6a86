/*
 * Fills one row of a hospital-stay recharge record list from a HosRechargeRes. createView inflates
 * the row and caches seven text views. showData depends on those cached views and writes the stay
 * number, card number, payment method, amount, payment id, time and status. The status appears
 * both as text, from getTradeStatusName, and as a color. The Context is kept only to resolve that
 * color.
 */
package com.wellebex.hospitalized.a1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.hospitalized.HosRechargeRes;

/**
 * 住院充值记录ViewHolder
 */
public class HospitalizedRechargeListViewHolder extends ViewHolderBase<HosRechargeRes> {

    private TextView itemTvHosCode;
    private TextView itemTvPayStatus;
    private TextView itemTvPatCard;
    private TextView itemTvPayType;
    private TextView itemTvCost;
    private TextView itemTvPayNo;
    private TextView itemTvPayTime;

    private Context mContext;

    public HospitalizedRechargeListViewHolder(Context context) {
        mContext = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_hospitalized_recharge_record_a1, null);
        itemTvHosCode = (TextView) convertView.findViewById(R.id.itemTvHosCode);
        itemTvPayStatus = (TextView) convertView.findViewById(R.id.itemTvPayStatus);
        itemTvPatCard = (TextView) convertView.findViewById(R.id.itemTvPatCard);
        itemTvPayType = (TextView) convertView.findViewById(R.id.itemTvPayType);
        itemTvCost = (TextView) convertView.findViewById(R.id.itemTvCost);
        itemTvPayNo = (TextView) convertView.findViewById(R.id.itemTvPayNo);
        itemTvPayTime = (TextView) convertView.findViewById(R.id.itemTvPayTime);

        return convertView;
    }

    @Override
    public void showData(int position, HosRechargeRes hospitalizedRes, View convertView) {
        itemTvHosCode.setText(hospitalizedRes.getZyNo());
        itemTvPatCard.setText(hospitalizedRes.getPatCardNo());

        // Status 1 is the only code drawn in the green color. Null and every other code keep the
        // default wellebex_app_color_54_black color.
        Integer tradeStatus = hospitalizedRes.getTradeStatus();
        int mStatusColor = R.color.wellebex_app_color_54_black;
        if (tradeStatus != null && tradeStatus == 1) {
            mStatusColor = R.color.wellebex_color_text_green_common;
        }
        itemTvPayStatus.setTextColor(mContext.getResources().getColor(mStatusColor));
        itemTvPayStatus.setText(getTradeStatusName(tradeStatus));
        itemTvPayType.setText(hospitalizedRes.getPayByName());

        Double rechargeAmount = hospitalizedRes.getRechargeAmount();
        if (rechargeAmount != null) {
            String payMoney = "\u00a5" + Handler_String.keepDecimal(rechargeAmount, 2);
            itemTvCost.setText(payMoney);
        } else {
            itemTvCost.setText(null);
        }

        // A null payment id shows an empty string instead of the text "null" that String.valueOf
        // would give for a null object.
        itemTvPayNo.setText(hospitalizedRes.getPrrId() == null ? "" : String.valueOf(hospitalizedRes.getPrrId()));
        itemTvPayTime.setText(hospitalizedRes.getRechargeTime());

    }

    /**
     * Maps trade status codes 1, 2 and 3 to fixed Chinese labels meaning paid and being processed,
     * recharge succeeded, and recharge failed. Null or any other code returns null, which leaves
     * the status text empty.
     */
    private String getTradeStatusName(Integer tradeStatus) {
        String tradeStatusStr = null;
        if (tradeStatus != null) {
            switch (tradeStatus) {
                case 1:
                    tradeStatusStr = "已支付受理中";
                    break;
                case 2:
                    tradeStatusStr = "充值成功";
                    break;
                case 3:
                    tradeStatusStr = "充值失败";
                    break;
            }
        }
        return tradeStatusStr;
    }

}
