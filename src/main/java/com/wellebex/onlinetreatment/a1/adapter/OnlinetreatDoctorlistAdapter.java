/*
 * List adapter for online doctor entries, backed by the list given to the constructor. getView
 * inflates the chat-message doctor row layout once for each recycled view and keeps a HolderView
 * in its tag. It then looks up the item at the position and returns the row.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;

import java.util.List;

public class OnlinetreatDoctorlistAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * 医生列表数据
     */
    private List<OnlineDocListRes> onlineDocListDatas;

    /**
     * The list is held, not copied, so getCount reflects later changes by the caller once the list
     * view redraws; it must not be null.
     */
    public OnlinetreatDoctorlistAdapter(Context context, List<OnlineDocListRes> Datas) {
        mContext = context;
        onlineDocListDatas = Datas;
    }

    @Override
    public int getCount() {
        return onlineDocListDatas.size();
    }

    @Override
    public OnlineDocListRes getItem(int position) {
        return onlineDocListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // A new row is inflated only when the list view has no recycled view to hand back;
        // otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = View.inflate(mContext,
                    R.layout.wellebex_item_onlinetreat_chat_message_list_doc_a1, null);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        OnlineDocListRes item = onlineDocListDatas.get(position);
        return convertView;
    }

    public class HolderView {
        TextView docArticleItemTxt;
    }
}
