/*
 * Lists diseases with at most one selected entry. The selected row is drawn in the primary colour
 * with its check mark shown, and the others are drawn in the black tone with the mark hidden. An
 * entry whose disId is 0 gets larger text.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDisListRes;

import java.util.List;

/**
 *  疾病adapter
 *
 */
public class OnlinetreatDislistAdapter extends BaseAdapter {
    private Context mContext;
    private List<OnlineDisListRes> mSectDatas;

    /**
     * -1 matches no row, so nothing is highlighted until setPosition is called.
     */
    private int selectedPosition = -1;// 选中的位置


    public OnlinetreatDislistAdapter(Context mContext, List<OnlineDisListRes> mHotMsgs) {
        super();
        this.mContext = mContext;
        this.mSectDatas = mHotMsgs;
    }

    public void setPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, since its size is read directly.
        return mSectDatas.size();
    }

    @Override
    public OnlineDisListRes getItem(int position) {
        return mSectDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView _HolderView = null;
        if (convertView == null) {
            _HolderView = new HolderView();
            convertView = View.inflate(mContext, R.layout.wellebex_activity_onlinetreat_dislist_item_a1, null);

            _HolderView.onlineDissNameTxt = (TextView) convertView.findViewById(R.id.onlineDissNameTxt);//疾病名称
            _HolderView.onlineChooseDisImg= (ImageView) convertView.findViewById(R.id.onlineChooseDisImg);//选中标记
            convertView.setTag(_HolderView);

        } else {
            _HolderView = (HolderView) convertView.getTag();
        }
        OnlineDisListRes testInfo = mSectDatas.get(position);
        if (testInfo != null) {
            // With no unit given, setTextSize uses sp, so an entry with disId 0 is drawn at 16sp
            // and every other entry at 14sp.
            if (0 == testInfo.getDisId()) {
                _HolderView.onlineDissNameTxt.setTextSize(16);
            } else {
                _HolderView.onlineDissNameTxt.setTextSize(14);
            }
            _HolderView.onlineDissNameTxt.setText(testInfo.getDisName());
            // Both the colour and the check mark are set on every bind, so recycled rows lose an
            // earlier highlight.
            if (selectedPosition == position) {//选中项
                _HolderView.onlineDissNameTxt.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_primary));
                _HolderView.onlineChooseDisImg.setVisibility(View.VISIBLE);
            } else {
                _HolderView.onlineDissNameTxt.setTextColor(mContext.getResources().getColor(R.color.wellebex_app_color_87_black));
                _HolderView.onlineChooseDisImg.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public class HolderView {
        TextView onlineDissNameTxt;//疾病名称
        ImageView onlineChooseDisImg;//选中标记

    }

}
