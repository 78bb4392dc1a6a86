/*
 * Feeds a fixed array of fragments to a JazzyViewPager and tells the pager which object sits at
 * each position. When a page becomes current, the adapter forces a hide and then a show of that
 * fragment, so it receives onHiddenChanged(false) as its start signal. isViewFromObject looks
 * through the pager's outline wrapper views.
 */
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
	/**
	 * The fragment last made current; comparing against it stops repeated setPrimaryItem calls for
	 * the same page from signalling it again.
	 */
	private Fragment shown;

	public FragmentJazzyPagerAdapter(FragmentManager fm, JazzyViewPager viewPager, Fragment... fragments) {
		super(fm);
		this.viewPager = viewPager;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the same instance each time; positions outside 0 to getCount() minus 1 would
		// throw.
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

	/**
	 * Each page hears onHiddenChanged(false) when it becomes the current page, once the pager has
	 * added it: the pages start loading then.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		final Fragment current = (Fragment) object;
		if (current == shown) {
			return;
		}
		shown = current;
		// Deferred with post, so by the time it runs the fragment may be detached or its state
		// saved, which the checks below handle.
		container.post(new Runnable() {
			@Override
			public void run() {
				FragmentManager fm = current.getFragmentManager();
				// Skips fragments with no manager, not added, or with saved state, since a
				// transaction on them would fail or be lost.
				if (fm == null || !current.isAdded() || current.isStateSaved()) {
					return;
				}
				// A visible fragment is hidden first so the following show is a real change that
				// fires onHiddenChanged(false); an already hidden one only needs the show.
				if (!current.isHidden()) {
					fm.beginTransaction().hide(current).commitNowAllowingStateLoss();
				}
				fm.beginTransaction().show(current).commitNowAllowingStateLoss();
			}
		});
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		if (view instanceof OutlineContainer) {
			// The pager wraps page views in OutlineContainer, so the match is made against the
			// wrapper's first child.
			return ((OutlineContainer) view).getChildAt(0) == ((Fragment) object).getView();
		}
		return super.isViewFromObject(view, object);
	}
}
