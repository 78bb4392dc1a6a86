/*
 * Draws one status row per RegDetailDTORes entry from a fixed layout and binds no entry data, so
 * the list only sets the number of rows and which row is last. Each row's connector view is shown
 * on every row except the last, so the rows read as one joined sequence.
 */
package com.wellebex.register.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.register.RegDetailDTORes;

import java.util.List;

public class RegAroStatusAdapter extends BaseAdapter {

    private List<RegDetailDTORes> mList;
    private LayoutInflater mLayoutInflater;

    public RegAroStatusAdapter(List<RegDetailDTORes> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        // When Handler_Verify.isListTNull(mList) is true, the count is zero and no rows are
        // requested.
        return Handler_Verify.isListTNull(mList) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The constructor gets no context, so the inflater is created lazily from the first parent
        // that asks for a row.
        if (null == mLayoutInflater) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        RegWaitHold regWaitHold;
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.wellebex_item_reg_aro_status_a1, null);
            regWaitHold = new RegWaitHold();
            regWaitHold.regAroStatusIV = (ImageView) convertView.findViewById(R.id.regAroStatusIV);
            regWaitHold.regAroStatusView = convertView.findViewById(R.id.regAroStatusView);
            convertView.setTag(regWaitHold);
        } else {
            regWaitHold = (RegWaitHold) convertView.getTag();
        }
        // With three entries, rows 0 and 1 keep the connector and row 2 hides it. Visibility is
        // set on every bind because a recycled view may still carry the previous row's state.
        regWaitHold.regAroStatusView.setVisibility(mList.size() - 1 == position ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private class RegWaitHold {
        private ImageView regAroStatusIV;
        private View regAroStatusView;
    }
}
