/*
 * Feeds a consultation's chat messages to a list view, building each row through
 * OnlineChatRoomMsgListViewHolder with the doctor's id, photo, name and level taken from the
 * question detail. getItemViewType maps each message's source side to a view type, and getView
 * relies on that type to tell the empty case apart from real messages. The message list and the
 * detail object are held as given and read on each bind.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerDetailRes;
import com.wellebex.onlinetreatment.a1.viewholder.OnlineChatRoomMsgListViewHolder;

import java.util.List;

/**
 * 问题详情的咨询消息列表适配器
 */
public class OnlinetreatQuestionAnswerMsgAdapter extends BaseAdapter {

    private final WellebexBaseActivity context;
    private QuestionAnswerDetailRes qaDetailRes;
    private List<MultimediaChatMsgEntity<Object>> msgs;
    private final LayoutInflater layoutInflater;

    public OnlinetreatQuestionAnswerMsgAdapter(WellebexBaseActivity context,
                                               List<MultimediaChatMsgEntity<Object>> msgs,
                                               QuestionAnswerDetailRes qaDetailRes) {
        this.context = context;
        this.msgs = msgs;
        this.qaDetailRes = qaDetailRes;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // Declared number of view types; every type returned by getItemViewType other than -1 must
        // be below it.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;

        // -1 is the framework's ignore type, so the list view does not recycle the row shown for a
        // missing list.
        if (Handler_Verify.isListTNull(msgs)) { //消息为空时
            viewType = -1;
        } else {
            MultimediaChatMsgEntity<Object> contentRes = msgs.get(position);
            MessageSourceType messageSourceType = contentRes.getMessageSourceType();
            // Messages from the LEFT side get type 1 and every other source keeps type 0, so rows
            // from different sides are recycled separately.
            switch (messageSourceType) {
                case LEFT:
                    viewType = 1;
                    break;
            }
        }

        return viewType;
    }

    @Override
    public int getCount() {
        // A null list still reports one row, which getItemViewType marks as -1; an empty non-null
        // list reports zero.
        return msgs == null ? 1 : msgs.size();
    }

    @Override
    public Object getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == -1) { //消息为空
        } else { //消息不为空
            OnlineChatRoomMsgListViewHolder viewHolder;
            if (convertView == null) {
                // Doctor details are fixed when a row view is created; a null doctor id is passed
                // on as -1.
                Long docId = qaDetailRes.getDocId();
                viewHolder = new OnlineChatRoomMsgListViewHolder(context, docId == null ? -1l : docId.longValue(), qaDetailRes.getHeadPhoto(), qaDetailRes.getDocName(), qaDetailRes.getMediLevelName(), false, null, null);
                convertView = viewHolder.createView(layoutInflater);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (OnlineChatRoomMsgListViewHolder) convertView.getTag();
            }

            MultimediaChatMsgEntity<Object> itemData = msgs.get(position);
            // Binding happens on every call, for new and recycled views alike, through the holder
            // kept in the tag.
            viewHolder.showData(position, itemData, convertView);
        }
        return convertView;
    }

}
