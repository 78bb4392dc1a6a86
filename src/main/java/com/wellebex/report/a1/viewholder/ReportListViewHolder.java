/*
 * Binds a simple report row showing the sheet name, sheet number and check date under fixed
 * labels. A tap anywhere on the row hands the bound item to the IReportItemOnClickListener given
 * at construction. createView caches the child views and showData fills them, so createView must
 * run first.
 */
package com.wellebex.report.a1.viewholder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.report.ReportSheetRes;
import com.wellebex.report.a1.listener.IReportItemOnClickListener;

/**
 * Silences the lint warning for inflating with a null parent in createView.
 */
@SuppressLint("InflateParams")
public class ReportListViewHolder extends ViewHolderBase<ReportSheetRes> {

    private LinearLayout itemLl;

    private TextView includeTvName;

    private TextView itemTvFirstTitle;

    private TextView itemTvFirstDes;

    private TextView itemTvSecondTitle;

    private TextView itemTvSecondDes;

    /**
     * Called on every row tap without a null check, so it must be non-null when a row is clicked.
     */
    private IReportItemOnClickListener listener;

    public ReportListViewHolder(IReportItemOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 创建视图
     *
     * @param layoutInflater 导入器
     * @return view
     */
    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_report_listview_a1, null);
        itemLl = (LinearLayout) view.findViewById(R.id.itemLl);
        includeTvName = (TextView) view.findViewById(R.id.includeTvName);
        itemTvFirstTitle = (TextView) view.findViewById(R.id.itemTvFirstTitle);
        itemTvFirstDes = (TextView) view.findViewById(R.id.itemTvFirstDes);
        itemTvSecondTitle = (TextView) view.findViewById(R.id.itemTvSecondTitle);
        itemTvSecondDes = (TextView) view.findViewById(R.id.itemTvSecondDes);
        return view;
    }

    /**
     * 展示数据
     *
     * @param position 下标
     * @param itemData 数据源
     * @param convertView 复用视图
     */
    @Override
    public void showData(final int position, final ReportSheetRes itemData, View convertView) {
        // A new listener is set on each bind and captures this call's itemData, so a recycled row
        // reports the item it currently shows.
        itemLl.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                listener.onClickItem(itemData);
            }
        });

        // Every text view is written on each bind and empty values become "", so a reused row
        // never keeps the previous item's text.
        includeTvName.setText(Handler_String.isEmpty(itemData.getSheetName()) ? "" : itemData.getSheetName());
        // Labels are fixed strings here, not resources.
        itemTvFirstTitle.setText("单号：");
        itemTvFirstDes.setText(Handler_String.isEmpty(itemData.getSheetId()) ? "" : itemData.getSheetId());
        itemTvSecondTitle.setText("报告时间：");
        itemTvSecondDes.setText(Handler_String.isEmpty(itemData.getCheckDate()) ? "" : itemData.getCheckDate());
    }
}
