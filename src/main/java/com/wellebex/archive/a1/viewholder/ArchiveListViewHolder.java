/*
 * Builds and fills one row of the medical-visit record list. createView inflates the row layout
 * and keeps its views in fields. showData then writes one ArchiveMedRecordRes into those views and
 * wires the row's click to the IArchiveMedRecordSelListener given at construction. Each field is
 * written on every bind, with empty text for missing values, and the numeric visit type becomes a
 * label through getNameByType.
 */
package com.wellebex.archive.a1.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.archive.a1.listener.IArchiveMedRecordSelListener;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.archive.ArchiveMedRecordRes;

@SuppressLint("InflateParams")
public class ArchiveListViewHolder extends ViewHolderBase<ArchiveMedRecordRes> {
    /**
     * Called without a null check on every row click, so it must be non-null.
     */
    private IArchiveMedRecordSelListener listener;
    // 内容部分
    private LinearLayout itemLl;
    private TextView itemTvTime;
    private TextView itemTvName;
    private TextView itemTvFirstTitle;
    private TextView itemTvFirstDes;
    private TextView itemTvSecondTitle;
    private TextView itemTvSecondDes;
    private TextView itemTvThirdTitle;
    private TextView itemTvThirdDes;
    /**
     * Used only to read string resources for the titles and type labels.
     */
    private Context mContext;

    public ArchiveListViewHolder(Context context, IArchiveMedRecordSelListener listener) {
        mContext = context;
        this.listener = listener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated without a parent; the views found here are cached and reused by every later
        // showData call on this holder.
        View view = layoutInflater.inflate(R.layout.wellebex_item_med_record_listview_a1, null);
        itemLl = (LinearLayout) view.findViewById(R.id.itemLl);
        itemTvTime = (TextView) view.findViewById(R.id.itemTvTime);
        itemTvName = (TextView) view.findViewById(R.id.itemTvName);
        itemTvFirstTitle = (TextView) view.findViewById(R.id.itemTvFirstTitle);
        itemTvFirstDes = (TextView) view.findViewById(R.id.itemTvFirstDes);
        itemTvSecondTitle = (TextView) view.findViewById(R.id.itemTvSecondTitle);
        itemTvSecondDes = (TextView) view.findViewById(R.id.itemTvSecondDes);
        itemTvThirdTitle = (TextView) view.findViewById(R.id.itemTvThirdTitle);
        itemTvThirdDes = (TextView) view.findViewById(R.id.itemTvThirdDes);
        return view;
    }

    @Override
    public void showData(int position, final ArchiveMedRecordRes itemData, View convertView) {
        // A new click listener is set on each bind so that it captures this call's itemData, not a
        // record bound earlier to the same row.
        itemLl.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                listener.onSelected(itemData);
            }
        });

        //挂号时间
        if (!Handler_String.isNull(itemData.getExpectTime())) {
            itemTvTime.setText(itemData.getExpectTime());
        } else {
            // The time is written even when empty, so a row rebound to another record does not
            // keep the previous time. The empty-string fallbacks below do the same for the three
            // descriptions.
            itemTvTime.setText("");
        }
        //类型
        itemTvName.setText(getNameByType(itemData.getType()));

        // Three fixed title and value pairs: department, hospital and doctor. Each title comes
        // from a string resource, and each value is blank when the record has none.
        itemTvFirstTitle.setText(mContext.getString(R.string.wellebex_archive_sec_name_hint));
        itemTvFirstDes.setText(Handler_String.isEmpty(itemData.getDeptName()) ? "" : itemData.getDeptName());

        itemTvSecondTitle.setText(mContext.getString(R.string.wellebex_archive_hos_name_hint));
        itemTvSecondDes.setText(Handler_String.isEmpty(itemData.getHosName()) ? "" : itemData.getHosName());

        itemTvThirdTitle.setText(mContext.getString(R.string.wellebex_archive_doc_name_hint));
        itemTvThirdDes.setText(Handler_String.isEmpty(itemData.getDocName()) ? "" : itemData.getDocName());

    }

    /**
     * 根据就诊记录类型获取类型名称
     *
     * @param type 就诊记录类型
     * @return 类型名称
     */
    private String getNameByType(int type) {
        // Any number other than the three handled types, for example 3 or -1, yields an empty
        // label rather than an error.
        String typeName;
        switch (type) {
            case 0:
                //门诊
                typeName = mContext.getString(R.string.wellebex_archive_med_type_clinic);
                break;
            case 1:
                //住院
                typeName = mContext.getString(R.string.wellebex_archive_med_type_hos);
                break;
            case 2:
                //线上诊断
                typeName = mContext.getString(R.string.wellebex_archive_med_type_diag_online);
                break;
            default:
                typeName = "";
        }
        return typeName;
    }
}
