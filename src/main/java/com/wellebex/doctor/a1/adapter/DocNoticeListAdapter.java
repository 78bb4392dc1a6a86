/*
 * Paged adapter for doctor notices, built on PagedListViewDataAdapter, whose mListPageInfo
 * supplies the rows. Each real row shows the notice text and the date part of its creation time.
 * With no page info, or no rows, it reports one blank placeholder row of type 0 so that the list
 * never counts zero items. Positions with data use types 1 and 2, both drawn from the notice item
 * layout.
 */
package com.wellebex.doctor.a1.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.doctor.DocArticleRes;
import com.wellebex.netbus.a1.response.doctor.DocNoticeItemRes;

public class DocNoticeListAdapter extends PagedListViewDataAdapter<DocNoticeItemRes> {

    DocNoticeItemRes tabData;

    @Override
    public int getCount() {
        // No data gives 1 (the placeholder row); 4 loaded notices give 4.
        return isEmptyData() ? 1 : mListPageInfo.getListLength();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
      // 0 is the placeholder, 1 the first real row and 2 every later row; for example, position 0
      // with data gives 1.
      return isEmptyData()? 0 : (position == 0 ? 1 : 2);
    }


    @Override
    public DocNoticeItemRes getItem(int position) {
        return isEmptyData() ? null : super.getItem(position);
    }

    private boolean isEmptyData() {
        return mListPageInfo == null || mListPageInfo.getListLength() == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType){
            case 0:
                // Recycled views are handed back by type, so a type-0 convertView is already the
                // blank View.
                if(convertView==null)
                    convertView= new View(parent.getContext());
                break;
            default:
                convertView = getArticleView(convertView,parent,position);
                break;
        }
        return convertView;
    }

    @NonNull
    private View getTabView(View convertView, ViewGroup parent) {
        return null;
    }

    @NonNull
    private View getArticleView(View convertView, ViewGroup parent,int position) {
        DocNoticeItemRes articleRes = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_doctor_notice_a1, null);
            viewHolder = new ViewHolder();
            viewHolder.docNoticeContentTxt = (TextView) convertView.findViewById(R.id.docNoticeContentTxt);
            viewHolder.docNoticeTimeTxt = (TextView) convertView.findViewById(R.id.docNoticeTimeTxt);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        // Guards against a null item, which getItem returns for the placeholder.
        if(articleRes != null) {
            viewHolder.docNoticeContentTxt.setText(articleRes.getNotice());
            // Keeps only the text before the first space: a value "d t" shows "d", and a value
            // without a space is shown whole. A blank time sets nothing, so a recycled row keeps
            // its old time text.
            if(!Handler_String.isBlank(articleRes.getCreateTime())) {
                viewHolder.docNoticeTimeTxt.setText(articleRes.getCreateTime().split(" ")[0]);
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public boolean isTabData(DocArticleRes articleRes){
        if(articleRes==null)return false;
        return articleRes.equals(tabData);
    }


    class ViewHolder {
        TextView docNoticeContentTxt;
        TextView docNoticeTimeTxt;
    }

}
