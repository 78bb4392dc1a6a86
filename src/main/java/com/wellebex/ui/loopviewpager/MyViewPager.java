package com.wellebex.ui.loopviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the loop pager family; its {@link OnPageChangeListener} is the pager's listener.
 */
public class MyViewPager extends ViewPager {

	/** Told of page changes; the positions are the pager's own (see InfiniteLoopViewPager). */
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
