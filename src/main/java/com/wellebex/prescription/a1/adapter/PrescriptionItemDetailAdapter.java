/*
 * Lists prescriptions as flat rows, where a String element is a prescription number header and any
 * other element is a drug row. getItemViewType sorts rows into three kinds, with kind 0 for an
 * empty list or a null element, and getView builds each kind. Drug rows look at their neighbours'
 * kinds to pick a background and to decide whether to show a divider. The isDctPres flag chooses
 * which drug fields form the name and usage text.
 */
package com.wellebex.prescription.a1.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDrugRes;

import java.util.List;

public class PrescriptionItemDetailAdapter extends BaseAdapter {

    private final List<Object> drugList;
    private final boolean isDctPres;

    public PrescriptionItemDetailAdapter(List<Object> drugList, boolean isDcosPres) {
        this.drugList = drugList;
        this.isDctPres = isDcosPres;
    }

    @Override
    public int getCount() {
        // An empty or null list still reports one row so that a 1x1 placeholder view is drawn
        // instead of nothing.
        return isDataEmpty() ? 1 : drugList.size();
    }

    private boolean isDataEmpty() {
        return drugList == null || drugList.size() == 0;
    }

    @Override
    public Object getItem(int position) {
        return isDataEmpty() ? null : drugList.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // This must cover every value getItemViewType returns, 0 to 2, because the list view
        // reuses convertView by type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        // null gives 0, a String gives 1, and anything else gives 2.
        return obj == null ? 0 : obj instanceof String ? 1 : 2;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: {
                if (convertView == null) {
                    convertView = new View(parent.getContext());
                    // The 1x1 size keeps the placeholder practically invisible.
                    convertView.setLayoutParams(new AbsListView.LayoutParams(1, 1));
                }
                return convertView;
            }

            case 1: {
                TextView textView;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_prescription_detail_tab_a1, null);
                    textView = (TextView) convertView;
                } else {
                    textView = (TextView) convertView;
                }
                String presNum = (String) getItem(position);
                // A null number is shown as an empty string inside the hint text.
                textView.setText(convertView.getContext().getString(R.string.wellebex_prescription_presc_num_hint, presNum == null ? "" : presNum));
                return textView;
            }

            case 2: {
                return getDrugInfoView(position, convertView, parent);
            }
            default:
                return convertView;
        }
    }

    // 药品信息展示view
    @NonNull
    private View getDrugInfoView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_prescription_detail_a1, null);
            holder.itemTvName = (TextView) convertView.findViewById(R.id.itemTvName);
            holder.itemTvCount = (TextView) convertView.findViewById(R.id.itemTvCount);
            holder.itemTvMethod = (TextView) convertView.findViewById(R.id.itemTvMethod);
            holder.dividerLine = convertView.findViewById(R.id.dividerLine);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置背景色 1 表示上一项是处方号；当前item给灰色背景色；
        int pre_Type = position > 0 ? getItemViewType(position - 1) : -1;
        // For the rows "P1", drugA, drugB, drugA follows a header and gets 0xfffafafa, while drugB
        // gets white; the first row has no predecessor (-1) and is white.
        convertView.setBackgroundColor(pre_Type == 1 ? 0xfffafafa : 0xffffffff);
        // Rows of type 2 are assumed to hold PrescriptionDrugRes; any other non-String object
        // would fail this cast.
        PrescriptionDrugRes itemRes = (PrescriptionDrugRes) getItem(position);
        String medChemName = itemRes.getMedChemName();
        medChemName = TextUtils.isEmpty(medChemName) ? "" : medChemName;
        String medSpecifications = itemRes.getMedSpecificaions();
        StringBuffer itemName;
        String itemMethod;
        if(isDctPres) {
            // In this mode a missing specification is formatted as an empty string, and the count
            // field is cleared so a recycled row shows no old count.
            itemName = new StringBuffer(String.format("%s %s", medChemName, medSpecifications == null ? "" : medSpecifications));
            itemMethod = itemRes.getUsageDesc();
            holder.itemTvCount.setText(null);
        }else{
            // In this mode the name is the drug name, then the chemical name in parentheses, then
            // the specification appended with no space, so name "A", chemical "B" and
            // specification "10mg" give "A(B)10mg".
            itemName = new StringBuffer(TextUtils.isEmpty(itemRes.getMedName()) ? "" : itemRes.getMedName());
            if (!Handler_String.isEmpty(medChemName)) {
                itemName.append("(").append(medChemName).append(")");
            }
            if (!Handler_String.isEmpty(medSpecifications)) {
                itemName.append(medSpecifications);
            }
            itemMethod = itemRes.getMedUsage();
            // The count text is the prefix hint followed by the count, or empty when there is no
            // count, so a recycled row is cleared.
            String itemCount = Handler_String.isEmpty(itemRes.getMedCount()) ? "" : convertView.getResources().getString(R.string.wellebex_prescription_medcount_prefix_hint) + itemRes.getMedCount();
            holder.itemTvCount.setText(itemCount);
        }
        holder.itemTvName.setText(itemName);
        // Usage text gets the same treatment in both modes: the prefix plus the text, or empty.
        itemMethod = Handler_String.isEmpty(itemMethod) ? "" : convertView.getResources().getString(R.string.wellebex_prescription_medusage_prefix_hint) + itemMethod;
        holder.itemTvMethod.setText(itemMethod);
        // 下一项不是药品（即处方结束）时显示间隔线
        boolean showDivider = position < getCount() - 1 && getItemViewType(position + 1) != 2;
        // For "P1", drugA, drugB, "P2", drugC, drugA has no divider, drugB has one because "P2"
        // follows, and drugC, the last row, has none.
        holder.dividerLine.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        public TextView itemTvName;
        public TextView itemTvCount;
        public TextView itemTvMethod;
        public View dividerLine;
    }

}
