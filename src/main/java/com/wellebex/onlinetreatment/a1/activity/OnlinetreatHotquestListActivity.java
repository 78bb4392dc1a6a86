/*
 * Shows the hot-disease list page. The toolbar is set up, and a fragment whose class name comes
 * from a string resource is created by reflection, given "conSectIds" from the intent as its
 * argument and added to the container. Nothing is added if the container already holds a fragment,
 * and any failure is only logged.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;

/**
 * 热门病症列表页
 */


public class OnlinetreatHotquestListActivity extends WellebexBaseActivity {

    private FragmentManager fragmentManager;

    private String conSectIds;

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_hotquestionlist_a1;
    }

    @Override
    protected void initLayout() {
        getBundleData();
        setToolBar(wellebexToolBar);
        initFragment(R.id.docHotquestionListContainer, R.string.wellebex_onlinetreat_hotquestionlist_fragment);
    }

    private void getBundleData() {
        // Null when the extra is absent; passed unchanged to the fragment.
        conSectIds = getIntent().getStringExtra("conSectIds");
    }

    private void initFragment(int containerId, int fragmentNameId) {
        try {
            String fragmentName = getResources().getString(fragmentNameId);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // Keeps a fragment restored into the container instead of adding a second one.
            if (fragmentManager.findFragmentById(containerId) != null)
                return;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Needs a Fragment subclass with a public no-argument constructor; otherwise the
            // exception ends up in the log.
            Fragment fragment = (Fragment) Class.forName(fragmentName).newInstance();
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(containerId, fragment);
            }
            // Set before commit, while the fragment is not yet attached.
            Bundle bundle = new Bundle();
            bundle.putString("conSectIds", conSectIds);
            fragment.setArguments(bundle);
            // Commits even after state was saved; the transaction may then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
