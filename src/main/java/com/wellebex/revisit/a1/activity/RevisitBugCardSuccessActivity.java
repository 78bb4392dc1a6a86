/*
 * Opens the purchase-success fragment and passes it the hospital and doctor ids from the launching
 * intent. initLayout reads the ids, then adds the fragment only if getBundleData returns true. The
 * activity registers with WellebexUserManager while alive and finishes when the user logs out.
 */
package com.wellebex.revisit.a1.activity;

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
import com.wellebex.revisit.a1.fragment.RevisitBugCardSuccessFragment;

/**
 * 客户端购买回访卡成功页面Activity
 *
 */
public class RevisitBugCardSuccessActivity extends WellebexBaseActivity implements IUserStatusListener {
    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * Boxed copies of the intent's long extras; putLong unboxes them when building the fragment's
     * arguments.
     */
    private Long hosId;
    private Long docId;
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_bugcard_success_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        if (getBundleData()) {
            initFragment(R.id.buyCardSucclayout);
        }
    }

    /**
     * 获取传相关值
     */
    private boolean getBundleData() {
        Intent intent = getIntent();
        // A missing extra yields -1, which is then passed on to the fragment unchanged.
        hosId = intent.getLongExtra("hosId", -1L);
        docId = intent.getLongExtra("doctorId", -1L);
        //获取信息
        return docId != null;
    }

    /**
     * 打开回访卡成功页面
     */
    private void initFragment(int fragmentId) {
        try {
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // A fragment already in the container, such as one restored after recreation, is left
            // as is.
            if (fragmentManager.findFragmentById(fragmentId) != null)
                return;

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // The fragment class is fixed here, unlike the sibling activities that load theirs by
            // name from a resource.
            Fragment fragment = new RevisitBugCardSuccessFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("hosId", hosId);
            bundle.putLong("doctorId", docId);
            fragment.setArguments(bundle);

            if (fragment.isAdded())
                fragmentTransaction.show(fragment);
            else
                fragmentTransaction.add(fragmentId, fragment);

            // Commits even after the state is saved, so the transaction can be lost if that state
            // is restored.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    /**
     * 用户登录成功的回调
     */
    @Override
    public void onUserLogin() {

    }

    /**
     * 用户退出登录成功的回调
     */
    @Override
    public void onUserLogout() {
        // A logout closes the success screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
