/*
 * ViewPager adapter over a fixed list of prebuilt views. instantiateItem attaches the view at a
 * position to the container and returns that same view as the page key; isViewFromObject matches
 * by identity, and destroyItem detaches the view again.
 */
package com.wellebex.main.a1.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Guide-page adapter: one page per prepared view, in list order.
 */
public class WelcomePagerAdapter extends PagerAdapter {

    private List<View> viewList;

    public WelcomePagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
