/*
 * Hosts one fragment whose class name comes from a string resource and passes it values read from
 * the launching intent. initLayout reads the intent into fields first and then builds the
 * fragment, because the fragment's arguments are copied from those fields. The activity registers
 * with WellebexUserManager on setup, unregisters in onDestroy, and closes itself when the user
 * logs out.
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
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.doctor.DocStatisticsInfoRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

public class RevisitBugCardActivity extends WellebexBaseActivity implements IUserStatusListener {
    //ToolBar
    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * Filled from intent extras and copied into the fragment's arguments under the same keys.
     */
    private String dcbId;
    private DocDetailRes docDetailRes;
    private DocStatisticsInfoRes statisticsInfoRes;

    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_returnvisit_buycard_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Pairs with unRegister in onDestroy, so the manager does not keep a reference to a
        // destroyed activity.
        WellebexUserManager.getInstance().register(this);

        // Must run before initFragment, which reads these fields into the fragment's arguments.
        getBundleData();
        initViewData();
        initFragment(R.id.returnVisitbuyLayout, R.string.wellebex_doctor_returnvisit_buycard_fragment);
    }

    /**
     * 获取传相关值
     */
    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null){
            dcbId = intent.getStringExtra("dcbId");
            docDetailRes = intent.getParcelableExtra(DocDetailRes.class.getName());
            statisticsInfoRes = intent.getParcelableExtra(DocStatisticsInfoRes.class.getName());
        }
    }

    private void initViewData() {

    }

    private void initFragment(int fragmentId, int fragmentTag) {
        try {
            // fragmentTag names a string resource holding a fully qualified Fragment class. The
            // class needs a public no-argument constructor, and any lookup, instantiation or cast
            // failure is caught below, leaving the container empty.
            String className = getResources().getString(fragmentTag);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // A fragment already in the container, for example one restored by the FragmentManager
            // after recreation, is kept, and no second copy is added.
            if (fragmentManager.findFragmentById(fragmentId) != null)
                return;

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = (Fragment) Class.forName(className).newInstance();

            Bundle bundle = new Bundle();
            bundle.putString("dcbId", dcbId);
            // Keys are the class names, matching the keys used to read the intent extras.
            bundle.putParcelable(DocDetailRes.class.getName(), docDetailRes);
            bundle.putParcelable(DocStatisticsInfoRes.class.getName(), statisticsInfoRes);
            fragment.setArguments(bundle);

            if (fragment.isAdded())
                fragmentTransaction.show(fragment);
            else
                fragmentTransaction.add(fragmentId, fragment);

            // Commits even after the activity's state is saved, at the cost that the transaction
            // can be lost if that state is later restored.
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
        // A logout closes the purchase screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
