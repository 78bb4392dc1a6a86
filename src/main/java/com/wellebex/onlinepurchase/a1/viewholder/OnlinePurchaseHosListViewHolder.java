/*
 * Binds one prescription drug into a list row. createView inflates the row layout and caches its
 * four text views in fields, and showData must run after it because it writes into those fields.
 * showData fills in the drug name, the insured and self-paid costs and the count.
 */
package com.wellebex.onlinepurchase.a1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDrugRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class OnlinePurchaseHosListViewHolder extends
        ViewHolderBase<PrescriptionDrugRes> {


    private TextView medNameTxt, medHealCostTxt, medSelfCostTxt, numberTxt;

    public OnlinePurchaseHosListViewHolder(DisplayImageOptions options) {
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_onlinepurchase_hos_med_info_a1, null);
        medNameTxt = (TextView) convertView
                .findViewById(R.id.medNameTxt);
        medHealCostTxt = (TextView) convertView
                .findViewById(R.id.medHealCostTxt);
        medSelfCostTxt = (TextView) convertView
                .findViewById(R.id.medSelfCostTxt);
        numberTxt = (TextView) convertView
                .findViewById(R.id.numberTxt);
        return convertView;
    }

    @Override
    public void showData(int position, PrescriptionDrugRes itemData, View convertView) {
        medNameTxt.setText(itemData.getMedName());
        // A blank cost string becomes null, so the row shows a formatted zero instead of calling
        // Double.valueOf on it. A cost that is not blank must parse as a number, or Double.valueOf
        // throws NumberFormatException.
        Double healCost = Handler_String.isBlank(itemData.getMedHealCost()) ? null : Double.valueOf(itemData.getMedHealCost());
        // The zero fallback and the parsed value both go through keepDecimal with 2, so blank and
        // real costs are formatted the same way after the insured-cost label.
        medHealCostTxt.setText((String.valueOf("医保：¥" + (healCost == null ? Handler_String.keepDecimal(0f, 2) : Handler_String.keepDecimal(healCost, 2)))));
        Double selfCost = Handler_String.isBlank(itemData.getMedSelfCost()) ? null : Double.valueOf(itemData.getMedSelfCost());
        medSelfCostTxt.setText((String.valueOf("¥" + (selfCost == null ? Handler_String.keepDecimal(0f, 2) : Handler_String.keepDecimal(selfCost, 2)))));
        // The count is concatenated as it stands, so a null count appears as the text "null" after
        // "x ".
        numberTxt.setText("x " + itemData.getMedCount());
    }


}
