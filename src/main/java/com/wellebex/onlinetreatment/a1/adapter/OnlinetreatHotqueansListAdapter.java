/*
 * Shows hot-question article titles, one per row, read from the list given to the constructor.
 * getView inflates the row layout only when no recycled view is given, caches the title TextView
 * in a HolderView tag, and sets the title of the item at that position.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.doctor.DocArticleItemRes;

import java.util.List;

/**
 * @desc  热点问题
 **/

public class OnlinetreatHotqueansListAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * 热点问题数据
     */
    private List<DocArticleItemRes> articleDatas;

    /**
     * The list is held as given, so it must not be null, and later changes by the caller appear on
     * the next redraw.
     */
    public OnlinetreatHotqueansListAdapter(Context context, List<DocArticleItemRes> Datas){
        super();
        mContext = context;
        articleDatas = Datas;
    }

    @Override
    public int getCount() {
        return articleDatas.size();
    }

    @Override
    public DocArticleItemRes getItem(int position) {
        return articleDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = View.inflate(mContext,
                    R.layout.wellebex_item_onlinetreat_hotqueans_a1, null);
            // Looked up once per inflated row; recycled rows reuse this reference through the tag.
            holderView.docArticleItemTxt = (TextView) convertView.findViewById(R.id.docArticleItemTxt);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        DocArticleItemRes item = articleDatas.get(position);
        // A null entry leaves the recycled row's previous title in place, since the text is only
        // set for non-null items.
        if(item != null){
            holderView.docArticleItemTxt.setText(item.getTitle());
        }

        return convertView;
    }
    public class HolderView {
        TextView docArticleItemTxt;
    }
}
