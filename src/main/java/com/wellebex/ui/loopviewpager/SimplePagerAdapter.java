package com.wellebex.ui.loopviewpager;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter whose pages are views: each page object is its view, removed from the pager when the
 * page is destroyed.
 */
public abstract class SimplePagerAdapter extends MyPagerAdapter {

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
