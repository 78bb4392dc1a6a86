/*
 * Renders one schedule row for a list of RegArItemVoRes items. createView inflates the row layout
 * and caches its child views in fields, and showData, called for each position afterwards, fills
 * those cached views from the item. The row's top and bottom connector views are hidden at the
 * first and last positions. showData works out the last position from the size of the data list
 * held by the shared ListPageInfo, not from the adapter, so both must hold the same list.
 */
package com.wellebex.register.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ListPageInfo;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.register.RegArItemVoRes;

import java.util.List;

/**
 * 停诊信息ViewHolder
 */
public class RegAroStatusViewHolder extends ViewHolderBase<RegArItemVoRes> {

    private TextView regHoldSourceTV;
    private LinearLayout regHoldInfoLL;
    private TextView holdDateTV;
    private TextView dayOfWeekTV;
    private TextView noonOfDayTV;
    private TextView hadSouceTV;
    private TextView holdConsTV;
    private TextView priceOfConsTV;
    private TextView regHoldTipsTV;
    /**
     * Shared page data; only the size of its data list is read, to tell whether a position is the
     * last row.
     */
    private ListPageInfo<RegArItemVoRes> mListPageInfo;
    private View aroTopView;
    private ImageView regHoldStatusIV;
    private View aroBottomView;

    public RegAroStatusViewHolder(ListPageInfo<RegArItemVoRes> listPageInfo,
                                  LinearLayout regDetailFooterLayout) {
        this.mListPageInfo = listPageInfo;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_hold_schedule, null);
        aroTopView = convertView.findViewById(R.id.aroTopView);
        aroBottomView = convertView.findViewById(R.id.aroBottomView);
        this.regHoldStatusIV = (ImageView) convertView.findViewById(R.id.regHoldStatusIV);
        this.regHoldSourceTV = (TextView) convertView.findViewById(R.id.regHoldSourceTV);
        this.regHoldInfoLL = (LinearLayout) convertView.findViewById(R.id.regHoldInfoLL);
        this.holdDateTV = (TextView) convertView.findViewById(R.id.holdDateTV);
        this.dayOfWeekTV = (TextView) convertView.findViewById(R.id.dayOfWeekTV);
        this.noonOfDayTV = (TextView) convertView.findViewById(R.id.noonOfDayTV);
        this.hadSouceTV = (TextView) convertView.findViewById(R.id.hadSouceTV);
        this.holdConsTV = (TextView) convertView.findViewById(R.id.holdConsTV);
        this.priceOfConsTV = (TextView) convertView.findViewById(R.id.priceOfConsTV);
        this.regHoldTipsTV = (TextView) convertView.findViewById(R.id.regHoldTipsTV);
        return convertView;
    }

    @Override
    public void showData(int position, RegArItemVoRes itemData, View convertView) {
        // Position 0 hides the upper connector but keeps its space, because INVISIBLE differs from
        // GONE, so the row keeps the same height as the others.
        aroTopView.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        List<RegArItemVoRes> itemResList = mListPageInfo.getDataList();
        // With one item, position 0 is also size − 1, so both connectors hide; an empty list gives
        // −1, which no position matches. The else branch is needed because a recycled view may
        // still carry the invisible state from an earlier last row.
        if (position == itemResList.size() - 1) {
            aroBottomView.setVisibility(View.INVISIBLE);
        } else {
            aroBottomView.setVisibility(View.VISIBLE);
        }
        regHoldSourceTV.setText("放号时间：" + itemData.getReleaseTime());
        holdDateTV.setText(itemData.getSchDate());
        dayOfWeekTV.setText(itemData.getWeekTypeDesc());
        noonOfDayTV.setText(itemData.getDayTypeDesc());
        // The fee becomes a Double and is passed to keepDecimal with 2 as the decimal count before
        // the yuan sign is prefixed.
        Double fee = Double.valueOf(itemData.getRegFee());
        priceOfConsTV.setText("￥" + Handler_String.keepDecimal(fee, 2));
        hadSouceTV.setText(itemData.getReleaseStatus());
        regHoldTipsTV.setText(itemData.getArItemStatus());
        String regLevel = itemData.getSchLevel();
        // An empty schedule level falls back to the fixed 专家门诊 label.
        holdConsTV.setText(!Handler_String.isEmpty(regLevel) ? regLevel : "专家门诊");
    }
}
