/*
 * Hosts the customer-service fragment, loaded by class name from a string resource, and titles the
 * screen with the business name from the intent. initLayout reads the extras, sets the title, then
 * adds the fragment with the ids and doctor details as arguments. The activity registers with
 * WellebexUserManager until onDestroy and closes itself when the user logs out.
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
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

/**
 * 客户端客服与服务页面Activity
 *
 */
public class RevisitCustomServiceActivity extends WellebexBaseActivity implements IUserStatusListener {
    //ToolBar
    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * Read from the intent in getBundleData; dcbId is forwarded to the fragment and bizName
     * becomes the screen title.
     */
    private String dcbId, bizName;
    private Long docId;
    private DocDetailRes docDetailRes;
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_doctor_customservice_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);

        getBundleData();
        initViewData();
        initFragment(R.id.customServicelayout, R.string.wellebex_doctor_customservice_fragment);
    }

    /**
     * 获取传相关值
     */
    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            dcbId = intent.getStringExtra("dcbId");
            bizName = intent.getStringExtra("bizName");
            // An absent extra gives -1. If getIntent returned null, docId stays null, and putLong
            // in initFragment throws while unboxing; the catch there logs it and no fragment is
            // added.
            docId = intent.getLongExtra("docId", -1L);
            docDetailRes = intent.getParcelableExtra(DocDetailRes.class.getName());
        }
    }

    private void initViewData() {
        // A blank business name gives an empty title rather than a default one.
        setTitle(Handler_String.isBlank(bizName) ? "" : bizName);
    }

    private void initFragment(int fragmentId, int fragmentTag) {
        try {
            // The resource holds a fully qualified Fragment class name that needs a public
            // no-argument constructor. Any failure is caught and logged below.
            String className = getResources().getString(fragmentTag);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // A fragment already in the container, for example one restored after recreation, is
            // kept rather than duplicated.
            if (fragmentManager.findFragmentById(fragmentId) != null)
                return;

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = (Fragment) Class.forName(className).newInstance();

            Bundle bundle = new Bundle();
            bundle.putString("dcbId", dcbId);
            bundle.putLong("docId", docId);
            bundle.putParcelable(DocDetailRes.class.getName(), docDetailRes);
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
        // A logout closes the customer-service screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
