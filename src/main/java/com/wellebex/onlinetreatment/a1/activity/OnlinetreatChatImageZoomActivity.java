/*
 * Full-screen viewer for a chat image. It reads the image URL from the intent and hosts a fragment
 * whose class name comes from a string resource, passing the URL to it under "img_url". It
 * registers for user status so that logging out closes it, and unregisters in onDestroy.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

public class OnlinetreatChatImageZoomActivity extends WellebexBaseActivity implements IUserStatusListener {

    private String onlineChatpicUrl;
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_onlinetreat_activity_imageshower_a1;
    }

    @Override
    protected void initLayout() {
        WellebexUserManager.getInstance().register(this);
        Intent intent = getIntent();
        if (null != intent) {
            onlineChatpicUrl = intent.getStringExtra("img_url");
        }
        initFragment(R.id.imageShowContainer, R.string.wellebex_onlinetreat_showerimg_fragment);
    }

    /**
     * The fragment class is loaded by name from the resource, so the resource must hold the full
     * name of a Fragment subclass with a public no-argument constructor. Any failure, such as a
     * missing class or a failed cast, is only logged, and the container stays empty.
     */
    private void initFragment(int id, int str) {
        try {
            String fragName = getResources().getString(str);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // If the container already holds a fragment, for example one restored after the
            // activity was recreated, nothing is added, so no second copy appears.
            if (fragmentManager.findFragmentById(id) != null) {
                return;
            }
            // 开启Fragment事务
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            Fragment itemFrag = (Fragment) Class.forName(fragName)
                    .newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("img_url", onlineChatpicUrl);
            itemFrag.setArguments(bundle);
            // A freshly created fragment is not yet added, so the add branch is the one that runs
            // here.
            if (itemFrag.isAdded()) {
                transaction.show(itemFrag);
            } else {
                transaction.add(id, itemFrag);
            }
            // commitAllowingStateLoss lets the commit go through even after the state has been
            // saved; the cost is that this transaction may be missing after a restore.
            transaction.commitAllowingStateLoss();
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
