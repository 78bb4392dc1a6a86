/*
 * Turns one day's doctor schedule entries into a list with two row kinds and one extra trailing
 * row. Entries with a negative dept id become group headers showing the department name. Other
 * entries become schedule rows that join day type, level, fee and state, tinted green when the
 * state is 1. The trailing row has no entry behind it and shows the link text to the full
 * schedule. getItemViewType decides both which layout is inflated and which branch binds it, so
 * the two must change together.
 */
package com.wellebex.register.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;

import java.util.List;

/**
 * 当日排班的数据适配器
 */
public class RegTodayScheduleAdapter extends BaseAdapter {
    private List<DocClinicSchRes> list;

    public RegTodayScheduleAdapter(List<DocClinicSchRes> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The extra one is the schedule-link row: with three entries the count is 4, and position
        // 3 is that row.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the list end return an empty string instead of an entry, so callers
        // exclude the last position before casting.
        return position >= list.size() ? "" : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle header layouts and schedule layouts separately, so a
        // converted view always matches its row's type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // deptId 小于0 表示分组，返回 1；最后一项固定返回 0
        int type = 0;
        if (getCount() - 1 != position) {
            // Checking for the last position first keeps this cast away from the empty string that
            // getItem returns there.
            DocClinicSchRes scheduleData = (DocClinicSchRes) getItem(position);
            if (scheduleData != null && scheduleData.getDeptId() < 0) {
                type = 1;
            }
        }
        return type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            if (getItemViewType(position) == 0) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_dialog_a1, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.regTvItem);
            } else if (getItemViewType(position) == 1) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_dialog_group_a1, null);
                // The group layout's root view is itself the TextView, so it is stored directly
                // instead of being looked up by id.
                viewHolder.textView = (TextView) convertView;
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 最后一项为跳转排班入口
        if (getCount() - 1 == position) {
            // The link row can reuse a type-0 view last tinted grey, so its color is set every
            // time.
            viewHolder.textView.setTextColor(parent.getContext().getResources().getColor(R.color.wellebex_color_text_green_common));
            viewHolder.textView.setText(R.string.wellebex_register_goto_schedule);
        } else {
            // 医生排班数据
            DocClinicSchRes scheduleData = (DocClinicSchRes) getItem(position);
            if (scheduleData != null) {
                if (getItemViewType(position) == 0) {
                    // 设置颜色
                    if (scheduleData.getState() != null && 1 == scheduleData.getState().intValue()) {
                        viewHolder.textView.setTextColor(parent.getContext().getResources().getColor(R.color.wellebex_color_text_green_common));
                    } else {
                        viewHolder.textView.setTextColor(parent.getContext().getResources().getColor(R.color.wellebex_app_color_54_black));
                    }

                    // Parts are joined with two spaces after the day type, for example day type,
                    // level, money prefix with the two-decimal fee, then the state text. A blank
                    // level or a null fee is skipped along with its separator.
                    StringBuffer text = new StringBuffer();
                    text.append(Handler_String.getDayType(scheduleData.getDayType()));
                    if (!Handler_String.isBlank(scheduleData.getSchLevel())) {
                        text.append("  ").append(scheduleData.getSchLevel());
                    }
                    if (scheduleData.getRegFee() != null) {
                        text.append("  ").append(parent.getContext().getString(R.string.wellebex_common_money_perffix_china_hint))
                                .append(Handler_String.keepDecimal(scheduleData.getRegFee(), 2));
                    }
                    text.append("  ").append(scheduleData.getStateShown());
                    viewHolder.textView.setText(text.toString());
                } else {
                    viewHolder.textView.setText(scheduleData.getDeptName());
                }
            }
        }
        return convertView;
    }

    /**
     * 给itemView加一个缓存
     */
    private class ViewHolder {
        public TextView textView;
    }

}
