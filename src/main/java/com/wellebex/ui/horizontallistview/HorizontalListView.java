/*
 * Lays out adapter items from left to right, shifted by a scroll offset in pixels, and attaches as
 * children only the items that overlap the visible inner width. Drags set the offset directly.
 * Flings run a Scroller that a posted runnable steps once per message, with a layout after each
 * step. Item widths are measured once per position and cached, and views taken off during layout
 * or measuring wait in a queue that hands them to the adapter as convert views. A data change
 * clears the width cache at the next layout, while invalidation also resets the scroll offset.
 */
package com.wellebex.ui.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list whose items sit side by side and scroll horizontally (drag or fling); a tap on an item
 * goes to the OnItemClickListener. Item views are reused while scrolling.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private final Scroller scroller;
	private final GestureDetector gesture;
	/**
	 * Pool of detached views that obtainView passes to the adapter as convertView; onLayout,
	 * getItemWidth and onMeasure fill it.
	 */
	private final LinkedList<View> removedViews = new LinkedList<View>();
	/**
	 * Measured width per adapter position; a lookup default of -1 marks a position not yet
	 * measured.
	 */
	private final SparseIntArray itemWidths = new SparseIntArray();
	/**
	 * Scroll offset in pixels from the start of item 0, kept within 0..getMaxX() by scrollToX and
	 * onLayout.
	 */
	private int currentX;
	/** Position of the first child. */
	private int firstPosition;
	/**
	 * Set by the observer so that the next onLayout drops the cached widths.
	 */
	private boolean dataChanged;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Keeps the scroll offset; widths are cleared in onLayout, not here.
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			reset();
			requestLayout();
			invalidate();
		}
	};

	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			// Returns false once the fling is over, which ends the chain of posts.
			if (scroller.computeScrollOffset()) {
				currentX = scroller.getCurrX();
				requestLayout();
				if (!scroller.isFinished()) {
					// Reposts itself until the scroller finishes, so each step updates currentX
					// and lays out again.
					post(this);
				}
			}
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops any running fling; returning true lets the detector follow the
				// rest of the gesture.
				scroller.forceFinished(true);
				removeCallbacks(flingStep);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is positive when the finger moves left, so content moves left:
				// currentX 100 with distanceX 30 becomes 130 before clamping.
				scrollToX(currentX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a rightward finger (positive velocity) moves toward
				// smaller x; the fling is bounded to 0..getMaxX().
				scroller.fling(currentX, 0, (int) -velocityX, 0, 0, getMaxX(), 0, 0);
				post(flingStep);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight() && e.getY() >= child.getTop()
							&& e.getY() < child.getBottom()) {
						int position = getPositionForView(child);
						if (position != INVALID_POSITION) {
							performItemClick(child, position, adapter.getItemId(position));
						}
						// Consumes the tap once it hits a child, even when that child has no valid
						// position.
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// Cached widths and pooled views belong to the old adapter, so they are dropped.
		reset();
		requestLayout();
	}

	private void reset() {
		currentX = 0;
		itemWidths.clear();
		removedViews.clear();
		removeAllViewsInLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		int x = 0;
		// Sums the widths of the items before position; widths 50, 80, 60 with position 2 give x =
		// 130, which is then clamped.
		for (int i = 0; i < position && adapter != null && i < adapter.getCount(); i++) {
			x += getItemWidth(i);
		}
		scrollToX(x);
	}

	@Override
	public int getPositionForView(View view) {
		int index = indexOfChild(view);
		// Valid because onLayout adds children in position order with no gaps.
		return index < 0 ? INVALID_POSITION : firstPosition + index;
	}

	private void scrollToX(int x) {
		currentX = Math.max(0, Math.min(x, getMaxX()));
		requestLayout();
	}

	private int getMaxX() {
		if (adapter == null) {
			return 0;
		}
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			total += getItemWidth(i);
		}
		// Widths totalling 500 with an inner width of 320 give 180; content narrower than the view
		// gives 0. Measures every item not yet cached.
		return Math.max(0, total - (getWidth() - getPaddingLeft() - getPaddingRight()));
	}

	private int getChildHeightSpec() {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Before the first layout the height is 0, so children are measured with no height limit.
		return height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	private View obtainView(int position) {
		View convert = removedViews.isEmpty() ? null : removedViews.removeFirst();
		View child = adapter.getView(position, convert, this);
		LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		// The unspecified width lets each item take its natural width, which is then cached by
		// position.
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), getChildHeightSpec());
		itemWidths.put(position, child.getMeasuredWidth());
		child.setLayoutParams(lp);
		return child;
	}

	private int getItemWidth(int position) {
		int width = itemWidths.get(position, -1);
		if (width < 0) {
			View view = obtainView(position);
			width = view.getMeasuredWidth();
			removedViews.add(view);
		}
		return width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Unless the height is exact, uses item 0's height plus padding: 120 + 8 + 8 = 136, capped
		// to 100 under AT_MOST 100.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			View first = obtainView(0);
			int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			removedViews.add(first);
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		if (dataChanged) {
			dataChanged = false;
			itemWidths.clear();
		}
		// Clamped again because the item count, the widths or the view width may have changed.
		currentX = Math.max(0, Math.min(currentX, getMaxX()));
		// Every pass pools all children and rebuilds the child list from scratch.
		for (int i = 0; i < getChildCount(); i++) {
			removedViews.add(getChildAt(i));
		}
		removeAllViewsInLayout();

		// Stays -1 if no item is visible.
		firstPosition = -1;
		// With paddingLeft 0, currentX 130 and widths 50, 80, 60, items 0 and 1 end at -80 and 0,
		// so they are skipped and item 2 is first, at 0.
		int viewLeft = getPaddingLeft() - currentX;
		int rightEdge = getWidth() - getPaddingRight();
		for (int position = 0; position < adapter.getCount() && viewLeft < rightEdge; position++) {
			int width = getItemWidth(position);
			if (viewLeft + width > getPaddingLeft()) {
				if (firstPosition < 0) {
					firstPosition = position;
				}
				View child = obtainView(position);
				addViewInLayout(child, -1, child.getLayoutParams(), true);
				child.layout(viewLeft, getPaddingTop(), viewLeft + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			}
			viewLeft += width;
		}
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see each event first, and the detector still sees every event, so drags over
		// clickable items still scroll.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gesture.onTouchEvent(ev);
		return handled;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops pending fling steps once the view leaves the window.
		removeCallbacks(flingStep);
		super.onDetachedFromWindow();
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
}
