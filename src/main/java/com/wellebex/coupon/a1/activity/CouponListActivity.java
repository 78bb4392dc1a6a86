/*
 * Hosts one coupon fragment in the common toolbar layout. When the launching Intent carries a
 * CouponUseableRes extra it shows the selection list, and otherwise the plain coupon list, passing
 * a copy of the Intent extras as the fragment's arguments.
 */
package com.wellebex.coupon.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.coupon.a1.fragment.CouponListFragment;
import com.wellebex.coupon.a1.fragment.CouponSelectListFragment;
import com.wellebex.netbus.a1.response.coupon.CouponUseableRes;

/**
 * 我的优惠券；支付时带着可用优惠券打开则为选择优惠券
 */
public class CouponListActivity extends WellebexBaseActivity {
    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_common_toolbar_fragment_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_user_coupon_hint);
        // After a configuration change the fragment manager restores the existing fragment, so
        // adding another here would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) != null)
            return;
        Intent intent = getIntent();
        boolean isSelect = intent != null && intent.hasExtra(CouponUseableRes.class.getName());
        Fragment fragment = isSelect ? new CouponSelectListFragment() : new CouponListFragment();
        // The extras are copied into a new Bundle so the fragment gets its own arguments, and an
        // Intent without extras gives an empty Bundle.
        Bundle arguments = intent == null || intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
        fragment.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frameLayout, fragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // in that case this add can be lost.
        transaction.commitAllowingStateLoss();
    }
}
