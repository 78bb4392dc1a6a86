/*
 * Backs a hospital picker whose rows show a logo, a name and a selection mark. refreshDataList
 * rebuilds the list with a synthetic "all hospitals" entry at index 0, ahead of the given
 * hospitals. setHasDistrict switches between two selection styles: a flag plus a white or gray
 * background when districts exist, or a right-hand check icon otherwise. The caller sets the
 * marked row through setSelectedPosition.
 */
package com.wellebex.doctor.a1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.util.Handler_String;
import com.wellebex.doctor.a1.entity.DocHosRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DoctorHosListAdapter extends BaseAdapter {
    /**
     * When true, rows use the two-pane style: the selected row is white with a flag and the others
     * sit on a light gray background.
     */
    private boolean hasDistrict;

    private List<DocHosRes> hosList = new ArrayList<>();
    private DisplayImageOptions options;
    private Context mContext;

    /**
     * -1 means no row is marked as selected.
     */
    private int selectedPosition = -1;

    public DoctorHosListAdapter(Context context, List<DocHosRes> hosList) {
        this.mContext = context;
        this.hosList.addAll(hosList);
        // The options show the default hospital drawable while a logo loads or when it fails.
        this.options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_default_hospital);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setHasDistrict(boolean hasDistrict) {
        this.hasDistrict = hasDistrict;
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
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_doctor_hos_list_a1, null);
            viewHolder.flagView = convertView.findViewById(R.id.docSpnHosSelectedTag);
            viewHolder.imageView = (RoundedImageView) convertView.findViewById(R.id.docSpnHosPic);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.docSpnHosName);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DocHosRes hosInfo = (DocHosRes) getItem(position);
        if (hosInfo != null) {
            // Index 0 is the synthetic all-hospitals entry added by refreshDataList, which has no
            // logo, so no image load is started for it.
            if (position != 0) {
                ImageLoader.getInstance().displayImage(hosInfo.getLogo(), viewHolder.imageView, options);
            }
            viewHolder.nameView.setText(Handler_String.isEmpty(hosInfo.getName()) ? "" : hosInfo.getName());

            if (hasDistrict) {
                // The check icon from the other style is cleared, because a recycled view may
                // still carry it.
                viewHolder.nameView.setCompoundDrawables(null, null, null, null);
                //有院区显示样式
                if (position == selectedPosition) {
                    viewHolder.flagView.setVisibility(View.VISIBLE);
                    viewHolder.nameView.setTextColor(parent.getContext().getResources().getColor(R.color.wellebex_app_color_primary));
                    convertView.setBackgroundColor(Color.WHITE);
                } else {
                    viewHolder.flagView.setVisibility(View.GONE);
                    viewHolder.nameView.setTextColor(parent.getContext().getResources().getColor(R.color.wellebex_app_color_87_black));
                    convertView.setBackgroundColor(mContext.getResources().getColor(R.color.wellebex_app_color_little_gray_bg));
                }
            } else {
                //没院区显示样式
                convertView.setBackgroundColor(Color.WHITE);
                // In this style the flag is always hidden, and only the selected row gets the
                // check icon and the primary text colour.
                if (position == selectedPosition) {
                    viewHolder.flagView.setVisibility(View.GONE);
                    Drawable drawableRight = parent.getContext().getResources().getDrawable(R.drawable.wellebex_icon_select);
                    // setCompoundDrawables uses the drawable's bounds, so they must be set first
                    // or the icon is not drawn.
                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),drawableRight.getMinimumHeight());
                    viewHolder.nameView.setCompoundDrawables(null,null,drawableRight,null);
                    viewHolder.nameView.setTextColor(parent.getContext().getResources().getColor(R.color.wellebex_app_color_primary));
                } else {
                    viewHolder.flagView.setVisibility(View.GONE);
                    viewHolder.nameView.setCompoundDrawables(null,null,null,null);
                    viewHolder.nameView.setTextColor(parent.getContext().getResources().getColor(R.color.wellebex_app_color_87_black));
                }
            }
        }

        return convertView;
    }

    /**
     * 刷新数据列表
     */
    public void refreshDataList(List<DocHosRes> dataList) {
        if (hosList != null)
            hosList.clear();
        else
            hosList = new ArrayList<>();

        // The placeholder has hosId -1 and always sits at index 0. For example, passing three
        // hospitals gives a count of 4, with the real hospitals at positions 1 to 3.
        DocHosRes hos = new DocHosRes();
        hos.setHosId(-1L);
        hos.setName(mContext.getString(R.string.wellebex_doctor_spinner_all_hos_hint));
        hosList.add(hos);

        // A null dataList leaves only the placeholder entry.
        if(dataList != null){
            hosList.addAll(dataList);
        }

        notifyDataSetChanged();
    }

    public List<DocHosRes> getList() {
        // This returns the adapter's live list rather than a copy, so callers that change it
        // affect what is displayed.
        return hosList == null?new ArrayList<DocHosRes>():hosList;
    }

    private class ViewHolder {
        public RoundedImageView imageView;
        public TextView nameView;
        public View flagView;
    }
}
