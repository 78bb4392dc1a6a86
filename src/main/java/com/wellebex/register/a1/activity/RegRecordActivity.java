/*
 * Hosts one fragment whose class name is read from a string resource and created by reflection
 * into the layout's frame container. The fragment is added only when the container is empty, so a
 * fragment the manager has already placed there is kept. The activity listens for user status
 * through WellebexUserManager, finishes on logout and unregisters in onDestroy.
 */
package com.wellebex.register.a1.activity;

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
 * 挂号记录列表
 */
public class RegRecordActivity extends WellebexBaseActivity implements IUserStatusListener {
    @InjectView
    private Toolbar wellebexToolBar;

    private FragmentManager fragmentManager;// fragment管理


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_record_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);

        WellebexUserManager.getInstance().register(this);// 注册监听用户监听

        // 获取挂号记录列表fragment
        initFragment(R.id.layout_framelayout, R.string.wellebex_reg_record_fragment);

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
            // Returning here avoids stacking a second fragment on top of one the FragmentManager
            // already holds for this container.
            if (fragmentManager.findFragmentById(viewId) != null)
                return;
            Fragment fragment = (Fragment) Class.forName(classPathStr).newInstance();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // A freshly constructed fragment is not yet added, so the add branch is the one taken
            // here.
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(viewId, fragment);
            }
            // commitAllowingStateLoss lets the commit proceed even after the activity state has
            // been saved. The cost is that the change may be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // A failure here (unknown class, bad cast, failed instantiation) is only logged, and
            // the container stays empty.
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
