/*
 * Shows a hot-questions page titled from the "moduleTitle" extra. initFragment reads a fragment
 * class name from a string resource, creates the fragment by reflection, passes it "conSectIds"
 * from the intent as its argument and adds it to the container. It returns early when the
 * container already holds a fragment, and any failure, such as a missing class, is only logged.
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

/**
 * Function :热门问答裂变页
 */

public class OnlinetreatHotquestEnterActivity extends WellebexBaseActivity {

    private FragmentManager fragmentManager;

    private String conSectIds;
    
    private String moduleTitle;

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_hotquestionenter_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Must run before setTitle, which uses moduleTitle; both extras are null when absent.
        getBundleData();
        setTitle(moduleTitle);
        initFragment(R.id.docHotquestionEnterContainer, R.string.wellebex_onlinetreat_hotquestion_fragment);
    }

    private void getBundleData() {
        Intent intent = getIntent();
        conSectIds = intent.getStringExtra("conSectIds");
        moduleTitle = intent.getStringExtra("moduleTitle");
    }

    private void initFragment(int containerId, int fragmentNameId) {
        try {
            String fragmentName = getResources().getString(fragmentNameId);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // Keeps a fragment restored into the container instead of adding a second one.
            if (fragmentManager.findFragmentById(containerId) != null) {
                return;
            }
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();

            // The class named by the resource must be a Fragment with a public no-argument
            // constructor, or newInstance throws and the catch logs it.
            Fragment fragment = (Fragment) Class.forName(fragmentName)
                    .newInstance();
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(containerId, fragment);
            }
            // Arguments are set after add but before commit, while the fragment is still
            // unattached, which setArguments allows.
            Bundle bundle = new Bundle();
            bundle.putString("conSectIds", conSectIds);
            fragment.setArguments(bundle);

            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Only delegates; this screen holds nothing of its own to release.
        super.onDestroy();

    }

}
