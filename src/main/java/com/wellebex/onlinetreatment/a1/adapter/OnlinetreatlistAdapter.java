/*
 * Lists sub-departments by name, with the first row in larger text and one chosen row shown in the
 * primary color with a check image. setPosition only records the chosen index and getView applies
 * it when rows are bound, so callers redraw the list to see the change. Row views are recycled
 * through a HolderView kept in the tag.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineYunsectListRes;

import java.util.List;

/**
 * 子科室列表适配器类
 */
public class OnlinetreatlistAdapter extends BaseAdapter {
    /**
     * -1 leaves every row unselected.
     */
    private int selectedPosition = -1;// 选中的位置
    private List<OnlineYunsectListRes> mDatas;

    /**
     * The list is held as given and must be non-null, since getCount reads its size.
     */
    public OnlinetreatlistAdapter(List<OnlineYunsectListRes> mListDatas) {
        super();
        mDatas = mListDatas;
    }

    public void setPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public OnlineYunsectListRes getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // 如果convertView为空,就新建一个,否则复用convertView
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.wellebex_activity_onlinetreat_dislist_item_a1, null);
            holderView.onlineDissNameTxt = (TextView) convertView.findViewById(R.id.onlineDissNameTxt);
            holderView.onlineChooseDisImg = (ImageView) convertView.findViewById(R.id
                    .onlineChooseDisImg);
            convertView.setTag(holderView);
        } else {// 直接复用
            holderView = (HolderView) convertView.getTag();
        }

        OnlineYunsectListRes onlineYunsectListRes = mDatas.get(position);
        // A null entry leaves the recycled row's previous contents in place.
        if (onlineYunsectListRes != null) {
            // Position 0 gets size 16 and every other row gets 14. Both branches are needed
            // because a recycled view may come from either kind of row.
            if (position == 0) {
                holderView.onlineDissNameTxt.setTextSize(16);
            } else {
                holderView.onlineDissNameTxt.setTextSize(14);
            }
            holderView.onlineDissNameTxt.setText(onlineYunsectListRes.getYunSectName());
            // 判断是否被选中
            if (selectedPosition == position) {
                holderView.onlineDissNameTxt.setTextColor(parent.getContext().getResources()
                        .getColor(R.color.wellebex_app_color_primary));
                holderView.onlineChooseDisImg.setVisibility(View.VISIBLE);
            } else {
                holderView.onlineDissNameTxt.setTextColor(parent.getContext().getResources()
                        .getColor(R.color.wellebex_app_color_87_black));
                // Hiding the check here clears it from a recycled view that was last bound to the
                // selected row.
                holderView.onlineChooseDisImg.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


    public class HolderView {
        TextView onlineDissNameTxt;
        ImageView onlineChooseDisImg;
    }
}
