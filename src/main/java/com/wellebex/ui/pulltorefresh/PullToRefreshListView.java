/*
 * Supplies PullToRefreshBase with a plain ListView and answers its two questions: whether the list
 * sits at its top, so a pull down may start, and whether it sits at its end, so a pull up may
 * start. Both answers come from the adapter and the laid-out children. The adapter and
 * click-listener setters pass straight through to the inner list. The empty view is added to the
 * base's wrapper frame so that it covers the list.
 */
package com.wellebex.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that can be pulled down to refresh and, in {@link Mode#BOTH}, pulled up at its end
 * to load more.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.setId(android.R.id.list);
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/** Shows emptyView over the list while the list has no items. */
	public void setEmptyView(View emptyView) {
		FrameLayout wrapper = getRefreshableViewWrapper();
		if (emptyView != null) {
			emptyView.setClickable(true);
			// A view can have only one parent, so it is detached from any old parent first; adding
			// it to the wrapper while it still had one would throw.
			ViewParent parent = emptyView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(emptyView);
			}
			wrapper.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		getRefreshableView().setEmptyView(emptyView);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		// No adapter, no items or nothing laid out yet all count as being at the top, so a pull
		// can start on an empty list.
		if (list.getAdapter() == null || list.getAdapter().isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		if (list.getFirstVisiblePosition() <= 1) {
			View first = list.getChildAt(0);
			// Ready only when item 0 is the first visible item and its top is not above the top
			// padding: top 0 with padding 0 is ready, top -5 is not, and a list showing item 1
			// first is not.
			return first != null && list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		if (list.getAdapter() == null || list.getAdapter().isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		int lastItem = list.getCount() - 1;
		// With 20 items lastItem is 19, so the end is reached only when item 19 is visible and the
		// last child's bottom lies within the bottom padding.
		if (list.getLastVisiblePosition() >= lastItem) {
			View last = list.getChildAt(list.getChildCount() - 1);
			return last != null && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		return false;
	}
}
