/*
 * Paged adapter for doctor article items, built on PagedListViewDataAdapter, whose mListPageInfo
 * supplies the rows. When there is no page info, or it holds no rows, the adapter reports one
 * placeholder row of type 0 that is drawn as a blank View, so the list never counts zero items.
 * Otherwise each position shows the article's title using the article item layout.
 */
package com.wellebex.doctor.a1.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.netbus.a1.response.doctor.DocArticleItemRes;
import com.wellebex.netbus.a1.response.doctor.DocArticleRes;

public class DocArticleListAdapter extends PagedListViewDataAdapter<DocArticleItemRes> {

    DocArticleItemRes tabData;

    @Override
    public int getCount() {
        // No data gives 1 (the placeholder row); 5 loaded rows give 5.
        return isEmptyData() ? 1 : mListPageInfo.getListLength();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
      // 0 is the placeholder, 1 the first real row and 2 every later row; with data, position 0
      // gives 1 and position 3 gives 2. getView renders types 1 and 2 the same way.
      return isEmptyData()? 0 : (position == 0 ? 1 : 2);
    }


    @Override
    public DocArticleItemRes getItem(int position) {
        // The placeholder row has no item, so it yields null.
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
                // Recycled views are handed back by type, so a type-0 convertView is already a
                // blank View and can be reused.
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
        DocArticleItemRes articleRes = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_doctor_article_a1, null);
            viewHolder = new ViewHolder();
            viewHolder.docArticleItemTxt = (TextView) convertView.findViewById(R.id.docArticleItemTxt);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        // Reached only for types 1 and 2, that is, only when data exists, so the item comes from
        // the page info.
        viewHolder.docArticleItemTxt.setText(articleRes.getTitle());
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
        TextView docArticleItemTxt;
    }
}
