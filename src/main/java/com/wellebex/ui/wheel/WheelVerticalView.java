/*
 * Lays the wheel out vertically: rows are stacked around the view's vertical centre, and the
 * current row sits between two divider strips. Row height comes from measuring the current item's
 * view and is cached in itemHeight. invalidateItemsLayout, onSizeChanged and a non-exact height
 * measure reset it to 0, so the next getItemDimension call measures again. Item views are never
 * attached to this view, so onDraw measures, lays out and draws each one onto the canvas itself,
 * after recycleItemsOutside has dropped the views beyond the drawn range.
 */
package com.wellebex.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * Vertical wheel: shows {@link #setVisibleItems(int) visible items} rows, the current item in the
 * middle between two selection dividers.
 */
public class WheelVerticalView extends AbstractWheel {

	private static final int DEFAULT_DIVIDER_COLOR = 0xFFDDDDDD;

	private Drawable selectionDivider;
	private int selectionDividerHeight;
	private int itemHeight;

	public WheelVerticalView(Context context) {
		this(context, null);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		selectionDivider = new ColorDrawable(DEFAULT_DIVIDER_COLOR);
		// The fallback divider height is one dp in pixels, never under 1 px, and is used when the
		// divider drawable reports no intrinsic height.
		selectionDividerHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Drawable drawn above and below the current item; null draws none.
	 */
	public void setSelectionDivider(Drawable selectionDivider) {
		this.selectionDivider = selectionDivider;
		invalidate();
	}

	@Override
	protected void invalidateItemsLayout(boolean clearCaches) {
		// Cleared before the base call so that the next row measurement uses the new adapter data
		// instead of the old cached height.
		itemHeight = 0;
		super.invalidateItemsLayout(clearCaches);
	}

	@Override
	protected int getItemDimension() {
		// Measures only when nothing is cached: the current item's view (index clamped to the last
		// item) gets the content width, or no width limit before the first layout, and an
		// unbounded height. Its measured height is kept.
		if (itemHeight == 0 && getItemsCount() > 0) {
			View view = getItemView(Math.min(currentItem, getItemsCount() - 1));
			if (view != null) {
				int width = getWidth() - getPaddingLeft() - getPaddingRight();
				int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = view.getMeasuredHeight();
			}
		}
		if (itemHeight > 0) {
			return itemHeight;
		}
		// Fallback when no height was measured: the content height is split evenly among
		// visibleItems (250 px with 5 visible gives 50). The result is never below 1, so the
		// divisions by item size in scrolling and drawing cannot divide by zero.
		int inner = getHeight() - getPaddingTop() - getPaddingBottom();
		return Math.max(1, visibleItems > 0 ? inner / visibleItems : inner);
	}

	@Override
	protected int getBaseDimension() {
		return getHeight();
	}

	@Override
	protected float getMotionEventPosition(MotionEvent event) {
		return event.getY();
	}

	@Override
	protected float getVelocity(VelocityTracker tracker) {
		return tracker.getYVelocity();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			int contentWidth = 0;
			int count = getItemsCount();
			// When the width is not fixed, the widest item within visibleItems on either side of
			// the current one sets it. Padding is added, the result is raised to the suggested
			// minimum and capped by an AT_MOST limit. With no items, last is -1 and the loop does
			// not run.
			int first = Math.max(0, currentItem - visibleItems);
			int last = Math.min(count - 1, currentItem + visibleItems);
			for (int i = first; i <= last; i++) {
				View view = getItemView(i);
				if (view != null) {
					view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					contentWidth = Math.max(contentWidth, view.getMeasuredWidth());
				}
			}
			width = Math.max(contentWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}

		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			// A fresh row measurement is forced here. The height is then that row size times
			// visibleItems plus padding, e.g. 48 px rows × 5 = 240 px before padding.
			itemHeight = 0;
			int rowHeight = getItemsCount() > 0 ? getItemDimension() : 0;
			height = Math.max(rowHeight * visibleItems + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The cached row height was measured at the old width, so it is measured again on next
		// use.
		itemHeight = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		if (count == 0 || innerWidth <= 0 || innerHeight <= 0) {
			return;
		}
		int rowHeight = getItemDimension();
		int center = getPaddingTop() + innerHeight / 2;
		// Rows that fit in half the content height, plus two spare so that rows partly scrolled in
		// are still drawn. E.g. 240 px inner and 48 px rows gives 240/2/48+2 = 4, so items
		// current-4 to current+4 are drawn, clamped to the list.
		int half = innerHeight / 2 / rowHeight + 2;
		int first = Math.max(0, currentItem - half);
		int last = Math.min(count - 1, currentItem + half);
		recycleItemsOutside(first, last);

		int save = canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		for (int i = first; i <= last; i++) {
			View view = getItemView(i);
			if (view == null) {
				continue;
			}
			// Re-measures only when the size differs or the view asked for layout, forcing each
			// view to exactly the content width and row height.
			if (view.getMeasuredWidth() != innerWidth || view.getMeasuredHeight() != rowHeight || view.isLayoutRequested()) {
				view.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
				view.layout(0, 0, innerWidth, rowHeight);
			}
			// Rows are placed by their distance from the current item plus the scroll offset. E.g.
			// centre 120, rows 48, the next item and offset -10: 120-24+48-10 = 134.
			int top = center - rowHeight / 2 + (i - currentItem) * rowHeight + scrollingOffset;
			canvas.save();
			canvas.translate(getPaddingLeft(), top);
			// the rows off the middle are dimmed, so the chosen one stands out without a divider too
			canvas.saveLayerAlpha(0, 0, innerWidth, rowHeight, i == currentItem ? 255 : 90);
			view.draw(canvas);
			// The first restore drops the alpha layer, the second drops the translation.
			canvas.restore();
			canvas.restore();
		}
		canvas.restoreToCount(save);

		if (selectionDivider != null) {
			// Dividers span the full width, one ending at the current row's top edge and one
			// starting at its bottom edge. They are drawn after restoreToCount, so the padding
			// clip no longer applies.
			int dividerHeight = selectionDivider.getIntrinsicHeight() > 0 ? selectionDivider.getIntrinsicHeight() : selectionDividerHeight;
			int topDivider = center - rowHeight / 2;
			int bottomDivider = center + rowHeight / 2;
			selectionDivider.setBounds(0, topDivider - dividerHeight, getWidth(), topDivider);
			selectionDivider.draw(canvas);
			selectionDivider.setBounds(0, bottomDivider, getWidth(), bottomDivider + dividerHeight);
			selectionDivider.draw(canvas);
		}
	}
}
