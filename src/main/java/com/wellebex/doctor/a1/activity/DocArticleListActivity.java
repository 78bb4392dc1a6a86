/*
 * Hosts one fragment for a doctor's articles, after reading the doctor id from the launching
 * intent. The fragment class is named by a string resource and created by reflection. It receives
 * the id under "doctorId" and is added only if its container is still empty. The activity
 * registers with the user manager when it lays out, closes itself on logout, and unregisters in
 * onDestroy.
 */
package com.wellebex.doctor.a1.activity;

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
 * 文章列表界面
 */
public class DocArticleListActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * Fetched lazily on first use in initFragment and reused afterwards.
     */
    private FragmentManager fragmentManager;

    // 医生 id
    private Long docId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_doctor_article_a1;
    }

    @Override
    protected void initLayout() {
        // Registration here is paired with the unregister in onDestroy.
        WellebexUserManager.getInstance().register(this);
        setToolBar(wellebexToolBar);
        if (getBundleData()) {
            initFragment(R.id.docArticlelistContainer, R.string.wellebex_doc_articlelist_fragment);
        }
    }

    private boolean getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields -1, which getBundleData treats as no doctor, so no fragment
            // is loaded.
            this.docId = intent.getLongExtra("doctorId", -1L);
        } else {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_common_bundle_empty_hint));
        }
        return docId != -1L;
    }

    // 加载 Fragment
    private void initFragment(int containView, int fragmentId) {
        try {
            String fragmentName = getResources().getString(fragmentId);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // Returns early when the container already holds a fragment, for example one the
            // fragment manager restored after recreation, so no second copy is added.
            if (fragmentManager.findFragmentById(containView) != null)
                return;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The named class needs a public no-argument constructor. Any lookup, instantiation or
            // cast failure lands in the catch and is only logged.
            Fragment fragment = (Fragment) Class.forName(fragmentName).newInstance();
            Bundle bundle = new Bundle();
            // Uses the same "doctorId" key as the incoming intent extra.
            bundle.putLong("doctorId", docId);
            fragment.setArguments(bundle);
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(containView, fragment);
            }
            // Allowing state loss keeps the commit from throwing after the activity state is
            // saved. In that case the change can be lost when the state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes this screen, and login needs no action here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so the user manager no longer calls back into a
        // destroyed activity.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
