/*
 * Lists forecast schedule slots for a hold registration. Each row shows date, weekday, time of
 * day, level, fee and release time, plus a choose/cancel label. The selection flag lives on each
 * RegHoldSchForeCastListRes; this adapter only reads it to pick the label text, color and selected
 * state. getRegData gathers the selected slots into new RegDetailDTORes objects. getView stores
 * the row's holder in a field before calling bindData, which writes through that field, so that
 * order must be kept.
 */
package com.wellebex.register.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.register.RegDetailDTORes;
import com.wellebex.netbus.a1.response.register.RegHoldSchForeCastListRes;

import java.util.ArrayList;
import java.util.List;

public class RegWithHolderAdapter extends BaseAdapter {

    private List<RegHoldSchForeCastListRes> mRegHolderList;
    private LayoutInflater mLayoutInflater;
    private int green;
    private int white;
    private String chooseAroStr;
    private String cancleAroStr;
    private RegHoldSchForeCastListRes mListRes;
    private Context mContext;
    /**
     * Shared across calls: it points to the holder of whichever row getView bound last.
     */
    private RegHoldViewHold hold;

    /**
     * The activity is kept as the context, and getViewData reads resources from it immediately, so
     * it must be able to resolve resources at construction time.
     */
    public RegWithHolderAdapter(WellebexBaseActivity parent, List<RegHoldSchForeCastListRes> list, TextView patientInfoTV) {
        this.mContext = parent;
        mRegHolderList = list;
        getViewData();
    }

    /**
     * Resolves both label colors and both label strings once, so each bind only chooses between
     * cached values.
     */
    private void getViewData() {
        white = mContext.getResources().getColor(R.color.wellebex_app_color_100_white);
        green = mContext.getResources().getColor(R.color.wellebex_app_color_primary);
        chooseAroStr = mContext.getResources().getString(R.string.wellebex_register_choose_reg_hold);
        cancleAroStr = mContext.getResources().getString(R.string.wellebex_register_cancle_reg_hold);
    }

    @Override
    public int getCount() {
        return Handler_Verify.isListTNull(mRegHolderList) ? 0 : mRegHolderList.size();
    }

    @Override
    public RegHoldSchForeCastListRes getItem(int position) {
        return mRegHolderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == mLayoutInflater) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        if (null == convertView) {
            hold = new RegHoldViewHold();
            convertView = mLayoutInflater.inflate(R.layout.wellebex_item_choose_hold_a1, null);
            hold.holdDateTV = (TextView) convertView.findViewById(R.id.holdDateTV);
            hold.dayOfWeekTV = (TextView) convertView.findViewById(R.id.dayOfWeekTV);
            hold.noonOfDayTV = (TextView) convertView.findViewById(R.id.noonOfDayTV);
            hold.holdConsTV = (TextView) convertView.findViewById(R.id.holdConsTV);
            hold.priceOfConsTV = (TextView) convertView.findViewById(R.id.priceOfConsTV);
            hold.disChargeSourceTimeTV = (TextView) convertView.findViewById(R.id.disChargeSourceTimeTV);
            hold.disChargeDateTV = (TextView) convertView.findViewById(R.id.disChargeDateTV);
            hold.disChargeTimeTV = (TextView) convertView.findViewById(R.id.disChargeTimeTV);
            hold.chooseRegAroTV = (TextView) convertView.findViewById(R.id.chooseHoldTV);
            convertView.setTag(hold);
        } else {
            hold = (RegHoldViewHold) convertView.getTag();
        }

        // A selected slot shows the cancel label in white; an unselected slot shows the choose
        // label in green. setSelected also sets the view's selected state, so any state-dependent
        // drawing follows the flag.
        boolean isSelected = mRegHolderList.get(position).isSelected();
        hold.chooseRegAroTV.setText(isSelected ? cancleAroStr : chooseAroStr);
        hold.chooseRegAroTV.setTextColor(isSelected ? white : green);
        hold.chooseRegAroTV.setSelected(isSelected);
        bindData(position, mRegHolderList);
        return convertView;
    }

    /**
     * Writes into the holder held in the hold field, so it is correct only right after getView has
     * set that field for the same row.
     */
    private void bindData(int position, List<RegHoldSchForeCastListRes> regHolderList) {
        if (!Handler_Verify.isListTNull(regHolderList)) {
            int size = regHolderList.size();
            // An out-of-range position binds nothing and leaves the row's previous text in place.
            if (position >= 0 && position < size) {
                // mListRes holds the most recently bound slot and is overwritten on every bind.
                mListRes = regHolderList.get(position);
                hold.holdDateTV.setText(mListRes.getSchDate());
                hold.dayOfWeekTV.setText(mListRes.getWeekTypeDesc());
                hold.noonOfDayTV.setText(mListRes.getDayTypeDesc());
                hold.priceOfConsTV.setText("￥" + Handler_String.keepDecimal(mListRes.getRegFee(), 2));//金额永远保留两位小数
                hold.disChargeDateTV.setText(mListRes.getReleaseTime());
                hold.holdConsTV.setText(mListRes.getSchLevel());
            }
        }
    }

    /**
     * 把选中的排班数据转换为RegDetailDTORes
     *
     * @return List<RegDetailDTORes>
     */
    public List<RegDetailDTORes> getRegData() {
        // Slots are checked in list order, so the result keeps display order. When nothing is
        // selected the result is an empty list, not null.
        List<RegDetailDTORes> mList = new ArrayList<RegDetailDTORes>();
        for (RegHoldSchForeCastListRes listRes : mRegHolderList) {
            if (listRes.isSelected()) {
                // Only day type, date, level, fee and release time are copied; every other field
                // of the new object keeps its default.
                RegDetailDTORes mData = new RegDetailDTORes();
                mData.setDayType(listRes.getDayType());
                mData.setSchDate(listRes.getSchDate());
                mData.setSchLevel(listRes.getSchLevel());
                mData.setRegFee(listRes.getRegFee());
                mData.setReleaseTime(listRes.getReleaseTime());
                mList.add(mData);
            }
        }
        return mList;
    }

    /**
     * Callback shape that passes the full slot list, the tapped position and row view, this
     * adapter and a patient-info view. This class declares it but does not call it.
     */
    public interface IOnChooseAroListener {
        void setOnChooseAro(List<RegHoldSchForeCastListRes> regHolderList,
                            int position, View convertView,
                            RegWithHolderAdapter regWithHolderAdapter, TextView patientInfoTV);
    }

    private class RegHoldViewHold {
        private TextView holdDateTV;
        private TextView dayOfWeekTV;
        private TextView noonOfDayTV;
        private TextView holdConsTV;
        private TextView priceOfConsTV;
        private TextView disChargeSourceTimeTV;
        private TextView disChargeDateTV;
        private TextView disChargeTimeTV;
        private TextView chooseRegAroTV;
    }

}
