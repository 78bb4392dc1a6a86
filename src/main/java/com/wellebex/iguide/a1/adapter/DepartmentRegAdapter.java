/*
 * Lists clinic departments by name and forwards taps on a name to an
 * AdapterView.OnItemClickListener set by the caller. Rows are recycled through a ViewHolder.
 * Padding grows at the list edges so the first and last entries get wider outer spacing.
 */
package com.wellebex.iguide.a1.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.a1.response.doctor.DocClinicRes;

/**
 * Description: 科室导诊的科室分类适配器
 */

public class DepartmentRegAdapter extends ArrayAdapter<DocClinicRes> implements View.OnClickListener {

    private LayoutInflater mInflater;
    private int padding;
    private int offsetPadding;
    private AdapterView.OnItemClickListener itemClickListener;

    public DepartmentRegAdapter(Context context) {
        // Resource id 0 is passed because getView inflates its own rows.
        super(context, 0);
        mInflater = LayoutInflater.from(context);
        Resources resources = context.getResources();
        padding = (int)(resources.getDimension(R.dimen.wellebex_dimen_large_spacing));
        offsetPadding = (int)(resources.getDimension(R.dimen.wellebex_dimen_middle_spacing));
    }

    static class ViewHolder{
        TextView officeNameTV;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.wellebex_item_department_reg_a1, null);
            viewHolder = new ViewHolder();
            viewHolder.officeNameTV = (TextView)convertView.findViewById(R.id.regOfficeName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        DocClinicRes item = getItem(position);
        viewHolder.officeNameTV.setText(item.getDeptName());
        // The first item gets the large spacing on the left and the others get the middle spacing;
        // only the last item gets the large spacing on the right. E.g. three items get (large, 0),
        // (middle, 0) and (middle, large).
        convertView.setPadding((position == 0 ? padding : offsetPadding),
                0,
                (position == getCount() - 1 ? padding : 0), 0);
        // The department rides on the TextView's tag, so a listener can read it from the view it
        // receives.
        viewHolder.officeNameTV.setTag(item);
        viewHolder.officeNameTV.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // The parent is null and the position is always 0, while the id argument carries the
            // view's id. Callers must take the department from the view's tag.
            itemClickListener.onItemClick(null, view, 0, view.getId());
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
