/*
 * Picks a row layout from each message's MessageDetailType. TEXT and TIP use layouts whose root is
 * itself a TextView, which is stored in the holder, while PIC inflates an image layout and stores
 * no view. The holder is tagged onto the view when it is created and read back when the view is
 * recycled.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;

import java.util.List;

/**
 * 对话界面消息列表实现
 *
 */
public class OnlineChatRoomMsgListAdapter extends BaseAdapter {


    private List<MultimediaChatMsgEntity<Object>> dataList ;


    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        return Handler_Verify.isListTNull(dataList) ?  0 : dataList.size();
    }

    @Override
    public MultimediaChatMsgEntity<Object> getItem(int position) {
        // Returns null instead of indexing when the list is null or empty.
        return  Handler_Verify.isListTNull(dataList) ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public MessageDetailType getItemType(int position){
        // Yields null when no item exists at the position, and otherwise the message's detail
        // type.
        return getItem(position) == null ? null : getItem(position).getMessageDetailType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder viewHolder;

        if(convertView == null){
            viewHolder = new ViewHolder() ;

            // Each type inflates its own layout, and that layout is what gets tagged and returned.
            switch (getItemType(position)){
                case TEXT:
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_text_a1, null);
                    // The cast requires the text layout's root element to be a TextView.
                    viewHolder.textView = (TextView)convertView ;
                    break;
                case TIP:
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_system_a1, null);
                    // The same requirement holds here: the system-tip layout's root must be a
                    // TextView.
                    viewHolder.tipTextView = (TextView)convertView ;
                    break;
                case PIC:
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_pic_a1, null);
                    break;
                default:
                    // Types other than these three return at once, before any layout is inflated
                    // or tagged.
                    return convertView;
            }
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }


        return convertView ;
    }



    /**
     * At most one field is set, depending on the type the view was inflated for.
     */
    private class ViewHolder{
        private TextView textView ;
        private TextView tipTextView ;
    }

}
