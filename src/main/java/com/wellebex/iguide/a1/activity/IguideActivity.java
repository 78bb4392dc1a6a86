/*
 * Hosts the guide screen as a tabbed pager. Tab titles and fragment class names come from two
 * string arrays, and the pager is built only when both load, are non-empty and have the same
 * length. Each page fragment is created by reflection from its class name and gets its tab index
 * in its arguments. Page selections are broadcast as IguideTabInitEvent on the default EventBus.
 * The first tab's event is also posted shortly after the last page is created. The activity
 * implements the body-part callback and opens the self-check action with the chosen part and sex.
 */
package com.wellebex.iguide.a1.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.IguideActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.iguide.a1.event.IguideTabInitEvent;
import com.wellebex.iguide.a1.listener.IBodyPartSelectListener;
import com.wellebex.ui.indicator.TabRoundPageIndicator;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;
import com.wellebex.ui.jazzyviewpager.OutlineContainer;

import de.greenrobot.event.EventBus;

public class IguideActivity extends WellebexBaseActivity implements IBodyPartSelectListener {
    //初始tab
    private static final int INIT_POSITION = 0;
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TabRoundPageIndicator iguideTabIndicator;
    @InjectView
    private JazzyViewPager iguideViewPager;
    //tab的名称
    private String[] tabTitles;
    //tab的fragment
    private String[] tabFragments;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_iguide_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        //tab初始化成功
        if (initTabDatas()) {
            initViewPager();
        }
    }


    /**
     * 部位选择回调函数
     * 启动自查页面
     */
    @Override
    public void selectBodyPart(long bodyPartId, String bodyPartName,int sex) {
        // The selection is packed under the keys bodyPartId, bodyPartName and mSex and passed with
        // the self-check action.
        BaseJSONObject bundle = new BaseJSONObject();
        bundle.put("bodyPartId", bodyPartId);
        bundle.put("bodyPartName", bodyPartName);
        bundle.put("mSex", sex);
        openNewActivity(IguideActionContants.ACTION_IGUIDE_SELFCHECK_A1.val(), bundle);
    }

    /**
     * 初始化tab的数据
     */
    private boolean initTabDatas() {
        // A failed resource lookup is logged and leaves the arrays unset, which the check below
        // turns into a false return, so no pager is built.
        try {
            tabTitles = getResources().getStringArray(R.array.wellebex_iguide_tab_titles);
            tabFragments = getResources().getStringArray(R.array.wellebex_iguide_tab_fragments);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        // The adapter reads both arrays by the same index, so they must match. For example, 3
        // titles with 2 fragment names stops here rather than indexing past the fragment array.
        if (tabTitles == null || tabTitles.length == 0 || tabFragments == null || tabFragments.length == 0 || tabTitles.length != tabFragments.length) {
            return false;
        }
        return true;
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        //fade动画等
        iguideViewPager.setFadeEnabled(true);
        iguideViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        // Pages are 30 pixels apart. The offscreen limit set below equals the tab count, so once
        // every page is built, none is torn down when swiping.
        iguideViewPager.setPageMargin(30);
        //adapter
        iguideViewPager.setAdapter(new IguideFragmentAdapter(getSupportFragmentManager()));
        //limit
        iguideViewPager.setOffscreenPageLimit(tabTitles.length);
        //indecator
        iguideTabIndicator.setViewPager(iguideViewPager);
        // Each selection posts its position, and IguideTabInitEvent carries the index that pages
        // compare with their own.
        iguideTabIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //发布viewpager选择项所代表的元素，让这个元素的监听去做动画
                EventBus.getDefault().post(new IguideTabInitEvent(position));
            }
        });
        //初始tab
        iguideTabIndicator.setCurrentItem(INIT_POSITION);
    }

    /**
     * 实例化viewpager fragment对象
     */
    private Fragment getFragment(String className) {
        // Any reflection failure is logged and yields null. This covers an unknown class, no
        // usable no-argument constructor, or a class that is not a Fragment.
        Fragment fragment = null;
        try {
            fragment = (Fragment) Class.forName(className).newInstance();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        return fragment;
    }

    /**
     * viewpager的CustomPagerAdapter
     * 在实例化项时将对象绑别到子项，使子项的对象采用此对象完成功能
     */
    private class IguideFragmentAdapter extends FragmentPagerAdapter {

        public IguideFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            //获取class名称
            String tabFragment = tabFragments[position];
            //实例化viewpager item对象
            Fragment fragment = getFragment(tabFragment);
            // The fragment's own tab index travels in its arguments under "iguideTabPosition".
            Bundle arg = new Bundle();
            arg.putInt("iguideTabPosition", position);
            fragment.setArguments(arg);
            //在实例化最后一个item时延迟发布初始项事件
            if (position == getCount() - 1) {
                // FragmentPagerAdapter calls getItem only when its fragment manager has no
                // fragment for a position. So this fires when the last page is first built. The
                // event goes through a Handler with a 50 ms delay, so it runs after the current
                // pager update has returned rather than inside it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new IguideTabInitEvent(INIT_POSITION));
                    }
                }, 50);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside tabTitles. Since getCount returns the array
            // length, positions already fall in range.
            return tabTitles[position % tabTitles.length];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        //视图是否来自于对象
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // When the pager hands over an OutlineContainer, the fragment's view is compared with
            // that container's first child. Otherwise the view is compared with the fragment's
            // view directly. A null object never matches.
            boolean isequal = false;
            //边缘布局
            if (view instanceof OutlineContainer && object != null) {
                View child = ((OutlineContainer) view).getChildAt(0);
                Fragment fragment = (Fragment) object;
                isequal = (child == fragment.getView());
            } else {
                //对象
                if (object != null) {
                    Fragment fragment = (Fragment) object;
                    //在instantiateItem时已经将对象绑别到子项上且建立了与对象的连接
                    isequal = (fragment.getView() == view);
                }
            }

            return isequal;

        }

        //实例化项
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager keeps its own position-to-object record, and destroyItem below uses it to
            // find the view to remove.
            Object obj = super.instantiateItem(container, position);
            //需要将对象与子项联系起来
            iguideViewPager.setObjectForPosition(obj, position);
            return obj;
        }

        //移除项
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view the pager recorded for this position. super.destroyItem is not
            // called, so the fragment is not detached by this method.
            container.removeView(iguideViewPager.findViewFromObject(position));
        }
    }

}
