package com.wellebex.ui.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A wheel of items scrolled along one axis: the item in the middle is the current one. Dragging
 * and flinging scroll it, it then settles on the nearest item; tapping another item reports the
 * tap. Subclasses measure and draw along their axis.
 */
public abstract class AbstractWheel extends View {

	private static final int SCROLL_DURATION = 400;
	private static final int FRAME_DELAY = 10;

	protected AbstractWheelTextAdapter viewAdapter;
	protected int currentItem;
	protected int visibleItems = 5;
	/** Distance (px) the current item is shifted from the middle while scrolling. */
	protected int scrollingOffset;
	/** Views of the items now shown, by item index. */
	protected SparseArray<View> itemViews = new SparseArray<View>();
	private final LinkedList<View> recycledViews = new LinkedList<View>();
	/** Detached parent the item views are made for. */
	protected final ViewGroup itemsParent;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private boolean scrollingPerformed;
	private boolean dragging;
	private boolean animating;
	private boolean justifying;
	private float downPosition;
	private float lastPosition;
	private int lastScrollerPosition;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateItemsLayout(false);
		}

		@Override
		public void onInvalidated() {
			invalidateItemsLayout(true);
		}
	};

	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			onAnimationStep();
		}
	};

	public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemsParent = new FrameLayout(context);
		scroller = new Scroller(context, new DecelerateInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		setClickable(true);
	}

	/** Size of one item along the scroll axis, in px (never 0). */
	protected abstract int getItemDimension();

	/** Size of the view along the scroll axis. */
	protected abstract int getBaseDimension();

	/** Position of the event along the scroll axis. */
	protected abstract float getMotionEventPosition(MotionEvent event);

	public AbstractWheelTextAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidateItemsLayout(true);
	}

	protected int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Makes the item at index the current one (clamped to the items there are), scrolling to it
	 * when animated.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, count - 1));
		if (animated) {
			int distance = (currentItem - index) * getItemDimension() - scrollingOffset;
			if (distance != 0) {
				startAnimation(distance, false);
			}
			return;
		}
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			if (viewAdapter != null) {
				viewAdapter.setCurrentIndex(index);
				// The current item's style changed, so its view and the old one's are rebuilt.
				rebindItem(old);
				rebindItem(index);
			}
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void removeClickingListener(OnWheelClickedListener listener) {
		clickingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	protected void notifyScrollingListenersAboutStart() {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingStarted(this);
		}
	}

	protected void notifyScrollingListenersAboutEnd() {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingFinished(this);
		}
	}

	protected void notifyClickListenersAboutClick(int item) {
		for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
			listener.onItemClicked(this, item);
		}
	}

	/**
	 * Drops the item views (all of them when the data was replaced) and redraws.
	 */
	protected void invalidateItemsLayout(boolean clearCaches) {
		if (clearCaches) {
			itemViews.clear();
			recycledViews.clear();
		} else {
			for (int i = 0; i < itemViews.size(); i++) {
				recycledViews.add(itemViews.valueAt(i));
			}
			itemViews.clear();
		}
		int count = getItemsCount();
		int old = currentItem;
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
			scrollingOffset = 0;
		}
		if (viewAdapter != null) {
			viewAdapter.setCurrentIndex(currentItem);
		}
		if (old != currentItem) {
			notifyChangingListeners(old, currentItem);
		}
		requestLayout();
		invalidate();
	}

	private void rebindItem(int index) {
		View view = itemViews.get(index);
		if (view != null && index >= 0 && index < getItemsCount()) {
			itemViews.put(index, viewAdapter.getItem(index, view, itemsParent));
		}
	}

	/**
	 * The view of the item at index (a valid index), made or reused through the adapter.
	 */
	protected View getItemView(int index) {
		View view = itemViews.get(index);
		if (view == null) {
			View convert = recycledViews.isEmpty() ? null : recycledViews.removeFirst();
			view = viewAdapter.getItem(index, convert, itemsParent);
			if (view != null) {
				// Item views are not added to a parent, so they need layout params of their own.
				if (view.getLayoutParams() == null) {
					view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				itemViews.put(index, view);
			}
		}
		return view;
	}

	/**
	 * Keeps only the item views in [first, last]; the others are kept for reuse.
	 */
	protected void recycleItemsOutside(int first, int last) {
		for (int i = itemViews.size() - 1; i >= 0; i--) {
			int index = itemViews.keyAt(i);
			if (index < first || index > last) {
				recycledViews.add(itemViews.valueAt(i));
				itemViews.removeAt(i);
			}
		}
	}

	/**
	 * Moves the items by delta px (positive shows earlier items), changing the current item to
	 * the one nearest the middle.
	 */
	protected void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int itemSize = getItemDimension();
		scrollingOffset += delta;
		int shifted = scrollingOffset / itemSize;
		int pos = currentItem - shifted;
		int fix = scrollingOffset % itemSize;
		if (Math.abs(fix) <= itemSize / 2) {
			fix = 0;
		}
		if (pos < 0) {
			shifted = currentItem;
			pos = 0;
		} else if (pos >= count) {
			shifted = currentItem - count + 1;
			pos = count - 1;
		} else if (pos > 0 && fix > 0) {
			pos--;
			shifted++;
		} else if (pos < count - 1 && fix < 0) {
			pos++;
			shifted--;
		}
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos, false);
		} else {
			invalidate();
		}
		scrollingOffset = offset - shifted * itemSize;
		// Past the ends the offset is kept within one view length.
		int base = Math.max(getBaseDimension(), itemSize);
		if (scrollingOffset > base) {
			scrollingOffset = base;
		} else if (scrollingOffset < -base) {
			scrollingOffset = -base;
		}
	}

	private void startScrolling() {
		if (!scrollingPerformed) {
			scrollingPerformed = true;
			notifyScrollingListenersAboutStart();
		}
	}

	private void finishScrolling() {
		if (scrollingPerformed) {
			scrollingPerformed = false;
			notifyScrollingListenersAboutEnd();
		}
		invalidate();
	}

	private void startAnimation(int distance, boolean justify) {
		removeCallbacks(animationStep);
		scroller.forceFinished(true);
		lastScrollerPosition = 0;
		justifying = justify;
		scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
		animating = true;
		startScrolling();
		post(animationStep);
	}

	private void startFling(int velocity) {
		removeCallbacks(animationStep);
		scroller.forceFinished(true);
		lastScrollerPosition = 0;
		justifying = false;
		scroller.fling(0, 0, 0, velocity, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
		animating = true;
		startScrolling();
		post(animationStep);
	}

	private void onAnimationStep() {
		if (!animating) {
			return;
		}
		boolean more = scroller.computeScrollOffset();
		int position = scroller.getCurrY();
		int delta = position - lastScrollerPosition;
		lastScrollerPosition = position;
		if (delta != 0) {
			doScroll(delta);
		}
		// Stop early once a fling has hit an end.
		int count = getItemsCount();
		boolean atEnd = (currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0);
		if (more && !scroller.isFinished() && !(atEnd && !justifying && Math.abs(scrollingOffset) >= getItemDimension())) {
			postDelayed(animationStep, FRAME_DELAY);
			return;
		}
		scroller.forceFinished(true);
		animating = false;
		justify();
	}

	/** Scrolls the nearest item back to the middle, then reports the end of scrolling. */
	private void justify() {
		if (scrollingOffset != 0 && getItemsCount() > 0) {
			startAnimation(-scrollingOffset, true);
		} else {
			finishScrolling();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float position = getMotionEventPosition(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			removeCallbacks(animationStep);
			scroller.forceFinished(true);
			animating = false;
			downPosition = position;
			lastPosition = position;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(position - downPosition) > touchSlop) {
				dragging = true;
				startScrolling();
			}
			if (dragging) {
				int delta = (int) (position - lastPosition);
				if (delta != 0) {
					doScroll(delta);
					lastPosition += delta;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) getVelocity(velocityTracker);
				if (Math.abs(velocity) > minFlingVelocity) {
					startFling(velocity);
				} else {
					justify();
				}
			} else {
				int distance = (int) position - getBaseDimension() / 2;
				int itemSize = getItemDimension();
				distance += distance > 0 ? itemSize / 2 : -itemSize / 2;
				int items = distance / itemSize;
				int index = currentItem + items;
				if (items != 0 && index >= 0 && index < getItemsCount()) {
					notifyClickListenersAboutClick(index);
				}
				if (!animating) {
					justify();
				}
			}
			dragging = false;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			justify();
			break;
		default:
			break;
		}
		return true;
	}

	/** Velocity along the scroll axis. */
	protected abstract float getVelocity(VelocityTracker tracker);

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(animationStep);
		if (animating) {
			scroller.forceFinished(true);
			animating = false;
			scrollingOffset = 0;
			finishScrolling();
		}
		super.onDetachedFromWindow();
	}
}
