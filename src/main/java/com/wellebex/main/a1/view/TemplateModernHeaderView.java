/*
 * A list header that inflates a layout with three frames (banner, fixed function buttons and
 * consult buttons) and fills each with a fragment built from a MainMenusRes. setMainMenusRes
 * stores the data and rebuilds all three frames through initFragment. initFragment hides a frame
 * that has no data, or else puts the data into a Bundle keyed by the data class name and replaces
 * the frame's fragment. The context must be a FragmentActivity, since the support fragment manager
 * comes from it.
 */
package com.wellebex.main.a1.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.main.a1.fragment.BannerFragment;
import com.wellebex.main.a1.fragment.ConsultFragment;
import com.wellebex.main.a1.fragment.FunctionModernFragment;
import com.wellebex.netbus.a1.response.main.BannerInfoRes;
import com.wellebex.netbus.a1.response.main.MainMenusRes;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;

import java.util.ArrayList;
import java.util.List;

public class TemplateModernHeaderView extends LinearLayout {

    private MainMenusRes mainMenusRes;
    private FragmentManager fragmentManager;

    /**
     * Passed to the banner fragment so its pager can block this list's scrolling while touched.
     */
    private final RefreshAndMoreListView refreshView;

    public TemplateModernHeaderView(Context context, MainMenusRes mainMenusRes, RefreshAndMoreListView refreshView) {
        super(context);
        this.refreshView = refreshView;
        LayoutInflater.from(getContext()).inflate(R.layout.wellebex_headerview_function_modern_a1, this);
        // Inflation must come first, because the fragment setup looks up the frames by id within
        // this view.
        setMainMenusRes(mainMenusRes);
    }

    /**
     * 设置数据
     *
     * @param mainMenusRes 数据
     */
    public void setMainMenusRes(MainMenusRes mainMenusRes) {
        this.mainMenusRes = mainMenusRes;
        // Each call builds new fragments and replaces the ones already in the frames.
        initFragements();
    }

    /**
     * 初始化Fragment
     */
    private void initFragements() {
        initBannerFragment();
        initFixedFragment();
        initConsultFragment();
    }

    /**
     * 处理Banner Fragment
     */
    private void initBannerFragment() {
        // A null response yields null, which initFragment treats as no data and hides the frame.
        List bannerList = mainMenusRes == null ? null : mainMenusRes.getBanners();
        BannerFragment bannerFragment = new BannerFragment();
        bannerFragment.setRefreshAndMoreListView(refreshView);
        initFragment(R.id.mainBannerFrame, bannerFragment, BannerInfoRes.class.getName(), bannerList);
    }

    /**
     * 处理固定模板 Fragment
     */
    private void initFixedFragment() {
        View functionFragment = findViewById(R.id.functionFragment);
        if (mainMenusRes == null) {
            functionFragment.setVisibility(GONE);
        } else {
            List<NaviMenuRes> upper = mainMenusRes.getTopButtons();
            List<NaviMenuRes> middle = mainMenusRes.getMiddleButtons();
            List<NaviMenuRes> bottom = mainMenusRes.getBottomButtons();
            // The area is hidden only when all three button lists are empty. Otherwise the
            // fragment receives the whole response rather than the separate lists.
            if (Handler_Verify.isListTNull(upper) && Handler_Verify.isListTNull(middle) && Handler_Verify.isListTNull(bottom)) {
                functionFragment.setVisibility(GONE);
            } else {
                initFragment(R.id.functionFragment, new FunctionModernFragment(), MainMenusRes.class.getName(),mainMenusRes);
            }
        }
    }

    /**
     * 处理咨询 Fragment
     */
    private void initConsultFragment() {
        List consultList = mainMenusRes == null ? null : mainMenusRes.getConsButtons();
        initFragment(R.id.consultFragment, new ConsultFragment(), NaviMenuRes.class.getName(), consultList);
    }

    /**
     * 初始化每一个Fragment
     * @param frameViewId FragmentView的ID
     * @param fragment    Fragment
     * @param key         Fragment携带数据的 KEY
     * @param data        Fragment携带数据的 VALUE
     */
    private void initFragment(int frameViewId, Fragment fragment, String key, Object data) {
        View frameLayout = findViewById(frameViewId);
        // Empty ArrayLists count as no data; any other data is checked only for null.
        if (data == null || (data instanceof ArrayList && Handler_Verify.isListTNull((ArrayList) data))) {
            frameLayout.setVisibility(GONE);
        } else {
            frameLayout.setVisibility(VISIBLE);
            Bundle args = new Bundle();
            // A Parcelable object is stored as one value and an ArrayList as a parcelable list,
            // both under the data class name passed in as key.
            if (data instanceof Parcelable) {
                args.putParcelable(key, (Parcelable) data);
            } else if (data instanceof ArrayList) {
                args.putParcelableArrayList(key, (ArrayList) data);
            }
            switchFragment(frameViewId, fragment, args);
        }
    }

    /**
     * 替换Fragment
     *
     * @param id
     * @param fragment
     */
    private void switchFragment(int id, Fragment fragment, Bundle args) {
        if (fragmentManager == null) {
            // The cast requires a FragmentActivity context, and the manager is cached after first
            // use.
            fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(id, fragment);
        // Arguments are attached before the commit runs, while the fragment is not yet added,
        // which setArguments requires.
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, though the change may then be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
