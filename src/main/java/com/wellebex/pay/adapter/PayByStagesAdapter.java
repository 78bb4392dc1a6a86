/*
 * Lists instalment plans as rows of text with a radio image, marking at most one row as chosen.
 * The list is kept as given. setPosition moves the mark and refreshes the whole list, and getView
 * builds each row in code and recycles rows it has already built.
 */
package com.wellebex.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.pay.response.PayPeriodizationListRes;

import java.util.List;

/**
 * 分期列表，标记选中的一项
 */
public class PayByStagesAdapter extends BaseAdapter {
    private List<PayPeriodizationListRes> list;
    /**
     * -1 marks no row, because no index can equal it.
     */
    private int position = -1;// 选中的位置

    public PayByStagesAdapter(List<PayPeriodizationListRes> list) {
        this.list = list;
    }

    /**
     * 设置选中项
     */
    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout itemLayout;
        TextView contentTV;
        ImageView radioIV;
        if (convertView == null) {
            // 15dp is converted to pixels for the screen's density; for example, at density 2.0 it
            // becomes 30 px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
            itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            itemLayout.setPadding(padding, padding, padding, padding);
            contentTV = new TextView(context);
            // Zero width with weight 1 lets the text take all the width the radio image does not
            // use.
            itemLayout.addView(contentTV, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            radioIV = new ImageView(context);
            itemLayout.addView(radioIV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            itemLayout = (LinearLayout) convertView;
            // Recycled rows are read back by child index, so the text must stay child 0 and the
            // image child 1.
            contentTV = (TextView) itemLayout.getChildAt(0);
            radioIV = (ImageView) itemLayout.getChildAt(1);
        }
        PayPeriodizationListRes itemData = list.get(i);
        StringBuilder content = new StringBuilder();
        // Example: stage 3, each "100.00" and an empty service give "3 x ￥100.00  (￥0)". A null
        // stage drops the "3 x " part.
        if (itemData.getStage() != null) {
            content.append(itemData.getStage()).append(" x ");
        }
        content.append("￥").append(TextUtils.isEmpty(itemData.getEach()) ? "" : itemData.getEach());
        content.append("  (").append("￥").append(TextUtils.isEmpty(itemData.getService()) ? "0" : itemData.getService()).append(")");
        contentTV.setText(content.toString());
        // The image is set on every call, so a recycled row never keeps an old mark.
        radioIV.setImageResource(i == position ? R.drawable.wellebex_pay_radio_box_select : R.drawable.wellebex_pay_radio_box_normal);
        return itemLayout;
    }
}
