/*
 * Feeds the nested ListView inside one outer drug row, holding that row's
 * OnlinePurchaseOltDrugMatchRes and a reference back to the DrugSplitAdapter. Its row count
 * depends only on the isSpread flag set through setInnerCount: 1 when true, 3 when false, which is
 * the starting value. getView inflates or recycles an item layout, caches its views in a
 * DrugItemViewHolder, then hands the position, holder and match data to bindDrugItemData.
 */
package com.wellebex.onlinepurchase.a1.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DrugSplitInnerAdapter extends BaseAdapter {

    private OnlinePurchaseOltDrugMatchRes drugMatchRes;
    /**
     * Display options are built once per adapter instance through ImageUtils, with a loading
     * drawable first and the default drug drawable for the other two arguments.
     */
    final DisplayImageOptions options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_app_small_image_loading,
            R.drawable.wellebex_onlinepurchase_default_drug,
            R.drawable.wellebex_onlinepurchase_default_drug);
    private boolean isSpread;
    private DrugSplitAdapter drugSplitAdapter;

    public DrugSplitInnerAdapter(OnlinePurchaseOltDrugMatchRes drugMatchRes, DrugSplitAdapter drugSplitAdapter) {
        this.drugMatchRes = drugMatchRes;
        this.drugSplitAdapter = drugSplitAdapter;
    }

    @Override
    public int getCount() {
        // The count ignores drugMatchRes entirely; true gives 1 row, false gives 3.
        return isSpread ? 1 : 3;
    }

    /**
     * Only stores the flag; the list shows the new count only after notifyDataSetChanged, which
     * DrugSplitAdapter.spreadDrugItem calls right after this.
     */
    public void setInnerCount(boolean isSpread) {
        this.isSpread = isSpread;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no backing object, so every position returns null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrugItemViewHolder drugItemViewHolder;
        // View.inflate with a null root leaves the item unattached; later calls reuse the holder
        // kept in the view's tag instead of searching the views again.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.wellebex_item_onlinepurchase_drugitem_itemlist_a1, null);

            drugItemViewHolder = new DrugItemViewHolder();

            drugItemViewHolder.companyNameTxt = (TextView) convertView.findViewById(R.id.companyNameTxt);
            drugItemViewHolder.splitMedTV = (TextView) convertView.findViewById(R.id.splitMedTV);
            drugItemViewHolder.medNameTxt = (TextView) convertView.findViewById(R.id.medNameTxt);
            drugItemViewHolder.priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
            drugItemViewHolder.dividerLine = convertView.findViewById(R.id.dividerLine);

            drugItemViewHolder.usageDescTxt = (TextView) convertView.findViewById(R.id.usageDescTxt);
            drugItemViewHolder.numberTxt = (TextView) convertView.findViewById(R.id.numberTxt);
            convertView.setTag(drugItemViewHolder);
        } else {
            drugItemViewHolder = (DrugItemViewHolder) convertView.getTag();
        }

        // Every row gets the same drugMatchRes, so only position tells the rows apart.
        bindDrugItemData(position, drugItemViewHolder, drugMatchRes);
        return convertView;
    }

    private void bindDrugItemData(int position, DrugItemViewHolder drugItemViewHolder, OnlinePurchaseOltDrugMatchRes drugMatchRes) {
    }


    /**
     * Holds the item views found in getView so recycled rows skip findViewById.
     */
    private class DrugItemViewHolder {
        private TextView companyNameTxt;
        private View dividerLine;
        private TextView splitMedTV;
        private TextView medNameTxt;
        private TextView priceTxt;
        private TextView usageDescTxt;
        private TextView numberTxt;
        private TextView drugProviderTV;
    }
}
