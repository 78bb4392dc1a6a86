/*
 * Shows online-treatment orders in a JazzyViewPager of OnlinetreatOrderListFragment pages. The
 * "treatingList" extra (default true) selects either one page of OLT orders with the tabs hidden,
 * or three pages (TRIAGE, NML, OLT) under a tab bar. Tab clicks and page swipes both go through
 * checkedViewStyle, so the highlight and the page stay in step. The activity registers with
 * WellebexUserManager in initLayout, unregisters in onDestroy, and finishes on logout.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinetreatment.a1.fragment.OnlinetreatOrderListFragment;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;
import com.wellebex.ui.jazzyviewpager.OutlineContainer;

public class OnlinetreatOrderListActivity extends WellebexBaseActivity implements IUserStatusListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    @InjectView
    private JazzyViewPager viewPager;
    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * 顶部Radio点击
     */
    @InjectView
    private View treatRadio, consRadio, freeConsRadio;
    @InjectView
    private TextView treatTV, consTV;
    /**
     * 顶部Radio悬浮小红点
     */
    @InjectView
    private ImageView treatRedPoint, consRedPoint, freeConsRedPoint;
    /**
     * Built once in initViews with pageCount entries; the adapter serves pages straight from it.
     */
    private Fragment[] tabFragment;
    /**
     * 1 in treating-list mode and 3 otherwise. It sizes tabFragment, the adapter and the offscreen
     * limit.
     */
    private int pageCount;
    @InjectView
    private View tabLayout;
    private boolean isTreatingList;
    @InjectView
    private TextView freeConsTV;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_orderlist_a1;
    }

    @Override
    protected void initLayout() {
        // Must run first, since the title, pageCount and fragment set all depend on
        // isTreatingList.
        getIntentData();
        initToolBar();
        WellebexUserManager.getInstance().register(this);
        initViews();
    }

    private void initToolBar() {
        setToolBar(wellebexToolBar);
        setTitle(isTreatingList ? R.string.wellebex_onlinetreatment_name : R.string.wellebex_onlinetreatment_list_name);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // 默认在线问诊上的列表页面
        isTreatingList = intent.getBooleanExtra("treatingList", true);
        pageCount = isTreatingList ? 1 : 3;
    }

    private void initViews() {
        tabFragment = new Fragment[pageCount];
        if (isTreatingList) {
            tabLayout.setVisibility(View.GONE);
            // There is only one page here, so the hidden tabs never need indices 1 or 2.
            tabFragment[0] = createFragment(MessageClassType.OLT.getClassType());
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            tabFragment[0] = createFragment(MessageClassType.TRIAGE.getClassType());
            tabFragment[1] = createFragment(MessageClassType.NML.getClassType());
            tabFragment[2] = createFragment(MessageClassType.OLT.getClassType());
        }

        viewPager.setFadeEnabled(true);

        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);

        viewPager.setPageMargin(30);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));

        // With the limit equal to the page count, every page stays alive instead of being rebuilt
        // on swipes.
        viewPager.setOffscreenPageLimit(pageCount);

        viewPager.setOnPageChangeListener(this);

        // 顶部tab初始化
        freeConsRadio.setOnClickListener(this);
        consRadio.setOnClickListener(this);
        treatRadio.setOnClickListener(this);

        // Selects index 0 at start-up, which is the first page in both modes.
        onClick(freeConsRadio);

        setRedPointVisible(false, false, false);

    }

    /**
     * Each page gets its class type and the mode flag as arguments. If construction throws, the
     * error is logged and null is stored in that slot.
     */
    private Fragment createFragment(String classType) {
        Fragment fragment = null;
        try {
            fragment = new OnlinetreatOrderListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("classType", classType);
            bundle.putBoolean("treatingList", isTreatingList);
            fragment.setArguments(bundle);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
            fragment = null;
        }
        return fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        checkedViewStyle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        int selectedIndex;
        // Free consultation maps to 0, consultation to 1, and any other view (the treat tab) to 2.
        // This matches the TRIAGE, NML, OLT order of tabFragment.
        if (v == freeConsRadio) {
            selectedIndex = 0;
        } else if (v == consRadio) {
            selectedIndex = 1;
        } else {
            selectedIndex = 2;
        }
        checkedViewStyle(selectedIndex);
        viewPager.setCurrentItem(selectedIndex);
    }

    /**
     * Highlights the background and green text of the tab at selectedIndex and resets the other
     * two. An index outside 0 to 2 leaves all three unhighlighted.
     */
    private void checkedViewStyle(int selectedIndex) {
        freeConsRadio.setBackgroundResource(selectedIndex == 0 ? R.drawable.wellebex_icon_time_bg_sel : android.R.color.transparent);
        consRadio.setBackgroundResource(selectedIndex == 1 ? R.drawable.wellebex_icon_time_bg_sel : android.R.color.transparent);
        treatRadio.setBackgroundResource(selectedIndex == 2 ? R.drawable.wellebex_icon_time_bg_sel : android.R.color.transparent);

        freeConsTV.setTextColor(getResources().getColor(selectedIndex == 0 ? R.color.wellebex_color_text_green_common : R.color.wellebex_app_color_87_black));
        consTV.setTextColor(getResources().getColor(selectedIndex == 1 ? R.color.wellebex_color_text_green_common : R.color.wellebex_app_color_87_black));
        treatTV.setTextColor(getResources().getColor(selectedIndex == 2 ? R.color.wellebex_color_text_green_common : R.color.wellebex_app_color_87_black));
    }

    /**
     * 顶部tab悬浮小红点控制
     *
     * @param isShowFreeConsRedPoint
     * @param isShowConsRedPoint
     * @param isShowTreatRedPoint
     */
    public void setRedPointVisible(Boolean isShowFreeConsRedPoint, boolean isShowConsRedPoint, boolean isShowTreatRedPoint) {
        freeConsRedPoint.setVisibility(isShowFreeConsRedPoint ? View.VISIBLE : View.GONE);
        consRedPoint.setVisibility(isShowConsRedPoint ? View.VISIBLE : View.GONE);
        treatRedPoint.setVisibility(isShowTreatRedPoint ? View.VISIBLE : View.GONE);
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

    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragment[position];
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * JazzyViewPager may wrap a page in an OutlineContainer, so the fragment's view is
         * compared with that container's first child; otherwise it is compared directly. A null
         * object never matches.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            boolean result;
            if (view instanceof OutlineContainer && object != null) {
                result = ((OutlineContainer) view).getChildAt(0) == ((Fragment) object)
                        .getView();
            } else if (object != null) {
                result = ((Fragment) object).getView() == view;
            } else {
                result = false;
            }

            return result;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records each fragment with JazzyViewPager by position, so its transition effects can
            // find the page's view.
            Object obj = super.instantiateItem(container, position);
            viewPager.setObjectForPosition(obj, position);
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes from the container the view that JazzyViewPager holds for this position.
            container.removeView(viewPager.findViewFromObject(position));
        }
    }
}
