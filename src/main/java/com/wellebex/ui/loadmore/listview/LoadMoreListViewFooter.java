/*
 * Connects the shared load-more logic to a ListView, adding the load-more view as a list footer.
 */
package com.wellebex.ui.loadmore.listview;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.wellebex.ui.loadmore.base.LoadMoreFooterBase;

/**
 * Load-more footer of a {@link LoadMoreListView}: its view is a list footer.
 */
public class LoadMoreListViewFooter extends LoadMoreFooterBase {

	private final ListView listView;

	public LoadMoreListViewFooter(Context context, ListView listView) {
		super(context, listView);
		this.listView = listView;
	}

	@Override
	protected void addFooterView(View view) {
		// Null data and false make the footer row unselectable.
		listView.addFooterView(view, null, false);
	}

	@Override
	protected void removeFooterView(View view) {
		listView.removeFooterView(view);
	}
}
