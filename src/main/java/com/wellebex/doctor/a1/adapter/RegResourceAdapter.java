/*
 * Turns a doctor's bookable number sources into one line of text each, for display in a list. The
 * release type given to the constructor decides which fields go into the text: day type, take
 * index, start time and end time. Index types add the take index followed by "号". Range types join
 * start and end times with the wave hint string.
 */
package com.wellebex.doctor.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.doctor.DocNoSourceRes;

import java.util.List;

public class RegResourceAdapter extends BaseAdapter {
    /**
     * The list is held by reference and must be non-null, since getCount reads its size directly.
     */
    private List<DocNoSourceRes> timeList;
    /**
     * 放号类型
     */
    private int numSrcType;

    public RegResourceAdapter(List<DocNoSourceRes> timeList, int numSrcType) {
        this.timeList = timeList;
        this.numSrcType = numSrcType;
    }

    @Override
    public int getCount() {
        return timeList.size();
    }

    @Override
    public Object getItem(int position) {
        return timeList.get(position);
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

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_doctor_resource_dialog_a1, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.regTvItem);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DocNoSourceRes time = (DocNoSourceRes) getItem(position);
        if (time != null) {
            StringBuffer stringBuffer = new StringBuffer();
            if (BridgeContants.NumSrcType.Index.getCode() == numSrcType) {
                //序号
                stringBuffer.append(Handler_String.getDayType(time.getDayType()));
                // A missing take index leaves just the day-type text from
                // Handler_String.getDayType.
                if (!Handler_String.isEmpty(time.getTakeIndex())) {
                    stringBuffer.append(time.getTakeIndex()).append("号");
                }
            } else if (BridgeContants.NumSrcType.TimeRange.getCode() == numSrcType) {
            //时间范围
                if (!Handler_String.isEmpty(time.getExpectStime()) && Handler_String.isEmpty(time.getExpectEtime())) {
                    // Time-range formatting: when only one of start or end is present, it follows
                    // the day type.
                    stringBuffer.append(Handler_String.getDayType(time.getDayType()));
                    stringBuffer.append(time.getExpectStime());
                } else if (Handler_String.isEmpty(time.getExpectStime()) && !Handler_String.isEmpty(time.getExpectEtime())) {
                    stringBuffer.append(Handler_String.getDayType(time.getDayType()));
                    stringBuffer.append(time.getExpectEtime());
                } else if (!Handler_String.isEmpty(time.getExpectStime()) && !Handler_String.isEmpty(time.getExpectEtime())) {
                    // When both times exist, the day type is left out and the times are joined
                    // with the wave hint, giving the start time, the separator, then the end time.
                    // With neither time present, the row text is empty.
                    stringBuffer.append(time.getExpectStime()).append(parent.getContext().getString(R.string.wellebex_common_wave_hint))
                            .append(time.getExpectEtime());
                }
            } else if (BridgeContants.NumSrcType.IndexAndTimeRange.getCode() == numSrcType) {
                //序号和时间范围
                stringBuffer.append(Handler_String.getDayType(time.getDayType()));
                // This is the index format; the time-range rules below are added after it.
                if (!Handler_String.isEmpty(time.getTakeIndex())) {
                    stringBuffer.append(time.getTakeIndex()).append("号");
                }
                // Here the day type has already been added, so it also comes before the joined
                // range when both times exist. This differs from the plain time-range branch,
                // which leaves it out.
                if (!Handler_String.isEmpty(time.getExpectStime()) && Handler_String.isEmpty(time.getExpectEtime())) {
                    stringBuffer.append(time.getExpectStime());
                } else if (Handler_String.isEmpty(time.getExpectStime()) && !Handler_String.isEmpty(time.getExpectEtime())) {
                    stringBuffer.append(time.getExpectEtime());
                } else if (!Handler_String.isEmpty(time.getExpectStime()) && !Handler_String.isEmpty(time.getExpectEtime())) {
                    stringBuffer.append(time.getExpectStime()).append(parent.getContext().getString(R.string.wellebex_common_wave_hint))
                            .append(time.getExpectEtime());
                }
            } else if (BridgeContants.NumSrcType.TimePoint.getCode() == numSrcType) {
                //时间点
                stringBuffer.append(Handler_String.getDayType(time.getDayType()));
               // A time point uses only the start time, and any end time is ignored.
               if (!Handler_String.isEmpty(time.getExpectStime())) {
                    stringBuffer.append(time.getExpectStime());
                }
            } else if (BridgeContants.NumSrcType.IndexAndTimePoint.getCode() == numSrcType) {
                //序号和时间点
                stringBuffer.append(Handler_String.getDayType(time.getDayType()));
                // The index comes first, then the start time, both after the day type.
                if (!Handler_String.isEmpty(time.getTakeIndex())) {
                    stringBuffer.append(time.getTakeIndex()).append("号");
                }
                if (!Handler_String.isEmpty(time.getExpectStime())) {
                    stringBuffer.append(time.getExpectStime());
                }
            }

            // The text is set on every bind, even when it is empty, so a recycled row never keeps
            // an earlier entry's text.
            viewHolder.textView.setText(stringBuffer.toString());
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView textView;
    }

}
