package com.wellebex.ui.loadmore;

import android.widget.AbsListView;

/**
 * The load-more part of a list: it watches the list's scrolling to load the next page.
 */
public interface LoadMoreContainer {

	/**
	 * Scroll events of the list go to this listener too (the container keeps the list's own
	 * scroll listener slot for itself).
	 */
	void setOnScrollListener(AbsListView.OnScrollListener listener);
}
