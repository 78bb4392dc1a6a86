package com.wellebex.hospitalized.a1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.hospitalized.a1.event.HospitalizedGoneBasePatMessaegEvent;
import com.wellebex.hospitalized.a1.event.HospitalizedShowPopupwindowEvent;
import com.wellebex.hospitalized.a1.fragment.HospitalizedDetailFeeListFragment;
import com.wellebex.hospitalized.a1.fragment.HospitalizedDetailInfoBaseFragment;

import de.greenrobot.event.EventBus;

/**
 * 住院详情：住院基础信息(费用、预交金)及一日清单
 */
public class HospitalizedDetailActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hospitalized_detail_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        EventBus.getDefault().register(this);
        if (getSupportFragmentManager().findFragmentById(R.id.hospitalizedDetailBaseLayout) != null)
            return;
        // Both fragments read the extras of the list screen (patId, hosId, pcId, zyNo, fb1, dates,
        // patient and card names) from their arguments.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        Fragment baseFragment = new HospitalizedDetailInfoBaseFragment();
        baseFragment.setArguments(new Bundle(extras));
        Fragment feeFragment = new HospitalizedDetailFeeListFragment();
        feeFragment.setArguments(new Bundle(extras));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The info fragment registers for the summary event that the fee list posts, so it is
        // added first.
        transaction.add(R.id.hospitalizedDetailBaseLayout, baseFragment);
        transaction.add(R.id.hospitalizedDetailFeeLayout, feeFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The fee list's date tap: the calendar of the stay opens (or closes) on the chosen day.
     */
    public void onEventMainThread(HospitalizedGoneBasePatMessaegEvent event) {
        HospitalizedShowPopupwindowEvent showEvent = new HospitalizedShowPopupwindowEvent();
        showEvent.setCurrDate(event.getCurrDate());
        showEvent.setShowPopupwindow(true);
        EventBus.getDefault().post(showEvent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
