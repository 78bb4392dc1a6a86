package com.wellebex.ui.loadmore.base;

import android.view.View;

import com.wellebex.ui.loadmore.LoadMoreContainer;
import com.wellebex.ui.loadmore.LoadMoreHandler;
import com.wellebex.ui.loadmore.LoadMoreUIHandler;

/**
 * A list view that loads more items when scrolled to its end.
 */
public interface LoadMoreViewHandler {

	void setLoadMoreHandler(LoadMoreHandler loadMoreHandler);

	/**
	 * Ends a page load.
	 *
	 * @param emptyResult the list has no items at all
	 * @param hasMore     there is another page to load
	 */
	void loadMoreFinish(boolean emptyResult, boolean hasMore);

	void setLoadMoreView(View view);

	void setLoadMoreUIHandler(LoadMoreUIHandler handler);

	/** While loading, reaching the end loads nothing more. */
	void setIsLoading(boolean isLoading);

	LoadMoreContainer getLoadMoreViewFooter();

	void useColorFooter(int color);

	void useDefaultFooter();

	void useCustomFooter(View footerView);
}
