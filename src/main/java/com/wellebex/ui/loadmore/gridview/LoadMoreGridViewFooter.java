/*
 * Connects the shared load-more logic to a GridViewWithHeaderAndFooter, whose footers span a full
 * row of the grid.
 */
package com.wellebex.ui.loadmore.gridview;

import android.content.Context;
import android.view.View;

import com.wellebex.ui.loadmore.GridViewWithHeaderAndFooter;
import com.wellebex.ui.loadmore.base.LoadMoreFooterBase;

/**
 * Load-more footer of a {@link LoadMoreGridView}: its view is a full-width grid footer.
 */
public class LoadMoreGridViewFooter extends LoadMoreFooterBase {

	private final GridViewWithHeaderAndFooter gridView;

	public LoadMoreGridViewFooter(Context context, GridViewWithHeaderAndFooter gridView) {
		super(context, gridView);
		this.gridView = gridView;
	}

	@Override
	protected void addFooterView(View view) {
		// The grid ignores a view it already holds as a footer.
		gridView.addFooterView(view);
	}

	@Override
	protected void removeFooterView(View view) {
		gridView.removeFooterView(view);
	}
}
