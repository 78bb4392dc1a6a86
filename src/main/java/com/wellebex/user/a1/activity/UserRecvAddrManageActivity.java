/*
 * Hosts one fragment for managing receiving addresses on a screen with a toolbar. initLayout reads
 * the "dpId" extra from the launching intent. It then builds the fragment by reflection from a
 * class name held in a string resource, and passes dpId to it in the fragment's arguments. The
 * screen closes itself when the user logs out.
 */
package com.wellebex.user.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.v1.listener.IUserStatusListener;

/**
 * 收货地址管理
 */

public class UserRecvAddrManageActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;
    private FragmentManager fragmentManager;
    private long dpId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_recv_addr_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Must run before initFragment, because the dpId it reads is copied into the new
        // fragment's arguments.
        getInitBundle();
        initFragment(R.id.layout_framelayout,R.string.wellebex_user_recv_addr_fragment);
    }

    private boolean getInitBundle(){
        boolean hasBundle = false;

        Intent intent = getIntent();
        if(intent != null){
            hasBundle = true;
            // -1 is stored when the intent has no "dpId" extra, and the fragment receives that
            // value unchanged.
            dpId = intent.getLongExtra("dpId",-1L);
        }

        return hasBundle;
    }

    private void initFragment(int layoutId, int strFragmentId){
        try {
            String strFragment = getResources().getString(strFragmentId);

            if(fragmentManager == null){
                fragmentManager = getSupportFragmentManager();
            }

            // If the container already holds a fragment, for example one the fragment manager
            // restored after recreation, no second instance is added on top of it.
            if (fragmentManager.findFragmentById(layoutId) != null) {
                return;
            }

            // The named class must be a Fragment with a public no-argument constructor. Any
            // failure here is caught below and logged, which leaves the container empty.
            Fragment fragment =(Fragment) Class.forName(strFragment).newInstance();

            Bundle bundle = new Bundle();
            bundle.putLong("dpId",dpId);
            fragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();


            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(layoutId, fragment);
            }

            // The commit goes through even if the activity state was already saved, at the risk
            // that this transaction is lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        }catch(Exception e){
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }

}
