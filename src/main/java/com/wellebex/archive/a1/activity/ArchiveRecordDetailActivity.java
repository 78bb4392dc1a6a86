/*
 * Shows the details of one medical record inside a fragment. It reads the record type, record id,
 * patient id, ID card number and access record id from the intent, and sets the screen title by
 * record type. It then creates the fragment whose class name is stored in a string resource and
 * passes it the ids. It closes itself when the user logs out.
 */
package com.wellebex.archive.a1.activity;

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
 * 病历详情表Detail
 */
public class ArchiveRecordDetailActivity extends WellebexBaseActivity implements IUserStatusListener {
    @InjectView
    private Toolbar wellebexToolBar;

    //病历数据类型（0：门诊，1：住院，2：网络问诊）
    private int medType;
    //当条病历ID
    private long mrid;
    //patID
    private long patId = -1;
    //病人身份证号
    private String patIdCardNo;

    /**
     * Passed to the fragment unchanged; null when the extra is absent.
     */
    private String accessRecordId;

    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_archive_record_detail_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        getBundleData();
        initViewData();
        initFragment(R.id.layout_framelayout, R.string.wellebex_archive_detail_fragment);
    }

    /**
     * 获取bundle中的数据
     */
    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            medType = intent.getIntExtra("archiveMedType", -1);
            mrid = intent.getLongExtra("archiveMedRecordId", -1);
            patIdCardNo = intent.getStringExtra("patIdCard");
            patId = intent.getLongExtra("patId", -1);
            accessRecordId = intent.getStringExtra("accessRecordId");
        }
    }

    /**
     * 初始化控件参数, 更改提示语气,数据
     */
    private void initViewData() {
        String temTitle;
        // Types 0, 1 and 2 each get their own title; any other value, including the -1 default,
        // gets the generic record title.
        switch (medType) {
            case 0:
                temTitle = getString(R.string.wellebex_archive_clinic_detail_lable);
                break;
            case 1:
                temTitle = getString(R.string.wellebex_archive_hos_detail_lable);
                break;
            case 2:
                temTitle = getString(R.string.wellebex_archive_diag_online_detail_lable);
                break;
            default:
                temTitle = getString(R.string.wellebex_archive_med_detail_lable);
        }
        setTitle(temTitle);
    }

    /**
     * 初始化病历详情显示列表fragment
     */
    private void initFragment(int layoutId, int classNameId) {
        try {

            // The resource must name a support Fragment subclass with a public no-argument
            // constructor, as Class.forName, newInstance and the cast require.
            String fragmentClassName = getResources().getString(classNameId);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // If the container already holds a fragment, for example one restored after
            // recreation, no second one is added.
            if (fragmentManager.findFragmentById(layoutId) != null) {
                return;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = (Fragment) Class.forName(fragmentClassName).newInstance();
            Bundle bundle = new Bundle();
            // The record type is not passed; the fragment gets only the ids, under the same keys
            // the intent used.
            bundle.putLong("archiveMedRecordId", mrid);
            bundle.putLong("patId", patId);
            bundle.putString("patIdCard", patIdCardNo);
            bundle.putString("accessRecordId", accessRecordId);
            fragment.setArguments(bundle);
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(layoutId, fragment);
            }
            // Allows the commit even after state has been saved, at the cost that the change may
            // be lost on restore.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // Any failure, such as an unknown class name, is logged and leaves the container
            // empty.
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Closes on logout; the listener is unregistered again in onDestroy.
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
