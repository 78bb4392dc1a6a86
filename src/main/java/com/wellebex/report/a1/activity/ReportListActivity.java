/*
 * Shows a patient's reports in a swipeable pager with a radio-button tab row. Extras are read from
 * the intent, or from saved state through initBundle, and are written back under the same keys in
 * onSaveInstanceState. initTabData picks the tab titles; the pager is built only if at least one
 * title exists. Every page is a fragment whose class name comes from a string resource and is
 * created by reflection. Each page gets the same extras plus its tab index. The pager and radio
 * group are kept in step, and tab changes are broadcast over EventBus as ReportTabInitEvent so the
 * fragments can react.
 */
package com.wellebex.report.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.BridgeContants.ReportType;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.report.a1.entity.event.ReportTabInitEvent;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;
import com.wellebex.ui.jazzyviewpager.OutlineContainer;

import de.greenrobot.event.EventBus;

public class ReportListActivity extends WellebexBaseActivity implements IUserStatusListener {
    /**
     * Position sent in the delayed event after the last page is created; it stays 0 because
     * nothing in this class assigns it.
     */
    private static int INIT_POSITION = 0;
    // Value
    private boolean isTitle = false;
    private ReportType reportType;
    private long hosId;
    private long patId;
    private String patName;
    private long pcId;
    private String hosName;
    private String accessRecordId;
    private String reportDate;

