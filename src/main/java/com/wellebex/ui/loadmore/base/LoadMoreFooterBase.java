/*
 * Installs itself as the list's scroll listener and forwards every scroll callback to the listener
 * set through setOnScrollListener. An idle scroll ending on the last item, any scroll that shows
 * the last item, and a tap on the footer all call tryToLoadMore. The load is gated by isLoading,
 * hasMore and emptyResult; loadMoreFinish updates them and clears isLoading, so it must follow
 * each load before the next can start. Subclasses supply only how the footer is added to and
 * removed from their kind of list.
 */
package com.wellebex.ui.loadmore.base;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.wellebex.ui.loadmore.LoadMoreContainer;
import com.wellebex.ui.loadmore.LoadMoreDefaultFooterView;
import com.wellebex.ui.loadmore.LoadMoreHandler;
import com.wellebex.ui.loadmore.LoadMoreUIHandler;

/**
 * Load-more logic shared by the list and grid footers: it takes the list's scroll listener and,
 * when the last item comes into view while a next page exists and nothing is loading, shows the
 * loading state and asks the {@link LoadMoreHandler} for the next page.
 */
public abstract class LoadMoreFooterBase implements LoadMoreContainer, AbsListView.OnScrollListener {

	protected final Context context;
	private final AbsListView listView;
	private AbsListView.OnScrollListener onScrollListener;
	private LoadMoreHandler loadMoreHandler;
	private LoadMoreUIHandler loadMoreUIHandler;
	private View footerView;
	private boolean isLoading;
	private boolean hasMore;
	/**
	 * Starts true, with hasMore false, so nothing loads until a first loadMoreFinish(false, true).
	 */
	private boolean emptyResult = true;

	protected LoadMoreFooterBase(Context context, AbsListView listView) {
		this.context = context;
		this.listView = listView;
		// Replaces any scroll listener already on the list.
		listView.setOnScrollListener(this);
	}

	/** Adds the footer view below the items. */
	protected abstract void addFooterView(View view);

	/** Removes a footer view added before. */
	protected abstract void removeFooterView(View view);

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.onScrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
				&& view.getLastVisiblePosition() >= view.getCount() - 1) {
			tryToLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// First 10, visible 5 and total 15 give 15 >= 15, so the end is reached; isLoading stops
		// the frequent onScroll calls from repeating the load.
		if (totalItemCount > 0 && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			tryToLoadMore();
		}
	}

	private void tryToLoadMore() {
		if (isLoading || !hasMore || emptyResult || loadMoreHandler == null) {
			return;
		}
		// Set before calling the handler, so a handler that calls loadMoreFinish synchronously
		// leaves isLoading false.
		isLoading = true;
		if (loadMoreUIHandler != null) {
			loadMoreUIHandler.onLoading(this);
		}
		loadMoreHandler.onLoadMore(this);
	}

	public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
		this.loadMoreHandler = loadMoreHandler;
	}

	public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
		this.emptyResult = emptyResult;
		this.hasMore = hasMore;
		this.isLoading = false;
		if (loadMoreUIHandler != null) {
			loadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
		}
	}

	public void setIsLoading(boolean isLoading) {
		// Changes only the gate; no UI handler is told.
		this.isLoading = isLoading;
	}

	public void setLoadMoreView(View view) {
		// Passing the same view again skips removal but adds it again through addFooterView.
		if (footerView != null && footerView != view) {
			removeFooterView(footerView);
		}
		footerView = view;
		if (view != null) {
			// A tap loads under the same gates as scrolling.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tryToLoadMore();
				}
			});
			addFooterView(view);
		}
	}

	public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
		this.loadMoreUIHandler = handler;
	}

	public void useColorFooter(int color) {
		// The footer serves as both the view and the UI handler.
		LoadMoreDefaultFooterView footer = new LoadMoreDefaultFooterView(context, color);
		setLoadMoreView(footer);
		setLoadMoreUIHandler(footer);
	}

	public void useDefaultFooter() {
		LoadMoreDefaultFooterView footer = new LoadMoreDefaultFooterView(context);
		setLoadMoreView(footer);
		setLoadMoreUIHandler(footer);
	}

	public void useCustomFooter(View view) {
		setLoadMoreView(view);
		// A custom view gets state callbacks only if it implements LoadMoreUIHandler.
		if (view instanceof LoadMoreUIHandler) {
			setLoadMoreUIHandler((LoadMoreUIHandler) view);
		}
	}

	public TextView getFooterImageView() {
		return loadMoreUIHandler == null ? null : loadMoreUIHandler.getFooterImageView();
	}

	public TextView getFooterTextView() {
		return loadMoreUIHandler == null ? null : loadMoreUIHandler.getFooterTextView();
	}
}
