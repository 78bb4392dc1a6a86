/*
 * Binds hospital entries (HosListRes) into rows of a selector list and marks the row whose
 * position equals selectedPosition with a check icon on the right and the primary text color.
 * createView caches the image and name views and keeps the image's initial drawable, so row 0 can
 * show it instead of a downloaded logo. setSelectedPosition must be called before rows are bound
 * or rebound for the mark to move.
 */
package com.wellebex.doctor.a1.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 【导诊、医院中心】   医院类型spinner滚轮
 */

public class HosListViewHolder extends ViewHolderBase<HosListRes> {

    private Context context;
    private RoundedImageView docSpnHosPic;
    private Drawable docSpnHosDefaultPic;
    private TextView docSpnHosName;

    /**
     * Defaults to 0, so the first row is marked until setSelectedPosition is called.
     */
    private int selectedPosition;

    public HosListViewHolder(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    @Override
    public View createView(LayoutInflater layoutInflater) {
        // 创建布局文件
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_doctor_hos_list_a1, null);
        docSpnHosPic = (RoundedImageView) convertView.findViewById(R.id.docSpnHosPic);
        // Captures the drawable the layout gives the image view before any logo is loaded; row 0
        // restores it.
        docSpnHosDefaultPic = docSpnHosPic.getDrawable();
        docSpnHosName = (TextView) convertView.findViewById(R.id.docSpnHosName);
        return convertView;
    }

    @Override
    public void showData(int position, HosListRes itemData, View convertView) {
        if (itemData != null) {
            // 加载图片
            if (position != 0) {
                ImageLoader.getInstance().displayImage(itemData.getLogo(), docSpnHosPic);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(docSpnHosPic);
                docSpnHosPic.setImageDrawable(docSpnHosDefaultPic);
            }
            // 姓名 Name
            docSpnHosName.setText(Handler_String.isEmpty(itemData.getName()) ? "" : itemData.getName());

            if (position == selectedPosition) {
                // 显示选中时的状态
                Drawable drawable = context.getResources().getDrawable(R.drawable.wellebex_icon_select);
                // setCompoundDrawables draws nothing visible unless the drawable has bounds, so
                // they are set to its minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                docSpnHosName.setCompoundDrawables(null, null, drawable, null);
                docSpnHosName.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_primary));
            } else {
                // 显示正常时的状态
                docSpnHosName.setCompoundDrawables(null, null, null, null);
                docSpnHosName.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_87_black));
            }
        }
    }
}
