/*
 * Shows the result screen after a registration payment. It copies registration and payment values
 * from the launching intent into fields, sets the toolbar title from them, and places one fragment
 * in the frame layout. The fragment's class name is read from a string resource, and it gets the
 * same values as arguments. The activity registers with the user manager during setup, unregisters
 * in onDestroy, and closes itself when the user logs out.
 */
package com.wellebex.onlinetreatment.a1.activity;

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
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

/**
 * 支付成功
 */
public class OnlinetreatRegSuccessActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;

    //---------------传递的数据---------------------
    private long hosId;
    private long regId;
    private double payCost;
    private double cpCost;
    private String regNo;
    private String visitTime;
    private String payBy;
    private int regType;
    private String regTitle;

    //-----------------fragment控件-------------------
    private int olPayFlag;
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_reg_success_a1;
    }

    @Override
    protected void initLayout() {
        //toolbar
        setToolBar(wellebexToolBar);
        // Paired with unRegister in onDestroy, so the listener is removed when the activity ends.
        WellebexUserManager.getInstance().register(this);
        // The extras must be read before the title and the fragment are set up, because both use
        // these fields.
        getBundleData();
        initViewData();
        initFragment(R.id.layout_framelayout,R.string.wellebex_onlinetreat_reg_success_fragment);
    }

    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            hosId = intent.getLongExtra("hosId", -1L);
            regId = intent.getLongExtra("regId", -1L);
            payCost = intent.getDoubleExtra("payCost", 0.0d);
            // The intent key payCoupon fills cpCost, and initFragment passes it on under the same
            // key.
            cpCost = intent.getDoubleExtra("payCoupon", 0.0d);
            regNo = intent.getStringExtra("regNo");
            visitTime = intent.getStringExtra("visitTime");
            payBy = intent.getStringExtra("payBy");
            regType = intent.getIntExtra("regType", 0);
            olPayFlag = intent.getIntExtra("olPayFlag", 1);

            regTitle = intent.getStringExtra("regSuccessTitle");
        }

    }

    /**
     * 初始化视图title数据
     */
    private void initViewData(){
        // A missing or empty title is shown as an empty string.
        setTitle(Handler_String.isEmpty(regTitle) ? "" : regTitle);
    }

    private void initFragment(int resId, int classNameResId) {
        try {
            String className = getResources().getString(classNameResId);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // If the container already holds a fragment, for example after the activity is
            // recreated and the fragment manager restores it, nothing new is added.
            if (fragmentManager.findFragmentById(resId) != null)
                return;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The class is created by reflection from its resource name, so it needs a public
            // no-argument constructor. A bad name or a failed cast lands in the catch below, which
            // logs the error and leaves the container empty.
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            Bundle data = new Bundle();
            data.putLong("hosId", hosId);
            data.putLong("regId", regId);
            data.putDouble("payCost", payCost);
            data.putDouble("payCoupon", cpCost);
            data.putString("regNo", regNo);
            data.putString("visitTime", visitTime);
            data.putString("payBy", payBy);
            data.putInt("regType", regType);
            data.putInt("olPayFlag", olPayFlag);

            data.putString("regSuccessTitle", regTitle);
            fragment.setArguments(data);

            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(resId, fragment);
            }
            // commitAllowingStateLoss lets the commit proceed even after state has been saved,
            // instead of throwing.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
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

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
