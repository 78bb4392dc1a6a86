/*
 * Renders the classic home layout as four child fragments, each in its own frame: banners, fixed
 * top buttons, the middle navigation grid and recommended doctors. initLayout reads the menu
 * response from the arguments bundle and builds all four, and setMainMenusRes rebuilds them when
 * newer data arrives. initFragment places each section. It hides the frame for null or empty data,
 * or else bundles the list and replaces the frame's content with a new child fragment.
 */
package com.wellebex.main.a1.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.main.BannerInfoRes;
import com.wellebex.netbus.a1.response.main.MainMenusRes;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;
import com.wellebex.netbus.a1.response.main.RecommendDocRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 類功能描述: 首页老样式
 */
public class TemplateClassicFragment extends TemplateBaseFragment {

    /**
     * Child fragment manager, fetched on first use in switchFragment.
     */
    private FragmentManager fragmentManager;
    private MainMenusRes mainMenusRes;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_template_classic_a1;
    }

    private void getBundleData() {
        Bundle bundle = getArguments();

        if (null != bundle) {
            mainMenusRes = bundle.getParcelable(MainMenusRes.class.getName());
        }
    }

    @Override
    public void setMainMenusRes(MainMenusRes mainMenusRes) {
        // Sections are rebuilt only when data was already held; otherwise the data is just stored.
        boolean hadMainMenusRes = this.mainMenusRes != null;
        this.mainMenusRes = mainMenusRes;

        if (hadMainMenusRes){
            initFragments();
        }
    }

    @Override
    protected void initLayout() {
        getBundleData();

        initFragments();
    }

    /**
     * Each call builds new child fragments, so a refresh replaces every section instead of
     * updating it.
     */
    private void initFragments() {
        initBannerFragment();
        initFixedFragment();
        initNaviFragment();
        initRecommendDocFragment();
    }

    private void initBannerFragment() {
        List bannerList = mainMenusRes == null ? null : mainMenusRes.getBanners();
        initFragment(R.id.mainBannerFrame, new BannerFragment(), BannerInfoRes.class.getName(), bannerList);
    }

    private void initFixedFragment() {
        // The list getters are cast to ArrayList because Bundle.putParcelableArrayList takes an
        // ArrayList.
        ArrayList<NaviMenuRes> fixedList = mainMenusRes == null ? null : (ArrayList) mainMenusRes.getTopButtons();
        initFragment(R.id.mainFixedFrame, new FixedFragment(), NaviMenuRes.class.getName(), fixedList);
    }

    private void initNaviFragment() {
        ArrayList<NaviMenuRes> middleList = mainMenusRes == null ? null : (ArrayList) mainMenusRes.getMiddleButtons();
        initFragment(R.id.mainNaviFrame, new NaviFragment(), NaviMenuRes.class.getName(), middleList);
    }

    private void initRecommendDocFragment() {
        ArrayList<RecommendDocRes> recommendList = mainMenusRes == null ? null : (ArrayList) mainMenusRes.getRecommendDocs();
        initFragment(R.id.mainRecommendFrame, new RecommendFragment(), RecommendDocRes.class.getName(), recommendList);
    }

    /**
     * 有数据时显示对应区域并加载子界面，否则隐藏该区域
     */
    private void initFragment(int frameViewId, Fragment fragment, String dataKey, Object data) {
        View frameLayout = findViewById(frameViewId);

        // Both null and an empty list hide the frame without a replace, so any earlier child stays
        // in it but is not visible.
        if (null == data || (data instanceof ArrayList && Handler_Verify.isListTNull((ArrayList) data))) {
            frameLayout.setVisibility(View.GONE);
        } else {
            frameLayout.setVisibility(View.VISIBLE);

            Bundle arguments = new Bundle();
            // A single Parcelable is stored as it is. Lists go in as a parcelable ArrayList under
            // dataKey, which is the class name of the item type.
            if (data instanceof Parcelable){
                arguments.putParcelable(dataKey, (Parcelable) data);
            } else if (data instanceof ArrayList){
                arguments.putParcelableArrayList(dataKey, (ArrayList) data);
            }
            switchFragment(frameViewId, fragment, arguments);
        }
    }

    private void switchFragment(int layoutId, Fragment fragment, Bundle arguments) {
        if (null == fragmentManager) {
            fragmentManager = getChildFragmentManager();
        }

        // Arguments are set before the transaction commits, so the child finds them when it builds
        // its layout.
        fragment.setArguments(arguments);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(layoutId, fragment);
        fragmentTransaction.commit();
    }

}
