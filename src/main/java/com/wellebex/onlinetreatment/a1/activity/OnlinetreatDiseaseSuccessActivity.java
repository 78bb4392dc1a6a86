/*
 * Shows the screen that follows a completed online consultation order. Every exit goes through the
 * overridden finish, which first opens the home screen. The toolbar's back arrow is removed, so
 * the two buttons are the page's own way out.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.UserCenterActionContants;

/**
 * 在线咨询下单完成页面
 *
 */
public class OnlinetreatDiseaseSuccessActivity extends WellebexBaseActivity implements View.OnClickListener {

    @InjectView
    private TextView checkOderList;
    @InjectView
    private TextView disBtnHome;

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_disease_success_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        wellebexToolBar.setNavigationIcon(null);
        wellebexToolBar.setNavigationOnClickListener(null);
        checkOderList.setOnClickListener(this);
        disBtnHome.setOnClickListener(this);
    }

    @Override
    public void finish() {
        openHomeActivity();
        super.finish();
    }

    @Override
    public void onClick(View v) {
        finish();
        // finish has already launched the home screen, so the order center starts after it.
        if (v == checkOderList) {
            openNewActivity(UserCenterActionContants.ACTION_USER_ORDER_CENTER_A1.val());
        }
    }
}
