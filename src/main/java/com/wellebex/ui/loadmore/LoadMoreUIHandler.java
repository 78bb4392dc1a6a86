package com.wellebex.ui.loadmore;

import android.widget.TextView;

/**
 * The footer view of a load-more list, told of each loading state.
 */
public interface LoadMoreUIHandler {

	void onLoading(LoadMoreContainer container);

	void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

	void onWaitToLoadMore(LoadMoreContainer container);

	void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);

	/** The view showing the footer's picture. */
	TextView getFooterImageView();

	/** The view showing the footer's text. */
	TextView getFooterTextView();
}
