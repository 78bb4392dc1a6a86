/*
 * Binds a list of hospital-campus entries to rows that show a round logo and a name, and marks one
 * chosen row with a check drawable and the primary color. The list passed to the constructor is
 * held directly, so changes the caller makes to it appear once the list view redraws.
 * setSelectedPosition only stores the index that getView compares against each position. Rows are
 * recycled through a ViewHolder kept in the view tag, so each visual property set in one branch of
 * getView is reset in the other.
 */
package com.wellebex.onlinetreatment.a1.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * App医生查询 查询的院区列表
 */
@SuppressLint("InflateParams")
public class OnlinetreatDoctorHosListAdapter extends BaseAdapter {

    /**
     * Backing list shared with the caller; getCount and getView read it directly, so it must not
     * be null.
     */
    private List<HosListRes> hosList;// 院区列表
    private DisplayImageOptions options;
    /**
     * -1 means no row is highlighted, because no adapter position equals it.
     */
    private int selectedPosition = -1;// 选中的位置

    public OnlinetreatDoctorHosListAdapter(List<HosListRes> list) {
        this.options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_default_hospital);
        this.hosList = list;
    }

    /**
     * Does not refresh the list itself; the highlight moves the next time rows are bound, for
     * example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return hosList.size();
    }

    @Override
    public Object getItem(int position) {
        return hosList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wellebex_onlinetreat_doctorlist_hos_list_a1, null);
            viewHolder.imageView = (RoundedImageView) view.findViewById(R.id.docSpnHosPic);
            viewHolder.nameView = (TextView) view.findViewById(R.id.docSpnHosName);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        HosListRes hosDataInfo = hosList.get(position);
        if (hosDataInfo != null) {
            Long id = hosDataInfo.getHosId();
            // An entry with hosId -1 is drawn without a logo and with larger text (16 against 14).
            // INVISIBLE rather than GONE keeps the image's space in the layout.
            if (-1 == id) {
                viewHolder.imageView.setVisibility(View.INVISIBLE);
                viewHolder.nameView.setTextSize(16f);
            } else {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.nameView.setTextSize(14f);
                String url = hosDataInfo.getLogo();
                // A blank logo URL is replaced by a fixed placeholder string, so displayImage
                // always gets a non-empty URI along with the options built from the default
                // hospital drawable.
                if (TextUtils.isEmpty(url)) {
                    url = "empty";
                }

                ImageLoader.getInstance().displayImage(url, viewHolder.imageView, options);
            }
            // Falls back to an empty string when the name is empty, so setText always receives a
            // string.
            String pic = Handler_String.isEmpty(hosDataInfo.getName()) ? ""
                    : hosDataInfo.getName();
            viewHolder.nameView.setText(pic);
            if (position == selectedPosition) {
                Drawable drawableRight = parent.getContext().getResources()
                        .getDrawable(R.drawable.wellebex_onlinetreat_doclist_choosepic);
                // 这一步必须要做,否则不会显示.
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight
                        .getMinimumHeight());
                viewHolder.nameView.setCompoundDrawables(null, null, drawableRight, null);
                viewHolder.nameView.setTextColor(parent
                        .getContext()
                        .getResources()
                        .getColor(R.color.wellebex_app_color_primary));
            } else {
                // Clearing the drawable and color here matters because a recycled view may still
                // carry the check mark from a row that was selected before.
                viewHolder.nameView.setCompoundDrawables(null, null, null, null);
                viewHolder.nameView.setTextColor(parent
                        .getContext()
                        .getResources()
                        .getColor(R.color.wellebex_app_color_87_black));
            }
        }
        return view;

    }

    /**
     * Caches the two child views found at inflation, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        public RoundedImageView imageView;
        public TextView nameView;
    }
}
