/*
 * Renders one drug line of an online purchase order. createView inflates the row and caches its
 * views in fields. showData builds the title from the generic name, trade name and spec, formats
 * the price and quantity, and shows usage text only after payment. It also hides the divider on
 * the last row, using the count given through setTotal. For business types other than GOODS it
 * wires a tap on the row that opens the drug introduction screen for that drug code. The pay flag,
 * pharmacy object and business type are set in the constructor and stay fixed for the holder's
 * lifetime.
 */
package com.wellebex.onlinepurchase.a1.viewholder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.enums.PurchaseBizType;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugInfoRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OnlinePurchaseShopListViewHolder extends
        ViewHolderBase<OnlinePurchaseDrugInfoRes> {

    public ImageView imageIv;
    public TextView medNameTxt;
    public TextView companyNameTxt;
    public TextView priceTxt;
    public TextView numberTxt;
    public TextView usageDescTxt;
    public View dividerLine;
    private RelativeLayout drugItemRL;
    public TextView splitMedTV;
    /**
     * Stays -1 until setTotal is called. Until then position == total - 1 means position == -2,
     * which no row matches, so every row keeps its divider.
     */
    private int total = -1;
    public DisplayImageOptions options;
    public OnlinePurchaseOltDrugMatchRes druggist;
    public View convertView;
    private boolean isPaySuccessed;
    private PurchaseBizType bizType;

    public OnlinePurchaseShopListViewHolder(DisplayImageOptions options, boolean isPaySuccessed, OnlinePurchaseOltDrugMatchRes druggist, PurchaseBizType bizType) {
        this.options = options;
        this.isPaySuccessed = isPaySuccessed;
        this.druggist = druggist;
        this.bizType = bizType;
    }

    public OnlinePurchaseShopListViewHolder(DisplayImageOptions options, boolean isPaySuccessed, OnlinePurchaseOltDrugMatchRes druggist) {
        // Passes a null business type, which is not equal to GOODS. Rows built this way show trade
        // names and are clickable.
        this(options, isPaySuccessed, druggist, null);
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        convertView = layoutInflater.inflate(R.layout.wellebex_item_onlinepurchase_shop_med_info_a1, null);
        imageIv = (ImageView) convertView.findViewById(R.id.imageIv);
        medNameTxt = (TextView) convertView.findViewById(R.id.medNameTxt);
        companyNameTxt = (TextView) convertView.findViewById(R.id.companyNameTxt);
        priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
        numberTxt = (TextView) convertView.findViewById(R.id.numberTxt);
        dividerLine = convertView.findViewById(R.id.dividerLine);
        usageDescTxt = (TextView) convertView
                .findViewById(R.id.usageDescTxt);
        splitMedTV = (TextView) convertView.findViewById(R.id.splitMedTV);
        drugItemRL = (RelativeLayout) convertView.findViewById(R.id.drugItemRL);
        return convertView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showData(int position, OnlinePurchaseDrugInfoRes itemData, View convertView) {
        ImageLoader.getInstance().displayImage(itemData.getDrugPhoto(),
                imageIv, options);
        Integer dismounting = itemData.getDismounting();
        StringBuilder drugInfo = new StringBuilder();
        String drugTradeName = itemData.getDrugTradeName();
        String drugName = itemData.getDrugName();
        String drugSpec = itemData.getDrugSpec();
        // Without this, StringBuilder.append on a null String would add the literal text "null" to
        // the title.
        if (TextUtils.isEmpty(drugName)) drugName = "";
        drugInfo.append(drugName);
        // Example: name "A", trade name "B", spec "10mg" and dismounting null give "A(B)[10mg]".
        // The same data with GOODS gives "A[10mg]", and with dismounting 1 it gives "A(B)".
        if (!TextUtils.isEmpty(drugTradeName)
                && bizType != PurchaseBizType.GOODS) {
            //商品类型时不显示商品名
            drugInfo.append(String.format("(%s)", drugTradeName));
        }
        if (!TextUtils.isEmpty(drugSpec) && (dismounting == null || dismounting == 0)) {
            /*如果是拆零商品，不显示规格*/
            drugInfo.append(String.format("[%s]", drugSpec));
        }
        // The split-sale tag shows only for a positive dismounting value; null, zero or negative
        // values hide it.
        splitMedTV.setVisibility(
                itemData.getDismounting() != null && itemData.getDismounting() > 0
                        ? View.VISIBLE
                        : View.GONE);
        medNameTxt.setText(drugInfo);
        companyNameTxt.setText(itemData.getManufacturer());
        // Same rule as the spec check: a blank price shows as zero, but a price that is not blank
        // must parse as a number, or Double.valueOf throws.
        Double price = Handler_String.isBlank(itemData.getPrice()) ? null : Double.valueOf(itemData.getPrice());
        priceTxt.setText("¥" + (String.valueOf(price == null ? Handler_String.keepDecimal(0f, 2) : Handler_String.keepDecimal(price, 2))));
        Object amount = itemData.getAmount();
        String usageDesc = itemData.getUsageDesc();
        // Usage text appears only once payment has succeeded and a description exists. Otherwise
        // it is cleared and made INVISIBLE rather than GONE, so the row keeps the space that line
        // takes.
        if (isPaySuccessed && !TextUtils.isEmpty(usageDesc)) {
            usageDescTxt.setVisibility(View.VISIBLE);
            String usageDescStr = convertView.getResources().getString(R.string.wellebex_onlinepurchase_usageDesc)
                    + usageDesc;
            usageDescTxt.setText(usageDescStr);
        } else {
            usageDescTxt.setText("");
            usageDescTxt.setVisibility(View.INVISIBLE);
        }
        // Example: amount 3 with units "box" shows "x3box". A null amount shows "x0" followed by
        // the units.
        StringBuilder numberStr = new StringBuilder().append("x").append(amount == null ? "0" : amount);
        numberTxt.setText(numberStr + itemData.getUnits());
        // With total 5, only position 4 hides its divider.
        dividerLine.setVisibility(position == total - 1 ? View.GONE : View.VISIBLE);
        // bizType is fixed for each holder, so a given holder either always attaches the click
        // listener or never does.
        if (bizType != PurchaseBizType.GOODS) {
            convertView.setEnabled(true);
            // The listener is set again on every bind so that the itemData it captures matches the
            // row being shown after the view is recycled.
            setClickListener(itemData);
        } else {
            convertView.setEnabled(false);
        }
    }


    public void setClickListener(final OnlinePurchaseDrugInfoRes itemData) {
        drugItemRL.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the screen from the clicked view's context, so the holder keeps no
                // reference to an activity.
                Intent intent = new Intent(
                        OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DRUG_INTRO
                                .val());
                intent.putExtra("drugCode", itemData.getDrugCode());
                v.getContext()
                        .startActivity(intent);
            }
        });
    }
}
