/*
 * Hosts the drug product selection fragment. Key presses are offered to that fragment first, when
 * it implements the key listener. The screen closes when a SelfPayEvent arrives on EventBus. The
 * activity subscribes in initLayout and unsubscribes in onDestroy.
 */
package com.wellebex.onlinepurchase.a1.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseShopSelectFragment;
import com.wellebex.onlinepurchase.a1.listener.IOnlinePurchaseKeyDownListener;

import de.greenrobot.event.EventBus;

/**
 * 订药商品选择
 */
public class OnlinePurchaseShopActivty extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;

    private IOnlinePurchaseKeyDownListener keyDownListener;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinepurchase_shop_a1;
    }

    @Override
    protected void initLayout() {
        EventBus.getDefault().register(this);
        setToolBar(wellebexToolBar);
        initWholeView(R.id.shop_layout_framelayout, null);
        initFragment();
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        setTitle(getString(R.string.wellebex_onlinepurchase_drug_online_select_label));

        Fragment fragment = new OnlinePurchaseShopSelectFragment();
        // The listener is kept only when the fragment implements the interface; otherwise key
        // presses go straight to the default handling.
        if (fragment instanceof IOnlinePurchaseKeyDownListener) {
            keyDownListener = (IOnlinePurchaseKeyDownListener) fragment;
        }

        // replace removes whatever the container holds. On recreation a fragment restored by the
        // manager is swapped out for this new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.shop_layout_framelayout, fragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // && binds tighter than ||, so the fragment sees the key first. The base handling runs
        // only when there is no listener or the fragment returns false.
        return keyDownListener != null && keyDownListener.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers each posted SelfPayEvent here on the main thread while the activity is
     * registered. Finishing then closes the selection screen.
     */
    public void onEventMainThread(SelfPayEvent event) {
        finish();
    }
}
