/*
 * Builds one TextView tab per adapter page title in a horizontal LinearLayout inside this scroll
 * view, and installs its own listener on the pager, which passes each page event on to an optional
 * delegate after updating the strip. Swipe events record the left page and the fraction towards
 * the next, which onDraw uses to slide the indicator bar between two tabs while the row scrolls to
 * keep that tab in view. Page selection only changes which tab gets the selected text colour.
 * notifyDataSetChanged reads the pager, so setViewPager has to come first.
 */
package com.wellebex.ui.tabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page title of a ViewPager, with a bar under the selected tab that follows
 * the swiping. Tapping a tab shows its page; the row scrolls to keep the selected tab in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	/**
	 * One instance is given to the pager, so a page listener set on the pager directly would
	 * replace it; other code listens through delegatePageListener instead.
	 */
	private final PageListener pageListener = new PageListener();
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;

	/**
	 * currentPosition and currentPositionOffset follow the swipe (the left page and a fraction
	 * from 0 to 1 towards the next), while selectedPosition is the page picked for text colour;
	 * they differ during a swipe.
	 */
	private int currentPosition;
	private float currentPositionOffset;
	private int selectedPosition;

	private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private boolean shouldExpand;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int textSize;
	private final int indicatorHeight;
	private final int underlineHeight;
	private final int dividerPadding;
	private final int tabPadding;
	/**
	 * Gap left of the scrolled-to tab, so the previous tab stays partly visible.
	 */
	private final int scrollOffset;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stretches the container to the strip's width when the tabs are narrower, so weighted
		// tabs from setShouldExpand can share that width.
		setFillViewport(true);
		// Lets onDraw run, which draws the bar, underline and dividers.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		float density = getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (3 * density);
		// At least one pixel: at density 0.75 the cast gives 0, so 1 is used.
		underlineHeight = Math.max(1, (int) density);
		dividerPadding = (int) (12 * density);
		tabPadding = (int) (20 * density);
		scrollOffset = (int) (52 * density);
		// Stored in pixels, since updateTabStyles applies it with COMPLEX_UNIT_PX.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
		dividerPaint.setStrokeWidth(Math.max(1, (int) density));
	}

	/**
	 * Builds the tabs from the pager's page titles and follows its page changes.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// Replaces any page listener the pager already had.
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	/** Told of the pager's page changes after the strip. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	public void notifyDataSetChanged() {
		// Rebuilds every tab, so call this again after the adapter's count or titles change.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			// A null title gives an empty tab rather than failing.
			addTab(i, title == null ? "" : title);
		}
		currentPosition = pager.getCurrentItem();
		// Both start at the pager's page, so bar and selected colour agree before any swipe.
		selectedPosition = currentPosition;
		updateTabStyles();
		invalidate();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the final position captured when the tab was built; rebuilding the tabs
				// makes new listeners.
				pager.setCurrentItem(position);
			}
		});
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		// The container was emptied and tabs are added in order, so index equals page position.
		tabsContainer.addView(tab, position, makeTabLayoutParams());
	}

	private LinearLayout.LayoutParams makeTabLayoutParams() {
		// Width 0 with weight 1 makes expanded tabs equal in width.
		return shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View v = tabsContainer.getChildAt(i);
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
			}
		}
	}

	/** Shows the page at position and marks its tab as selected. */
	public void setCurrentItem(int position) {
		if (pager != null) {
			pager.setCurrentItem(position);
		}
		currentPosition = position;
		currentPositionOffset = 0f;
		selectedPosition = position;
		updateTabStyles();
		scrollToChild(position, 0);
		invalidate();
	}

	/** The layout holding the tab views. */
	public LinearLayout getTabContainer() {
		return tabsContainer;
	}

	/** Whether the tabs share out the full width. */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			tabsContainer.getChildAt(i).setLayoutParams(makeTabLayoutParams());
		}
		requestLayout();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	/** Colour of the selected tab's text and of the bar under it. */
	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabStyles();
		invalidate();
	}

	/** Text size in pixels. */
	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	private void scrollToChild(int position, int offset) {
		// Skips positions with no tab, for example while the adapter holds more pages than tabs
		// built.
		if (tabsContainer.getChildCount() == 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		// Tab left 300 px, offset 0, density 1: scrollX is 300 minus 52 = 248. Position 0 with no
		// offset is not reduced, so the first tab stays at the left edge.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int tabCount = tabsContainer.getChildCount();
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		int height = getHeight();

		// Bar under the current tab, sliding towards the next one while swiping.
		View currentTab = tabsContainer.getChildAt(Math.min(currentPosition, tabCount - 1));
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Offset 0.25, current tab 0 to 100, next tab 100 to 220: the bar runs from 25 to 0.25 ×
		// 220 + 0.75 × 100 = 130.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(selectedTextColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// Thin line along the bottom.
		rectPaint.setColor(underlineColor);
		// Spans the container's full width, which can exceed the visible width when tabs scroll.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// Dividers between the tabs.
		dividerPaint.setColor(dividerColor);
		// One divider at each tab's right edge except the last, inset dividerPadding from top and
		// bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			if (position < tabsContainer.getChildCount()) {
				// Adds the same fraction of the current tab's width, so the row scrolls smoothly
				// with the swipe.
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			}
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Once swiping stops, snaps the row to the settled page's tab with no offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Changes only the text colours; the bar's position comes from onPageScrolled.
			selectedPosition = position;
			updateTabStyles();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}
}
