/*
 * Presents a wrapped PagerAdapter as an endless adapter. With two or more real pages, getCount
 * reports Integer.MAX_VALUE, and each position-based call is mapped to a real position by modulo
 * before being forwarded; the other calls pass straight through. A DataSetObserver registered in
 * the constructor turns any change in the wrapped adapter into a notification to this adapter's
 * own observers, so notifyDataSetChanged here goes through the wrapped adapter rather than
 * straight to super.
 */
package com.wellebex.ui.loopviewpager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter so its pages repeat without end: with two or more real pages the count is
 * huge and position p shows real page p % realCount.
 */
public class InfiniteLoopViewPagerAdapter extends MyPagerAdapter {

	private static final int INFINITE_COUNT = Integer.MAX_VALUE;

	private final PagerAdapter adapter;

	public InfiniteLoopViewPagerAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
		// The observer calls super and not this adapter's notifyDataSetChanged. The override below
		// calls the wrapped adapter, which would fire this observer again in a loop.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				InfiniteLoopViewPagerAdapter.super.notifyDataSetChanged();
			}
		});
	}

	/** Number of real pages. */
	public int getRealCount() {
		return adapter.getCount();
	}

	@Override
	public int getCount() {
		int realCount = getRealCount();
		// With one page or none, looping is off and the real count is returned, so a single page
		// is not repeated.
		return realCount > 1 ? INFINITE_COUNT : realCount;
	}

	private int toRealPosition(int position) {
		int realCount = getRealCount();
		// Example: with 3 real pages, position 7 maps to 7 % 3 = 1. A count of 0 returns 0 instead
		// of dividing by zero.
		return realCount == 0 ? 0 : position % realCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return adapter.instantiateItem(container, toRealPosition(position));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		adapter.destroyItem(container, toRealPosition(position), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}

	@Override
	public int getItemPosition(Object object) {
		return adapter.getItemPosition(object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		adapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		adapter.finishUpdate(container);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		adapter.setPrimaryItem(container, toRealPosition(position), object);
	}

	@Override
	public Parcelable saveState() {
		return adapter.saveState();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		adapter.restoreState(state, loader);
	}

	@Override
	public void notifyDataSetChanged() {
		// The wrapped adapter's observers include this one, which passes the change on.
		adapter.notifyDataSetChanged();
	}
}
