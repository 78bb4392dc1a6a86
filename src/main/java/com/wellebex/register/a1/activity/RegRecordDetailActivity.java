/*
 * Shows one record's detail by creating, through reflection, the fragment named in a string
 * resource and passing it the "regId" extra as an argument. getBundleData runs before initFragment
 * so that the id is read before it is copied into the fragment's Bundle. The screen finishes on
 * user logout and stays registered with WellebexUserManager until onDestroy.
 */
package com.wellebex.register.a1.activity;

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
import com.wellebex.netbus.v1.manager.WellebexUserManager;

/**
 * 挂号记录详情
 */
public class RegRecordDetailActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;
    private FragmentManager fragmentManager;

    /**
     * Is -1 when the intent lacks a "regId" extra. Stays 0 when the intent itself is null, since
     * the field is then never assigned.
     */
    private long regId;// 挂号主键id

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_record_detail_a1;
    }

    @Override
    protected void initLayout() {

        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);// 注册监听用户监听
        getBundleData();//获取传入的数据

        // 获取挂号详情fragment
        initFragment(R.id.layout_framelayout, R.string.wellebex_reg_detail_fragment);
    }

    /**
     * 获取传入的数据
     */
    private void getBundleData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            regId = intent.getLongExtra("regId", -1);
        }
    }

    /**
     * 动态创建并添加fragment
     */
    private void initFragment(int viewId, int classPathStrId) {
        try {
            String classPathStr = getResources().getString(classPathStrId);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // If a fragment already occupies the container, the method returns before building new
            // arguments. That fragment keeps the regId it was given earlier.
            if (fragmentManager.findFragmentById(viewId) != null)
                return;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = (Fragment) Class.forName(classPathStr).newInstance();
            // Arguments are set before the fragment is added, so the fragment can read regId from
            // getArguments once attached.
            Bundle bundle = new Bundle();
            bundle.putLong("regId", regId);
            fragment.setArguments(bundle);
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(viewId, fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // Reflection or cast errors end here and are only logged, leaving the detail container
            // empty.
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
        WellebexUserManager.getInstance().unRegister(this);// 注销User的监听事件
        super.onDestroy();
    }
}
