/*
 * Hosts a settings fragment whose class name is read from a string resource. The fragment is
 * created by reflection and placed in layout_framelayout. Any failure in resource lookup, class
 * loading, instantiation or the transaction is logged, and the container stays empty.
 */
package com.wellebex.menu.a1.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;

/**
 * <p>
 * 设置
 * <p/>
 */
public class MenuSettingActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_menu_setting_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initFragment(R.id.layout_framelayout, R.string.wellebex_menu_setting_fragment);
    }

    /**
     * 初始化fragment
     *
     * @param layoutId      布局id
     * @param fragmentClass 获取fragment类名
     */
    private void initFragment(int layoutId, int fragmentClass) {
        try {
            // The resource must hold a fully qualified class name for Class.forName, and
            // newInstance needs an accessible no-arg constructor.
            String className = getResources().getString(fragmentClass);

            // Fetched lazily so later calls reuse the same manager.
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }

            // A fragment already restored in the container is reused and shown; otherwise a new
            // instance is made, isAdded below is false and the fragment is added.
            Fragment fragment = fragmentManager.findFragmentById(layoutId);
            if (fragment == null) {
                fragment = (Fragment) Class.forName(className).newInstance();
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction
                        .add(layoutId, fragment);
            }
            // commitAllowingStateLoss lets the commit run even after state has been saved, at the
            // cost that the change may be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

}
