package com.wellebex.ui.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView of a {@link SectionedBaseAdapter} that keeps the header of the section at the top
 * pinned there while its items scroll under it (the next header pushes it away). Clicks are
 * reported as (section, position) by its {@link OnItemClickListener}.
 */
public class PinnedHeaderListView extends ListView {

	private boolean pinHeaders = true;
	private View currentHeader;
	private int currentSection = -1;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinHeaders(boolean pinHeaders) {
		this.pinHeaders = pinHeaders;
		invalidate();
	}

	static SectionedBaseAdapter getSectionedAdapter(ListAdapter adapter) {
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		currentHeader = null;
		currentSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		SectionedBaseAdapter adapter = getSectionedAdapter(getAdapter());
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (!pinHeaders || adapter == null || first < 0 || first >= adapter.getCount() || getChildCount() == 0) {
			return;
		}
		int section = adapter.getSectionForPosition(first);
		// While the first row is the header itself at the very top, nothing needs pinning.
		if (adapter.isSectionHeader(first) && getChildAt(0).getTop() >= getPaddingTop()) {
			return;
		}
		View header = adapter.getSectionHeaderView(section, section == currentSection ? currentHeader : null, this);
		currentHeader = header;
		currentSection = section;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		header.layout(0, 0, width, header.getMeasuredHeight());

		// The next section's header pushes the pinned one up as it arrives.
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			int position = first + i;
			if (position < adapter.getCount() && adapter.isSectionHeader(position)) {
				int nextTop = getChildAt(i).getTop();
				if (nextTop < getPaddingTop() + header.getMeasuredHeight()) {
					offset = nextTop - getPaddingTop() - header.getMeasuredHeight();
				}
				break;
			}
		}
		int save = canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		header.draw(canvas);
		canvas.restoreToCount(save);
	}

	/**
	 * Reports clicks as a section header click or an item click (section, position in section).
	 */
	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
			int position = rawPosition;
			if (parent instanceof ListView) {
				position -= ((ListView) parent).getHeaderViewsCount();
			}
			SectionedBaseAdapter adapter = getSectionedAdapter((ListAdapter) parent.getAdapter());
			if (adapter == null || position < 0 || position >= adapter.getCount()) {
				return;
			}
			int section = adapter.getSectionForPosition(position);
			if (adapter.isSectionHeader(position)) {
				onSectionClick(parent, view, section, id);
			} else {
				onItemClick(parent, view, section, adapter.getPositionInSectionForPosition(position), id);
			}
		}

		public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

		public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
	}
}
