/*
 * Shows one payment channel row for the withhold setting list: createView inflates the layout and
 * caches its views, and showData maps the item's numeric channel code to a PayChannel and sets the
 * icon and title to match.
 */
package com.wellebex.register.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.response.PayChannelRes;

/**
 * 设置点击Item的ViewHolder
 */
public class WithholdSettingViewHolder extends ViewHolderBase<PayChannelRes> {
    private ImageView iconIV;
    private TextView titleTV;
    private TextView subTitleTV;
    private TextView statusTV;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_reg_withhold_a1, null);
        iconIV = (ImageView) convertView.findViewById(R.id.iconIV);
        titleTV = (TextView) convertView.findViewById(R.id.titleTV);
        subTitleTV = (TextView) convertView.findViewById(R.id.subTitleTV);
        statusTV = (TextView) convertView.findViewById(R.id.statusTV);
        return convertView;
    }

    @Override
    public void showData(int position, PayChannelRes itemData, View convertView) {
        // A code that matches no PayChannel falls back to AliPay in getPayChannel.
        PayChannel payChannel = getPayChannel(itemData.getChannel());

        String payName;
        // Only WeChat gets its own name and icon; any other channel, including the fallback, shows
        // the generic 支付 name and the Alipay icon.
        if (payChannel == PayChannel.WeChat) {
            payName = "微信";
            iconIV.setImageResource(R.drawable.wellebex_pay_weixin);

        } else {
            payName = "支付";
            iconIV.setImageResource(R.drawable.wellebex_pay_alipay);
        }

        // For WeChat this gives 微信免密支付/自动扣款.
        titleTV.setText(String.format("%s免密支付/自动扣款", payName));
    }

    /**
     * Linear scan of PayChannel.values() comparing codes; the first match wins, so a duplicated
     * code resolves to the earlier constant.
     */
    private PayChannel getPayChannel(int channel) {
        for (PayChannel payChannel : PayChannel.values()) {
            if (channel == payChannel.getCode()) {
                return payChannel;
            }
        }
        return PayChannel.AliPay;
    }
}
