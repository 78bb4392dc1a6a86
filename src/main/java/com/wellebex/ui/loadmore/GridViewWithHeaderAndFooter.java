/*
 * Wraps the given adapter so that extra positions follow the real items: invisible blank cells
 * fill the last row, then each footer takes one row of getColumnCount() positions. The first cell
 * of a footer row returns the footer inside a FullWidthLayout measured to the grid's inner width,
 * and the other cells return invisible blanks at the footer's height. Changes to the footer list
 * or the column count notify the wrapper so the grid queries the counts again.
 */
package com.wellebex.ui.loadmore;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * GridView that can show footer views below its items, each spanning the full width.
 * The adapter set is wrapped: the last row of items is padded with blank cells, then each footer
 * takes a row of its own.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final ArrayList<View> footerViews = new ArrayList<View>();
	/**
	 * Null until an adapter is set; setAdapter(null) keeps it null.
	 */
	private FooterViewGridAdapter wrapperAdapter;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addFooterView(View view) {
		// A footer already in the list is ignored.
		if (!footerViews.contains(view)) {
			footerViews.add(view);
			if (wrapperAdapter != null) {
				wrapperAdapter.notifyDataSetChanged();
			}
		}
	}

	public boolean removeFooterView(View view) {
		boolean removed = footerViews.remove(view);
		if (removed && wrapperAdapter != null) {
			wrapperAdapter.notifyDataSetChanged();
		}
		return removed;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (wrapperAdapter != null) {
			// Detaches the observer from the previously wrapped adapter.
			wrapperAdapter.release();
		}
		wrapperAdapter = adapter == null ? null : new FooterViewGridAdapter(adapter);
		super.setAdapter(wrapperAdapter);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		// The padded count and footer rows depend on the column count.
		if (wrapperAdapter != null) {
			wrapperAdapter.notifyDataSetChanged();
		}
	}

	private int getColumnCount() {
		int columns = getNumColumns();
		// Values of zero or less count as one column, so the arithmetic never divides by zero.
		return columns > 0 ? columns : 1;
	}

	/** Holds a footer and measures it to the grid's full inner width. */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Width comes from the grid rather than the cell spec; if the grid is not measured
			// yet, the given spec is used.
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private class FooterViewGridAdapter extends BaseAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;
		/**
		 * Passes changes in the wrapped adapter on to the grid.
		 */
		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		FooterViewGridAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(observer);
		}

		void release() {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		private int getPaddedItemCount() {
			int columns = getColumnCount();
			int count = adapter.getCount();
			// Rounds up to whole rows: 7 items in 3 columns give (7 + 2) / 3 * 3 = 9.
			return (count + columns - 1) / columns * columns;
		}

		@Override
		public int getCount() {
			// With 9 padded positions, 2 footers and 3 columns, this is 9 + 6 = 15.
			return getPaddedItemCount() + footerViews.size() * getColumnCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Padding and footer cells are disabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < adapter.getCount() && adapter.isEnabled(position);
		}

		@Override
		public Object getItem(int position) {
			return position < adapter.getCount() ? adapter.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < adapter.getCount() ? adapter.getItemId(position) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return Math.max(1, adapter.getViewTypeCount());
		}

		@Override
		public int getItemViewType(int position) {
			// IGNORE keeps the grid from recycling blanks and footer containers as real item
			// views.
			return position < adapter.getCount() ? adapter.getItemViewType(position) : AdapterView.ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int count = adapter.getCount();
			if (position < count) {
				return adapter.getView(position, convertView, parent);
			}
			int padded = getPaddedItemCount();
			// Blanks are created anew on each call.
			View blank = new View(parent.getContext());
			if (position < padded) {
				blank.setVisibility(View.INVISIBLE);
				return blank;
			}
			int columns = getColumnCount();
			// With padded 9 and 3 columns, position 13 is offset 4: footer 4 / 3 = 1, and 4 % 3 =
			// 1 makes it a blank.
			View footer = footerViews.get((position - padded) / columns);
			if ((position - padded) % columns == 0) {
				// A view has only one parent, and each call wraps the footer in a new container,
				// so the footer is taken from the old one first.
				if (footer.getParent() instanceof ViewGroup) {
					((ViewGroup) footer.getParent()).removeView(footer);
				}
				FullWidthLayout container = new FullWidthLayout(parent.getContext());
				container.addView(footer);
				return container;
			}
			// The other cells of the footer row stand in at the footer's height.
			blank.setVisibility(View.INVISIBLE);
			// The height is 0 until the footer has been laid out.
			blank.setMinimumHeight(footer.getHeight());
			return blank;
		}
	}
}
