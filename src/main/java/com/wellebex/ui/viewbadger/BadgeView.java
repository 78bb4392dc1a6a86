package com.wellebex.ui.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small badge (a count or a dot) shown on the top right corner of a target view.
 * Given a target, the badge puts the target in a frame with itself on top, hidden until
 * {@link #show()}; without one, the caller adds the badge where it likes.
 */
public class BadgeView extends TextView {

	private static final int DEFAULT_MARGIN_DIP = 5;
	private static final int DEFAULT_CORNER_RADIUS_DIP = 8;
	private static final int DEFAULT_BADGE_COLOR = Color.RED;
	private static final int DEFAULT_TEXT_COLOR = Color.WHITE;

	private int badgeMarginH;
	private int badgeMarginV;
	private int badgeWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int badgeHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, View target) {
		super(context);
		badgeMarginH = dipToPixels(DEFAULT_MARGIN_DIP);
		badgeMarginV = badgeMarginH;
		setTypeface(Typeface.DEFAULT_BOLD);
		int paddingPixels = dipToPixels(5);
		setPadding(paddingPixels, 0, paddingPixels, 0);
		setTextColor(DEFAULT_TEXT_COLOR);
		float r = dipToPixels(DEFAULT_CORNER_RADIUS_DIP);
		ShapeDrawable background = new ShapeDrawable(new RoundRectShape(new float[] { r, r, r, r, r, r, r, r }, null, null));
		background.getPaint().setColor(DEFAULT_BADGE_COLOR);
		setBackgroundDrawable(background);
		if (target != null) {
			applyTo(target);
		}
	}

	private void applyTo(View target) {
		ViewParent parent = target.getParent();
		FrameLayout container = new FrameLayout(getContext());
		if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			int index = group.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			group.removeView(target);
			group.addView(container, index, lp);
		}
		container.addView(target);
		setVisibility(View.GONE);
		container.addView(this, makeLayoutParams());
	}

	private FrameLayout.LayoutParams makeLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(badgeWidth, badgeHeight, Gravity.TOP | Gravity.RIGHT);
		lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
		return lp;
	}

	private void updateLayoutParams() {
		if (getParent() instanceof FrameLayout) {
			setLayoutParams(makeLayoutParams());
		} else if (getLayoutParams() != null) {
			getLayoutParams().width = badgeWidth;
			getLayoutParams().height = badgeHeight;
			requestLayout();
		}
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/** Distance from the target's top right corner, in pixels. */
	public void setBadgeMargin(int horizontal, int vertical) {
		badgeMarginH = horizontal;
		badgeMarginV = vertical;
		updateLayoutParams();
	}

	/** Fixed badge width, in dip when isDip, else pixels. */
	public void setWidth(int width, boolean isDip) {
		badgeWidth = isDip ? dipToPixels(width) : width;
		updateLayoutParams();
	}

	/** Fixed badge height, in dip when isDip, else pixels. */
	public void setHeight(int height, boolean isDip) {
		badgeHeight = isDip ? dipToPixels(height) : height;
		updateLayoutParams();
	}

	private int dipToPixels(int dip) {
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}
}