    // View
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView reportTvBack;
    private LinearLayout reportTitleBarLayout;
    @InjectView
    private RadioGroup radioGroup;
    @InjectView
    private JazzyViewPager reportViewPager;
    @InjectView
    private RelativeLayout reportTabRoundLayout;
    private String[] tabTitles;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_report_list_a1;
    }

    @Override
    protected void initLayout() {
        getBundleData();
        setToolBar(wellebexToolBar);
        setTitle(getResources().getString(R.string.wellebex_report_label));
        // If the title lookup failed or produced no titles, no adapter is set and the pager stays
        // empty.
        if (initTabData()) {
            initViewPager();
        }
    }

    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            isTitle = intent.getBooleanExtra("isTitle", false);
            reportType = (ReportType) intent.getSerializableExtra(ReportType.class.getName());
            if (reportType == null) {
                reportType = ReportType.JYReport;
            }

            hosId = intent.getLongExtra("hosId", -1);
            patId = intent.getLongExtra("patId", -1);
            pcId = intent.getLongExtra("pcId", -1);
            this.reportDate = intent.getStringExtra("dateTime");
            this.hosName = intent.getStringExtra("hosName");
            this.patName = intent.getStringExtra("patName");
            this.accessRecordId = intent.getStringExtra("accessRecordId");
        }
    }

    private boolean initTabData() {
        // In single-title mode only JY and JC get a title and hide the tab row; any other type
        // gets one tab with an empty title and the tab row stays visible.
        if (isTitle) {
            String title = "";
            if (reportType == ReportType.JYReport) {
                title = getString(R.string.wellebex_report_jy_list_label);
                reportTabRoundLayout.setVisibility(View.GONE);
            } else if (reportType == ReportType.JCReport) {
                title = getString(R.string.wellebex_report_jc_list_label);
                reportTabRoundLayout.setVisibility(View.GONE);
            }
            tabTitles = new String[]{title};
            setTitle(title);
        } else {
            try {
                // If the array lookup throws, tabTitles stays null and initTabData returns false.
                tabTitles = getResources().getStringArray(R.array.wellebex_report_tab_titles);
            } catch (Exception ex) {
                Ioc.getIoc().getLogger().e(ex);
            }
        }
        return tabTitles != null && tabTitles.length != 0;
    }

    private void initViewPager() {
        reportViewPager.setFadeEnabled(true);
        reportViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        reportViewPager.setPageMargin(30);
        reportViewPager.setAdapter(new ReportFragmentAdapter(getSupportFragmentManager()));
        // The offscreen limit equals the tab count, so every page fragment stays alive while
        // swiping.
        reportViewPager.setOffscreenPageLimit(tabTitles.length);
        reportViewPager.setOnPageChangeListener(pageChangeListener);
        /* init tab */
        radioGroup.check(R.id.pageTab1);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only two tabs are mapped: pageTab1 goes to page 0 and any other checked id to
                // page 1.
                reportViewPager.setCurrentItem(checkedId == R.id.pageTab1 ? 0 : 1);
            }
        });
    }

    private class ReportFragmentAdapter extends FragmentPagerAdapter {

        public ReportFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is created through reflection for each position; if that fails,
            // getItem returns null and no arguments are set.
            Fragment fragment = getFragment();
            if (fragment != null) {
                Bundle param = new Bundle();
                // The date is passed only when non-empty, so the fragment can tell "no date
                // filter" apart from a blank value.
                if (!Handler_String.isEmpty(reportDate)) {
                    param.putString("dateTime", reportDate);
                }
                param.putInt("tabIndex", position);
                param.putSerializable(ReportType.class.getName(), reportType);
                param.putLong("hosId", hosId);
                param.putLong("pcId", pcId);
                param.putLong("patId", patId);
                param.putString("patName", patName);
                param.putString("hosName", hosName);
                param.putString("accessRecordId", accessRecordId);
                fragment.setArguments(param);
            }
            // Once the last page is created, a ReportTabInitEvent for position 0 is posted 50 ms
            // later through a Handler on the current thread's looper, after getItem has returned.
            if (position == getCount() - 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ReportTabInitEvent(INIT_POSITION));
                    }
                }, 50);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the title array; with 2 titles, position 3 maps to
            // title 1.
            return tabTitles[position % tabTitles.length];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // JazzyViewPager may wrap a page view in an OutlineContainer, so the fragment's view
            // is compared with the container's first child instead of the container itself.
            if (view instanceof OutlineContainer && object != null) {
                return ((OutlineContainer) view).getChildAt(0) == ((Fragment) object).getView();
            } else if (object != null) {
                return ((Fragment) object).getView() == view;
            } else {
                return false;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            // Records the page object for its position in the pager, which destroyItem later uses
            // through findViewFromObject.
            reportViewPager.setObjectForPosition(obj, position);
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the page's view is removed from the container; the superclass destroyItem is
            // not called here.
            container.removeView(reportViewPager.findViewFromObject(position));
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Each page change broadcasts the new position and checks the matching tab: 0 checks
            // pageTab1, and any other position checks pageTab2.
            EventBus.getDefault().post(new ReportTabInitEvent(position));
            radioGroup.check(position == 0 ? R.id.pageTab1 : R.id.pageTab2);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private Fragment getFragment() {
        Fragment fragment = null;
        try {
            String fragmentClass = getString(R.string.wellebex_report_fragment);
            // The fragment class is named in a string resource; it needs a public no-argument
            // constructor, and any reflection error is logged and yields null.
            fragment = (Fragment) Class.forName(fragmentClass).newInstance();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
        return fragment;
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys getBundleData reads from the intent, so a restored screen
        // rebuilds with the same report type, ids and date.
        outState.putBoolean("isTitle", isTitle);
        outState.putSerializable(ReportType.class.getName(), reportType);
        outState.putLong("hosId", hosId);
        outState.putLong("patId", patId);
        outState.putLong("pcId", pcId);
        outState.putString("dateTime", this.reportDate);
        outState.putString("hosName", this.hosName);
        outState.putString("patName", this.patName);
        outState.putString("accessRecordId", this.accessRecordId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        this.isTitle = savedInstanceState.getBoolean("isTitle", false);
        // The report type is restored as saved, without the JYReport fallback that getBundleData
        // applies.
        this.reportType = (ReportType) savedInstanceState.getSerializable(ReportType.class.getName());
        this.hosId = savedInstanceState.getLong("hosId", -1);
        this.patId = savedInstanceState.getLong("patId", -1);
        this.pcId = savedInstanceState.getLong("pcId", -1);
        this.reportDate = savedInstanceState.getString("dateTime");
        this.hosName = savedInstanceState.getString("hosName");
        this.patName = savedInstanceState.getString("patName");
        this.accessRecordId = savedInstanceState.getString("accessRecordId");
        super.initBundle(savedInstanceState);
    }
}
