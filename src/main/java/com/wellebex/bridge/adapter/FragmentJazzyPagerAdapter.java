package com.wellebex.bridge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.ui.jazzyviewpager.JazzyViewPager;
import com.wellebex.ui.jazzyviewpager.OutlineContainer;

/**
 * Pager adapter showing the given fragments, in order, in a {@link JazzyViewPager}.
 */
public class FragmentJazzyPagerAdapter extends FragmentPagerAdapter {

	private final JazzyViewPager viewPager;
	private final Fragment[] fragments;

	public FragmentJazzyPagerAdapter(FragmentManager fm, JazzyViewPager viewPager, Fragment... fragments) {
		super(fm);
		this.viewPager = viewPager;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object obj = super.instantiateItem(container, position);
		viewPager.setObjectForPosition(obj, position);
		return obj;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		if (view instanceof OutlineContainer) {
			return ((OutlineContainer) view).getChildAt(0) == ((Fragment) object).getView();
		}
		return super.isViewFromObject(view, object);
	}
}
