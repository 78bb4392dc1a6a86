/*
 * Shows a list of image paths, one ImageView per entry, with each image loaded by Universal Image
 * Loader using the display options supplied by the caller.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Verify;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OnlineChatQuestCompleteAdapter  extends BaseAdapter {
    private List<String>  mIamgePathList;
    private final DisplayImageOptions defaultOption ;

    public OnlineChatQuestCompleteAdapter(
            List<String> mIamgePathList,
            DisplayImageOptions defaultOption
    ){
        this.mIamgePathList = mIamgePathList ;
        this.defaultOption = defaultOption ;
    }
    @Override
    public int getCount() {
        // A null or empty path list gives zero rows.
        return Handler_Verify.isListTNull(mIamgePathList) ? 0 : mIamgePathList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mIamgePathList == null ? null : this.mIamgePathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Both are created on the first getView call from the parent's context and are reused for
     * every later row.
     */
    private LayoutInflater layoutInflater;
    private ImageLoader instance;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestCompleteHold questCompleteHold;

        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
            instance = ImageLoader.getInstance();
        }

        if (convertView == null){
            // The holder is attached as the tag so that a recycled view can reach its ImageView
            // without another lookup.
            convertView = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_quest_describe, null);
            questCompleteHold = new QuestCompleteHold();
            questCompleteHold.imageIv = (ImageView)convertView.findViewById(R.id.imageIv);
            convertView.setTag(questCompleteHold);
        }else{
            questCompleteHold = (QuestCompleteHold)convertView.getTag();
        }

        // Each path is passed to the loader as-is, so entries must already be in a URI form the
        // loader accepts.
        instance.displayImage(mIamgePathList.get(position), questCompleteHold.imageIv, defaultOption);


        return convertView;
    }

    class QuestCompleteHold{
        private ImageView imageIv ;
    }
}
