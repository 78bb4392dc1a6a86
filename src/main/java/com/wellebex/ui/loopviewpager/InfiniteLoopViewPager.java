package com.wellebex.ui.loopviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager that loops through its pages without end (with an {@link InfiniteLoopViewPagerAdapter})
 * and works with a screen's auto-advance handler: message 0 advances a page, message 1 starts the
 * countdown to the next advance. While a finger is on the pager the pending advance is dropped
 * and {@link LoopPagerObject} marks it pressed; on release the countdown starts again.
 */
public class InfiniteLoopViewPager extends MyViewPager {

	private static final int MSG_ADVANCE = 0;
	private static final int MSG_START = 1;

	private Handler handler;
	private MyPagerAdapter infiniteAdapter;
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			moveToMiddle();
		}
	};

	public InfiniteLoopViewPager(Context context) {
		super(context);
	}

	public InfiniteLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows adapter's pages, starting in the middle of the endless run so the user can swipe
	 * either way.
	 */
	public void setInfinateAdapter(Handler handler, MyPagerAdapter adapter) {
		this.handler = handler;
		if (infiniteAdapter != null) {
			infiniteAdapter.unregisterDataSetObserver(dataObserver);
		}
		infiniteAdapter = adapter;
		setAdapter(adapter);
		adapter.registerDataSetObserver(dataObserver);
		moveToMiddle();
	}

	private void moveToMiddle() {
		if (!(infiniteAdapter instanceof InfiniteLoopViewPagerAdapter)) {
			return;
		}
		int realCount = ((InfiniteLoopViewPagerAdapter) infiniteAdapter).getRealCount();
		if (realCount > 1 && getCurrentItem() < realCount) {
			int middle = Integer.MAX_VALUE / 2;
			setCurrentItem(middle - middle % realCount + getCurrentItem(), false);
		}
	}

	private void onTouch(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LoopPagerObject.getIntance().setDown(true);
			if (handler != null) {
				handler.removeMessages(MSG_ADVANCE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			LoopPagerObject.getIntance().setDown(false);
			if (handler != null) {
				// Replaces any pending start, so a release seen twice starts one countdown.
				handler.removeMessages(MSG_ADVANCE);
				handler.removeMessages(MSG_START);
				handler.sendEmptyMessage(MSG_START);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		onTouch(ev);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		onTouch(ev);
		return super.onTouchEvent(ev);
	}
}
