/*
 * Backs a list of drug match entries taken from an OnlinepurchaseDrugPartRes, where each outer row
 * hosts its own nested ListView driven by a DrugSplitInnerAdapter built from that row's
 * OnlinePurchaseOltDrugMatchRes. getView inflates or recycles the row, then bindData attaches a
 * fresh inner adapter and a click listener on the spread label. A click goes through
 * spreadDrugItem, which flips the isSpread flag, relabels the clicked view, passes the flag to the
 * inner adapter and refreshes both lists. The isSpread flag is one value shared by all rows, not
 * kept per position.
 */
package com.wellebex.onlinepurchase.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinepurchaseDrugPartRes;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseDrugSplitFragment;
import com.wellebex.ui.switchbtn.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class DrugSplitAdapter extends BaseAdapter {


    /**
     * Read from drugPartRes once, in the constructor; the same list backs getCount, getItem and
     * getView, and being final it cannot be swapped, so new data needs a new adapter.
     */
    private final ArrayList<OnlinePurchaseOltDrugMatchRes> matchInfos;
    private List<BaseAdapter> baseAdapterList = new ArrayList<>();
    private BaseAdapter baseAdapter;
    /**
     * One toggle for the whole adapter; it starts false, so the first click on any row sets it to
     * true.
     */
    private boolean isSpread;
    private OnlinepurchaseDrugPartRes drugPartRes;
    private boolean isFirst = true;
    private DrugSplitInnerAdapter innerAdapter;
    private int mClickPos;
    private OnlinePurchaseDrugSplitFragment drugSplitFragment;

    public DrugSplitAdapter(OnlinePurchaseDrugSplitFragment drugSplitFragment, OnlinepurchaseDrugPartRes drugPartRes) {
        this.drugSplitFragment = drugSplitFragment;
        this.drugPartRes = drugPartRes;
        matchInfos = drugPartRes.getMatchInfos();
    }


    /**
     * Flips isSpread and applies it: true sets the label to 展开 and makes the inner adapter report
     * 1 row, false sets 收缩 and 3 rows. From the start, one click gives true, 展开 and 1 row; a
     * second click brings back 收缩 and 3 rows. v is cast to TextView without a check, so it must be
     * the spread label.
     */
    private void spreadDrugItem(int position, View v, DrugSplitInnerAdapter innerAdapter) {

            isSpread = !isSpread;
            ((TextView) v).setText(isSpread ? "展开" : "收缩");
            innerAdapter.setInnerCount(isSpread);
            // The inner list is refreshed first so it uses the new count, then the outer list
            // redraws its rows.
            innerAdapter.notifyDataSetChanged();
            notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // Returns 0 when Handler_Verify.isListTNull flags matchInfos, so size() is only called
        // when that check passes.
        return Handler_Verify.isListTNull(matchInfos) ? 0 : matchInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check; it relies on the ListView asking only for positions below getCount.
        return matchInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as IDs, so an ID follows the slot, not the drug entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // New rows get their child views looked up once and stored as the tag; recycled rows take
        // the ViewHolder back from the tag, so a convertView without that tag would fail the cast.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_onlinepurchase_drugitem, null);

            viewHolder = new ViewHolder();

            viewHolder.consultingTV = (TextView) convertView.findViewById(R.id.consultingTV);
            viewHolder.insureTV = (TextView) convertView.findViewById(R.id.onLinePurchaseInsuredTV);
            viewHolder.spreadTV = (TextView) convertView.findViewById(R.id.spreadTV);
            viewHolder.couponFramelayout = (FrameLayout) convertView.findViewById(R.id.couponFramelayout);
            viewHolder.selfpayTV = (TextView) convertView.findViewById(R.id.selfpayTV);
            viewHolder.insuredRL = (RelativeLayout) convertView.findViewById(R.id.insuredRL);
            viewHolder.contactServiceTV = (TextView) convertView.findViewById(R.id.contactServiceTV);
            viewHolder.insuredToggleButton = (ToggleButton) convertView.findViewById(R.id.onLinePurchaseInsuredToggleButton);
            viewHolder.invIdLL = (LinearLayout) convertView.findViewById(R.id.invIdLL);
            viewHolder.invIdTV = (TextView) convertView.findViewById(R.id.invIdTV);
            viewHolder.drugItemLV = (ListView) convertView.findViewById(R.id.drugItemLV);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // Binding runs on every getView call, for new and recycled rows alike.
        bindData(viewHolder, position, matchInfos.get(position));


        return convertView;
    }

    /**
     * Caches a row's child views; only the fields assigned in getView get a value, the rest stay
     * null.
     */
    private class ViewHolder {
        private ImageView imageIv;
        private TextView companyNameTxt;
        private LinearLayout medNameLL;
        private TextView splitMedTV;
        private TextView medNameTxt;
        private TextView priceTxt;
        private TextView usageDescTxt;
        private TextView numberTxt;
        private FrameLayout couponFramelayout;
        private TextView insureTV;
        private TextView contactServiceTV;
        private TextView selfpayTV;
        private ToggleButton insuredToggleButton;
        private LinearLayout invIdLL;
        private TextView invIdTV;
        private TextView spreadTV;
        private RelativeLayout insuredRL;
        private TextView consultingTV;//咨询弹窗
        private ListView drugItemLV;
    }

    private void bindData(ViewHolder viewHolder, final int position, OnlinePurchaseOltDrugMatchRes matchRes) {
        // A new inner adapter is made on each bind, starting with its own isSpread false and so 3
        // rows; it is also stored in the innerAdapter field, which the click listener reads at the
        // moment of the click.
        innerAdapter = new DrugSplitInnerAdapter(matchRes, this);
        viewHolder.drugItemLV.setAdapter(innerAdapter);
        viewHolder.spreadTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spreadDrugItem(position, v, innerAdapter);
            }
        });
    }


}
