/*
 * Renders a read-only chat transcript, one row per ChatMsgRes, using the doctor name, patient name
 * and doctor photo URL fixed at construction. Message source 0 gets a patient text avatar and the
 * patient name, source 1 gets the doctor photo and doctor name, and any other source gets no name.
 * When a row has the same source as the row above it, its avatar is hidden so that a run of
 * messages shows one avatar. Content is parsed as JSON: type 0 is shown as text and type 1 as a
 * picture. A row whose data cannot be shown is returned with visibility GONE rather than being
 * dropped.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.netbus.a1.response.onlinetreat.ChatMsgRes;
import com.wellebex.onlinetreatment.a1.util.OnlinetreatToolsMethod;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.wellebex.ui.roundTextImageView.RoundedTextImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OnlineChatHistoryAdapter extends BaseAdapter {
    private List<ChatMsgRes> dataList;
    private String docHeadPhoto;
    private String docName;
    private String patName;

    public OnlineChatHistoryAdapter(List<ChatMsgRes> dataList , String docName, String patName , String docHeadPhoto) {
        this.dataList = dataList;
        this.docName = docName ;
        this.patName = patName ;
        this.docHeadPhoto = docHeadPhoto ;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so getView is never asked for a position in that
        // case.
        return Handler_Verify.isListTNull(dataList) ?  0 : dataList.size();
    }

    @Override
    public ChatMsgRes getItem(int position) {
        return Handler_Verify.isListTNull(dataList) ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder caches the child views found on first inflation, so a recycled row skips the
        // findViewById lookups.
        ViewHolder viewHolder ;

        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()) .inflate(
                    R.layout.wellebex_item_onlinetreat_chat_message_history_list_container_a1 , null);
            viewHolder.mesIdentityTvLogo = (RoundedTextImageView)convertView.findViewById(R.id.mesIdentityTvLogo);
            viewHolder.docHeadLogo = (RoundedImageView)convertView.findViewById(R.id.docHeadLogo);
            viewHolder.chatContainer = (LinearLayout)convertView.findViewById(R.id.chatContainer);
            viewHolder.itemName = (TextView)convertView.findViewById(R.id.itemName);
            viewHolder.itemTime = (TextView)convertView.findViewById(R.id.itemTime);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may have been hidden by an earlier bind, so visibility is reset before
        // this item decides it again.
        convertView.setVisibility(View.VISIBLE);

        final ChatMsgRes itemData = getItem(position) ;

        // Rows with no item, blank content or a null source are collapsed to GONE before any child
        // view is touched.
        if(itemData == null || Handler_String.isBlank(itemData.getMsgContent()) || itemData.getMsgSource()== null){
            convertView.setVisibility(View.GONE);
            return convertView;
        }


/*
*   处理消息源
* */
        // 与上一条消息来源相同时不重复显示头像
        if((position > 0 && position < getCount()) &&
                itemData.getMsgSource() == getItem(position-1).getMsgSource()){
            // INVISIBLE keeps the text avatar's space so the bubble stays aligned under the first
            // message of the run, while GONE removes the doctor photo entirely.
            viewHolder.mesIdentityTvLogo.setVisibility(View.INVISIBLE);
            viewHolder.docHeadLogo.setVisibility(View.GONE);
        }else{
            // For the first message of a run, source 0 shows the text avatar, source 1 shows the
            // doctor photo, and any other source keeps the photo's space with nothing drawn.
            if(itemData.getMsgSource() == 0){
                viewHolder.mesIdentityTvLogo.setVisibility(View.VISIBLE);
                viewHolder.docHeadLogo.setVisibility(View.GONE);
            }else if(itemData.getMsgSource() == 1){
                viewHolder.mesIdentityTvLogo.setVisibility(View.GONE);
                viewHolder.docHeadLogo.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mesIdentityTvLogo.setVisibility(View.GONE);
                viewHolder.docHeadLogo.setVisibility(View.INVISIBLE);
            }
        }


        if(itemData.getMsgSource() == 0){
            // The drawable is cleared so that a recycled view draws the fill colour and text
            // instead of an image left from an earlier row.
            viewHolder.mesIdentityTvLogo.setImageDrawable(null);
            viewHolder.mesIdentityTvLogo.setFillColorResource(R.color.wellebex_app_color_primary);
            // The avatar text is derived from patName by OnlinetreatToolsMethod, and a blank
            // result shows an empty label.
            String  name = OnlinetreatToolsMethod.getPatHeadPhoto(patName) ;
            viewHolder.mesIdentityTvLogo.setText(Handler_String.isBlank(name) ? "" : name );
            viewHolder.itemName.setText(Handler_String.isBlank(patName) ? "" : patName);
        }else if(itemData.getMsgSource() == 1){
            ImageLoader.getInstance().displayImage(docHeadPhoto ,viewHolder.docHeadLogo , Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default));
            viewHolder.itemName.setText(Handler_String.isBlank(docName) ? "" : docName);
        }else{
            viewHolder.itemName.setText("");
        }




/*
        *   消息发表时间是否存在
        * */

        if(itemData.getSendTime() != null){
            // The send time is formatted through BridgeUtil using the parent's context, and a null
            // time leaves the label empty so no earlier row's time remains.
            viewHolder.itemTime.setText(BridgeUtil.formateTime(parent.getContext(),itemData.getSendTime()) );
        }else{
            viewHolder.itemTime.setText("");
        }


        // Any exception thrown while parsing or reading the content is caught below and hides the
        // row.
        try {
            final BaseJSONObject contentJSON = new BaseJSONObject(itemData.getMsgContent());

/*
*   是否是文字消息
*/
                if(itemData.getMsgType() == 0){
                    TextView textView = (TextView) LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_text_a1, null);
                    textView.setTextSize(14);
                    textView.setPadding(0, 0, 0, 0);
                    String content = contentJSON.getString("msg");
                    textView.setText(content.toString());
                    // Every bind inflates a fresh child view, so the container's earlier children
                    // from a recycled row are removed before the new one is added.
                    viewHolder.chatContainer.removeAllViews();

                    viewHolder.chatContainer.addView(textView);
                }else if(itemData.getMsgType() == 1){
                    ImageView imageView = (ImageView) LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_pic_his_a1, null);
                    String picUrl = contentJSON.getString("url");
                    // The w and h values only decide the width cap. For example, with w=600, h=800
                    // and PixValue.width() of 1080, the portrait branch caps the width at 270
                    // instead of 360.
                    int with = contentJSON.getInt("w");
                    int height = contentJSON.getInt("h");
                    ImageLoader.getInstance().displayImage(picUrl, imageView, Handler_Image.getImageOptions(-1, -1 , R.drawable.wellebex_app_small_image_null));
                    if (height > with) {
                        imageView.setMaxWidth(PixValue.width() * 1 / 4);
                    } else {
                        imageView.setMaxWidth(PixValue.width() * 1 / 3);
                    }
                    viewHolder.chatContainer.removeAllViews();
                    viewHolder.chatContainer.addView(imageView);
            }else{
                // An unknown message type hides the row.
                convertView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            convertView.setVisibility(View.GONE);
        }






        return convertView;
    }




    /**
     * Stored in the row's tag at inflation and read back when the row is recycled.
     */
    private class ViewHolder{
        private RoundedTextImageView mesIdentityTvLogo ;
        private RoundedImageView docHeadLogo ;
        private TextView itemName;
        private LinearLayout chatContainer ;
        private TextView itemTime ;
    }
}
