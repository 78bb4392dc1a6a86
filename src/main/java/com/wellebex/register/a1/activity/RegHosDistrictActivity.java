/*
 * Lets the user pick a district of the hospital passed as the "hosListRes" parcelable, and
 * finishes at once if that extra is missing. It hosts a district-list fragment, named by a string
 * resource, that receives the hospital's district list, and gets the choice back through
 * IDistrictSelectListener. The chosen district then goes, in priority order, to service-window
 * office selection, to the same-day flow in TodayRegUtil, or to the office list.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.util.TodayRegUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.district.a1.listener.IDistrictSelectListener;
import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.register.a1.util.RegUtil;

import java.util.ArrayList;

/**
 * 选择院区Activity
 *
 */
public class RegHosDistrictActivity extends WellebexBaseActivity implements IDistrictSelectListener {



    @InjectView
    private Toolbar wellebexToolBar;

    private HosListRes hosData;
    private HosDistrictRes currentDistrict;

    private int regType = -1;
    /**
     * Defaults to 1 when the intent has no "regCaller" extra, and is passed on to the office list.
     */
    private int regCaller;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_common_toolbar_fragment_a1;
    }

    @Override
    protected void initLayout() {
        getBundleData();
        setToolBar(wellebexToolBar);
        // Without hospital data there is nothing to list, so the activity closes without building
        // a fragment.
        if(hosData==null){
            finish();
        }else{
            String hosName = hosData.getName();
            if(!Handler_String.isBlank(hosName)){
                setTitle(hosName);
            }
            initFragment(R.id.frameLayout, R.string.wellebex_app_hos_districtlist_fragment);
        }
    }

    private void getBundleData() {
        Intent intent = getIntent();
        hosData = (HosListRes) intent.getParcelableExtra("hosListRes");
        regCaller = intent.getIntExtra("regCaller", 1);
        regType = intent.getIntExtra("regType", -1);
    }

    /**
     * Returns the fragment already in the container if there is one. Otherwise it builds one by
     * reflection and puts the district list under "hosDistRes". Any exception is logged, and the
     * method then returns whatever fragment it has, possibly null.
     */
    protected Fragment initFragment(int layoutId, int fragmentClassResId) {
        Fragment fragment = null;
        try {
            String className = getResources().getString(fragmentClassResId);
            final FragmentManager fragmentManager = getSupportFragmentManager();
            fragment = fragmentManager.findFragmentById(layoutId);
            if (fragment != null)
                return fragment;
            fragment = (Fragment) Class.forName(className).newInstance();
            Bundle param = new Bundle();
            param.putParcelableArrayList("hosDistRes", (ArrayList<? extends Parcelable>) hosData.getHosDists());
            fragment.setArguments(param);
            // 开启事务
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(layoutId, fragment);
            }
            // 提交事务
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
        return fragment;
    }

    /**
     * The choice is ignored when there is no hospital. The district is stored first because
     * startToNextActivity reads currentDistrict.
     */
    @Override
    public void onSelectDistriceInfo(HosDistrictRes districtInfo) {
        if (hosData != null) {
            currentDistrict = districtInfo;
            startToNextActivity();
        }
    }

    private void startToNextActivity() {
        // A hospital flagged 1 by getIsNeedGetDeptsByDistrict takes precedence over regType.
        // Same-day mode goes through TodayRegUtil, and any other mode opens the office list with
        // both the hospital and district names.
        if (hosData != null && hosData.getIsNeedGetDeptsByDistrict() == 1) {
            RegUtil.startToServiceWindowSelectOfficeActivity(this, hosData.getHosId(), currentDistrict.getHosDistId(), regType);
        } else {
            if(regType == 1) {
                new TodayRegUtil(this, regType).stepToNextActivity(hosData, currentDistrict.getHosDistId(), currentDistrict.getHosDistName());
            } else {
                RegUtil.startToOfficeListActivity(this, hosData.getHosId(), currentDistrict.getHosDistId(),
                        regCaller, regType, hosData.getName(), currentDistrict.getHosDistName());
            }
        }
    }

}
