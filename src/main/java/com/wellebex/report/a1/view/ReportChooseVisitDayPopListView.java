/*
 * Makes the list measure to the full height of all its rows by replacing the height limit its
 * parent passes in.
 */
package com.wellebex.report.a1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 报告列表"最近就诊日"弹窗里的列表:高度随条目撑开,弹窗按内容大小显示
 */
public class ReportChooseVisitDayPopListView extends ListView {

    public ReportChooseVisitDayPopListView(Context context) {
        super(context);
    }

    public ReportChooseVisitDayPopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportChooseVisitDayPopListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
        // bits encode the mode; under AT_MOST the ListView measures every row and takes their
        // total height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
