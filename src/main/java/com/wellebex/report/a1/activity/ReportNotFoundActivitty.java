/*
 * Displays the report_not_found_activity layout under a toolbar with a hard-coded Chinese title;
 * it reads no extras and loads no data.
 */
package com.wellebex.report.a1.activity;

import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;

public class ReportNotFoundActivitty extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.report_not_found_activity;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle("查询说明");
    }
}
