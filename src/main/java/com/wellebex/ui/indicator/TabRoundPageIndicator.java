/*
 * Builds one equally wide TextView tab per page of a bound ViewPager and highlights the tab of the
 * current page. It installs its own page change listener on the pager, which highlights on page
 * selection and forwards every callback to the listener given through setOnPageChangeListener. Tab
 * taps go through setCurrentItem, which moves the pager and highlights directly.
 */
package com.wellebex.ui.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of page titles of a ViewPager, sharing the width; the selected title sits on a rounded
 * background. Tapping a title shows its page.
 */
public class TabRoundPageIndicator extends LinearLayout {

	private static final int SELECTED_BACKGROUND = 0xFF1565C0;
	private static final int TEXT_COLOR = 0x8A000000;

	private ViewPager viewPager;
	/**
	 * Receives every pager callback after this view's own handling; may be null.
	 */
	private ViewPager.OnPageChangeListener listener;
	private int selectedIndex;

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (listener != null) {
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// The highlight is updated before forwarding, so the forwarded listener sees the new
			// state.
			select(position);
			if (listener != null) {
				listener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (listener != null) {
				listener.onPageScrollStateChanged(state);
			}
		}
	};

	public TabRoundPageIndicator(Context context) {
		this(context, null);
	}

	public TabRoundPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		int pad = dp(8);
		setPadding(pad, pad, pad, pad);
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 8 dp at density 1.5 gives 12.5, which truncates to 12.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// Replaces any listener already on the pager, so other code should listen through
		// setOnPageChangeListener.
		viewPager.setOnPageChangeListener(pageListener);
		// Tabs are rebuilt from scratch, so calling this again after the adapter changes refreshes
		// them.
		removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setPadding(dp(12), dp(6), dp(12), dp(6));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(position);
				}
			});
			// Zero width with weight 1 makes the tabs share the row equally.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		select(viewPager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setCurrentItem(int item) {
		if (viewPager == null) {
			// Calls before setViewPager fail here.
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		viewPager.setCurrentItem(item);
		select(item);
	}

	private void select(int index) {
		selectedIndex = index;
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			boolean selected = i == selectedIndex;
			if (selected) {
				// The selected tab gets a new drawable on each call; an index outside the tabs
				// leaves every tab unselected.
				GradientDrawable background = new GradientDrawable();
				background.setColor(SELECTED_BACKGROUND);
				background.setCornerRadius(dp(16));
				tab.setBackgroundDrawable(background);
			} else {
				tab.setBackgroundDrawable(null);
			}
			tab.setTextColor(selected ? Color.WHITE : TEXT_COLOR);
		}
	}
}
