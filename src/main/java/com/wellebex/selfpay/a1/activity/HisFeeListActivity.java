/*
 * Hosts the payment-record list fragment and passes it the hospital, patient-card and patient ids
 * from the intent. It registers as a user status listener in initLayout, unregisters in onDestroy,
 * and closes when the user logs out.
 */
package com.wellebex.selfpay.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

/**
 * 交易记录--缴费
 */
public class HisFeeListActivity extends WellebexBridgeActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;
    private Long hosId;

    private Long pcId;
    private Long patId;

    /**
     * A missing extra becomes -1. The values are boxed into the Long fields that getFragmentBundle
     * passes on.
     */
    @Override
    protected void getIntentData(Intent intent) {
        if (intent != null) {
            hosId = intent.getLongExtra("hosId", -1);
            patId = intent.getLongExtra("patId", -1);
            pcId = intent.getLongExtra("pcId", -1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hisfee_list_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        // Skips adding a second list fragment when the container already holds one, as after the
        // activity is recreated.
        if (getSupportFragmentManager().findFragmentById(R.id.layout_framelayout) != null)
            return;
        initFragment(R.id.layout_framelayout, R.string.wellebex_hisfee_list_fragment);
    }


    /**
     * Returns the same three ids whatever operateType and fragment are passed.
     */
    @Override
    protected Bundle getFragmentBundle(int operateType, int fragment) {
        Bundle bundle = new Bundle();
        bundle.putLong("hosId", hosId);
        bundle.putLong("pcId", pcId);
        bundle.putLong("patId", patId);
        return bundle;
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
