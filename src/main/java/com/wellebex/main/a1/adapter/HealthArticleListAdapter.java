/*
 * Lists popular-science articles under a section title row. On each notifyDataSetChanged, one
 * placeholder record is inserted at index 0 of the paged data list if it is not already there.
 * Position 0 then renders as the title and later positions as article rows. When there is no data,
 * the adapter reports a single blank row of view type 0 instead. isTabData lets callers tell the
 * placeholder apart from real articles.
 */
package com.wellebex.main.a1.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.netbus.a1.response.science.ScienceArticleListRes;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 类描述: 健康科普adapter
 */
public class HealthArticleListAdapter extends PagedListViewDataAdapter<ScienceArticleListRes> {
    /**
     * Created once and reused on every refresh, so the contains check in notifyDataSetChanged
     * finds it in the list and does not add a second title row.
     */
    ScienceArticleListRes tabData;

    @Override
    public int getCount() {
        // The count includes the inserted placeholder. For example, 10 articles plus the title
        // gives 11, and no data gives 1 blank row.
        return isEmptyData() ? 1 : mListPageInfo.getListLength();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Types: 0 is the blank row, 1 is the title, 2 is an article. getViewTypeCount returns 3
        // so that every type gets its own pool of recycled views.
        int itemPosition = 2;
        if(isEmptyData()) {
            itemPosition = 0;
        } else if(position == 0) {
            itemPosition = 1;
        }
        return itemPosition;
    }

    @Override
    public ScienceArticleListRes getItem(int position) {
        // With no data, the single blank row has no item behind it.
        return isEmptyData() ? null : super.getItem(position);
    }

    private boolean isEmptyData() {
        return mListPageInfo == null || mListPageInfo.getListLength() == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                if(convertView == null) {
                    // A recycled view of this type is already a blank View, so it is reused as is.
                    convertView = new View(parent.getContext());
                }
                break;
            case 1:
                convertView = getTabView(convertView, parent);
                break;
            default:
                convertView = getArticleView(convertView, parent, position);
                break;
        }
        return convertView;
    }

    @NonNull
    private View getTabView(View convertView, ViewGroup parent) {
        TextView tabText;
        if (convertView == null) {
            tabText = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_module_tab_a1, null);
        } else {
            tabText = (TextView) convertView;
        }
        tabText.setText(R.string.wellebex_main_health_article);
        return tabText;
    }

    @NonNull
    private View getArticleView(View convertView, ViewGroup parent, int position) {
        ScienceArticleListRes articleRes = getItem(position);
        ViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_health_article_a1,null);
            holder = new ViewHolder();
            holder.artImage = (ImageView) convertView.findViewById(R.id.artImage);
            holder.artTitleTV = (TextView) convertView.findViewById(R.id.artTitleTV);
            holder.artSubTitleTV = (TextView) convertView.findViewById(R.id.artSubTitleTV);
            // The holder is stored in the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // No options are passed, so the loader's default display options apply.
        ImageLoader.getInstance().displayImage(articleRes.getCover(), holder.artImage);
        holder.artTitleTV.setText(articleRes.getTitle());
        holder.artSubTitleTV.setText(articleRes.getSummary());
        return  convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Any Throwable during the insertion is printed, and the base notification below still
        // runs, so the list refreshes either way.
        try {
            if(!isEmptyData()) {
                if(tabData == null) {
                    tabData = new ScienceArticleListRes();
                }
                List<ScienceArticleListRes> dataList = mListPageInfo.getDataList();
                // The check stops repeated notifications from stacking extra title rows at the
                // top.
                if(!dataList.contains(tabData)) {
                    dataList.add(0,tabData);
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.notifyDataSetChanged();
    }

    public boolean isTabData(ScienceArticleListRes articleRes) {
        // Null is never the placeholder. Any other record is compared by equals.
        return articleRes == null ? false : articleRes.equals(tabData);
    }

    class ViewHolder {
        // 图片
        ImageView artImage;
        // 文章标题
        TextView artTitleTV;
        // 文章副标题
        TextView artSubTitleTV;
    }
}
