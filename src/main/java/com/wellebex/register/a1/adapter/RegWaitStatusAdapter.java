/*
 * Shows one line per RegDetailDTORes: its release time, then a fixed localized suffix from
 * resources. Views are recycled through a RegWaitHold stored as the view tag, and getView hands
 * binding to bindData along with the parent's context. A divider under each line is hidden on the
 * last row only.
 */
package com.wellebex.register.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.register.RegDetailDTORes;

import java.util.ArrayList;
import java.util.List;

public class RegWaitStatusAdapter extends BaseAdapter {

    private List<RegDetailDTORes> mList;
    private LayoutInflater mLayoutInflater;

    public RegWaitStatusAdapter(ArrayList<RegDetailDTORes> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A list flagged by Handler_Verify.isListTNull counts as zero rows, so getItem and
        // bindData are not reached for it.
        return Handler_Verify.isListTNull(mList) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Created lazily from the first parent's context because the constructor receives only the
        // list.
        if (null == mLayoutInflater) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }

        RegWaitHold regWaitHold;
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.wellebex_item_reg_wait_status_a1, null);
            regWaitHold = new RegWaitHold();
            regWaitHold.regAroItemWatiTV = (TextView) convertView.findViewById(R.id.regAroItemWatiTV);
            regWaitHold.regAroItemWatiView = convertView.findViewById(R.id.regAroItemWatiView);
            convertView.setTag(regWaitHold);
        } else {
            regWaitHold = (RegWaitHold) convertView.getTag();
        }

        bindData(position, mList, regWaitHold, parent.getContext());
        return convertView;
    }

    /**
     * The list and holder come in as parameters, but getView always passes the adapter's own list
     * and the holder of the row being bound.
     */
    private void bindData(int position, List<RegDetailDTORes> mList, RegWaitHold regWaitHold, Context context) {
        RegDetailDTORes dtoRes = mList.get(position);
        regWaitHold.regAroItemWatiTV.setText(dtoRes.getReleaseTime() + " " + context.getResources().getString(R.string.wellebex_register_aro_wait_reg));
        // The divider check uses the list size, so with two entries only position 1 hides it.
        regWaitHold.regAroItemWatiView.setVisibility(mList.size() - 1 == position ? View.GONE : View.VISIBLE);
    }

    private class RegWaitHold {
        private TextView regAroItemWatiTV;
        private ImageView regAroItemWatiIV;
        private View regAroItemWatiView;
    }

}
