/*
 * Shows a patient's card list in a paged list view. When there is no page info or the list is
 * empty, it reports one placeholder row with a blank view instead of zero rows. Two view types
 * keep the blank placeholder from being recycled as a card row, and the reverse.
 */
package com.wellebex.patient.a1.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;

/**
 * 就诊人详情页面中卡信息列表适配器
 * 
 */
public class PatientDetailCardAdapter extends PagedListViewDataAdapter<PatientCardRes> {

    @Override
    public int getCount() {
        return isEmptyData() ? 1 : mListPageInfo.getListLength();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the blank placeholder and type 1 a real card row; the type depends only on
        // whether data exists, never on position.
        return isEmptyData() ? 0 : 1;
    }

    @Override
    public PatientCardRes getItem(int position) {
        return isEmptyData() ? null : super.getItem(position);
    }

    private boolean isEmptyData() {
        return mListPageInfo == null || mListPageInfo.getListLength() == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        if (itemType == 0) {
            if (convertView == null) {
                convertView = new View(parent.getContext());
            }
        } else {
            convertView = super.getView(position, convertView, parent);
        }
        return convertView;
    }
}
