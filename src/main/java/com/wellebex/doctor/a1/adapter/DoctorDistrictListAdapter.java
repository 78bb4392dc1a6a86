package com.wellebex.doctor.a1.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;
import com.wellebex.ui.roundImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class DoctorDistrictListAdapter extends BaseAdapter {
    /**
     * The constructor copies the given list into this one. Later changes to the caller's list are
     * not seen, and the argument must be non-null.
     */
    private List<HosDistrictRes> list = new ArrayList<>();
    /**
     * -1 means no row is marked as selected.
     */
    private int selectedPosition = -1;

    public DoctorDistrictListAdapter(List<HosDistrictRes> list) {
        this.list.addAll(list);
    }

    /**
     * This does not call notifyDataSetChanged. The new selection only appears once the list
     * rebinds its rows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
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

            viewHolder.imageView = (RoundedImageView) convertView.findViewById(R.id.docSpnHosPic);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.docSpnHosName);
            // The shared hospital row layout has a picture, and district rows hide it once when
            // the view is created.
            viewHolder.imageView.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HosDistrictRes hosInfo = (HosDistrictRes) getItem(position);
        if (hosInfo != null) {
            // A blank district name is shown as an empty string, which also clears text left over
            // from a recycled view.
            viewHolder.nameView.setText(Handler_String.isBlank(hosInfo.getHosDistName()) ? "" : hosInfo.getHosDistName());
            if (position == selectedPosition) {
                // setCompoundDrawables draws using the drawable's own bounds, so they are set to
                // its minimum size first; without this the check icon would not show.
                Drawable drawableRight = parent.getContext().getResources().getDrawable(R.drawable.wellebex_icon_select);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),drawableRight.getMinimumHeight());
                viewHolder.nameView.setCompoundDrawables(null,null,drawableRight,null);
                viewHolder.nameView.setTextColor(parent.getContext().getResources().getColor(R.color.wellebex_app_color_primary));
            } else {
                // The icon and colour are reset here because a recycled view may still carry the
                // selected styling.
                viewHolder.nameView.setCompoundDrawables(null,null,null,null);
                viewHolder.nameView.setTextColor(parent.getContext().getResources().getColor(R.color.wellebex_app_color_87_black));
            }
        }

        return convertView;
    }

    private class ViewHolder {
        public RoundedImageView imageView;
        public TextView nameView;
    }

}
