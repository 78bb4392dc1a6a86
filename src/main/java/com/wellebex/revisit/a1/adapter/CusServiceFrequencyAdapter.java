/*
 * Shows one selectable row per service-count/price option for a custom follow-up service, with the
 * currently chosen row marked. The caller supplies the option list and a Context, and later sets
 * the chosen index through setSelectedPosition. getView reads that index on each bind to pick the
 * check icon and border. It does not handle clicks itself, so the caller must detect the tap,
 * store the index and redraw the list.
 */
package com.wellebex.revisit.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.revisit.FrequencyPriceRes;

import java.util.List;

/**
 * 定制随访的服务次数的适配器
 */
public class CusServiceFrequencyAdapter extends BaseAdapter {

    /**
     * Held by reference and indexed directly by getCount, getItem and getView, so every position
     * must lie within its size, and a null list fails as soon as getCount runs.
     */
    private List<FrequencyPriceRes> cusFrequencyDatas;
    /**
     * -1 means no row is highlighted, because list positions start at 0. getView is the only place
     * this value is read.
     */
    private int selectedPosition = -1;
    private Context mContext;

    public CusServiceFrequencyAdapter(List<FrequencyPriceRes> cusFrequencyDatas, Context context) {
        this.cusFrequencyDatas = cusFrequencyDatas;
        this.mContext = context;
    }

    // 选中某个item的背景
    public void setSelectedPosition(int position) {
        // Only stores the index. The highlight changes on screen once getView runs again for the
        // affected rows, for example after the caller calls notifyDataSetChanged.
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return cusFrequencyDatas.size();
    }

    @Override
    public FrequencyPriceRes getItem(int position) {
        return cusFrequencyDatas.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row id is simply the position.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its child views are cached in a ViewHolder tag. A recycled row
        // reuses that tag instead of repeating the findViewById lookups.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_cusservice_frequency_a1, null);
            viewHolder.cusPriceLayout = (RelativeLayout) convertView.findViewById(R.id.cusPriceLayout);
            viewHolder.cusServChooseImg = (ImageView) convertView.findViewById(R.id.cusServChooseImg);
            viewHolder.cusSerNumTv = (TextView) convertView.findViewById(R.id.cusSerNumTv);
            viewHolder.cusSerPriceTv = (TextView) convertView.findViewById(R.id.cusSerPriceTv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FrequencyPriceRes frequencyPriceRes = cusFrequencyDatas.get(position);
        if (null != frequencyPriceRes) {
            // For example, serviceNum 10 and serviceDays 30 give "10条/30天". A null number is
            // concatenated as the text "null".
            viewHolder.cusSerNumTv.setText(frequencyPriceRes.getServiceNum() + "条" + "/" + frequencyPriceRes.getServiceDays() + "天");
            // A null price is replaced by 0 before keepDecimal is called with 2, and the result is
            // prefixed with ¥.
            viewHolder.cusSerPriceTv.setText(String.format("¥%s", Handler_String.keepDecimal(frequencyPriceRes.getServicePrice() == null ? 0 : frequencyPriceRes.getServicePrice(), 2)));
            // Both branches set the same text colours, so only the check icon and the green or
            // grey border differ. Each branch sets all four properties, which keeps a recycled row
            // from showing its previous highlight state.
            if (position == selectedPosition) {
                viewHolder.cusServChooseImg.setVisibility(View.VISIBLE);
                viewHolder.cusPriceLayout.setBackgroundResource(R.drawable.wellebex_shape_corner_cusservice_white_stroke_green);
                viewHolder.cusSerNumTv.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_doccusserice_text_color));
                viewHolder.cusSerPriceTv.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_revisit_cost_color));
            } else {
                viewHolder.cusServChooseImg.setVisibility(View.GONE);
                viewHolder.cusPriceLayout.setBackgroundResource(R.drawable.wellebex_shape_corner_cusservice_white_stroke_grey);
                viewHolder.cusSerNumTv.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_doccusserice_text_color));
                viewHolder.cusSerPriceTv.setTextColor(mContext.getResources().getColor(R.color.wellebex_color_revisit_cost_color));
            }
        }
        return convertView;
    }

    private class ViewHolder {
        public RelativeLayout cusPriceLayout;
        public TextView cusSerPriceTv;
        public TextView cusSerNumTv;
        public ImageView cusServChooseImg;

    }
}
