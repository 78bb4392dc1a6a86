/*
 * Shows or hides a content area under a clickable header by animating the content container's
 * layout height. The constructor creates the header and content RelativeLayouts as the first two
 * children, and after inflation the XML children are moved into them. show and hide first set the
 * opened flag and cancel any running animation. They then either jump straight to the final state
 * or animate between the measured height and 0, settling on WRAP_CONTENT so the content can resize
 * freely afterwards.
 */
package com.wellebex.bridge.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A header above a content part that can be shown (expanded) or hidden (collapsed). The first
 * child given in the layout goes into the header, the others into the content. A tap on an
 * enabled header toggles the content.
 */
public class ExpandableLayout extends LinearLayout {

	/**
	 * Animation length in milliseconds, shared by expanding and collapsing.
	 */
	private static final long DURATION = 200;

	private final RelativeLayout headerRelativeLayout;
	private final RelativeLayout contentRelativeLayout;
	private ValueAnimator animator;
	private boolean opened;

	public ExpandableLayout(Context context) {
		this(context, null);
	}

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerRelativeLayout = new RelativeLayout(context);
		contentRelativeLayout = new RelativeLayout(context);
		// Starts collapsed, matching opened being false.
		contentRelativeLayout.setVisibility(GONE);
		addView(headerRelativeLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(contentRelativeLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		headerRelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (opened) {
					hide(true);
				} else {
					show(true);
				}
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children from the layout come after the header and content parts.
		int xmlChildren = getChildCount() - 2;
		// Index 2 is read on every pass because each removal shifts the next XML child into that
		// slot. The first XML child goes to the header and the rest keep their order in the
		// content; with a single XML child the content stays empty.
		for (int i = 0; i < xmlChildren; i++) {
			View child = getChildAt(2);
			removeViewAt(2);
			if (i == 0) {
				headerRelativeLayout.addView(child);
			} else {
				contentRelativeLayout.addView(child);
			}
		}
	}

	public RelativeLayout getHeaderRelativeLayout() {
		return headerRelativeLayout;
	}

	public RelativeLayout getContentRelativeLayout() {
		return contentRelativeLayout;
	}

	public boolean isOpened() {
		return opened;
	}

	/** Expands the content, animated or at once. */
	public void show(boolean animate) {
		opened = true;
		cancelAnimation();
		contentRelativeLayout.setVisibility(VISIBLE);
		// Before the first layout the width is 0 and the content cannot be measured for the
		// animation, so it is shown at its natural height at once.
		if (!animate || getWidth() == 0) {
			setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			return;
		}
		// Measures the content at the layout's inner width with unlimited height to get the height
		// the expansion should reach.
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		contentRelativeLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		animateHeight(0, contentRelativeLayout.getMeasuredHeight(), true);
	}

	/** Collapses the content, animated or at once. */
	public void hide(boolean animate) {
		opened = false;
		cancelAnimation();
		// With nothing visible to shrink (already gone, or zero height), the content is collapsed
		// at once.
		if (!animate || contentRelativeLayout.getVisibility() != VISIBLE || contentRelativeLayout.getHeight() == 0) {
			contentRelativeLayout.setVisibility(GONE);
			setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			return;
		}
		animateHeight(contentRelativeLayout.getHeight(), 0, false);
	}

	private void animateHeight(int from, int to, final boolean expanding) {
		// Setting the start height before the animator runs keeps the content from appearing at
		// its previous height before the first frame.
		setContentHeight(from);
		animator = ValueAnimator.ofInt(from, to);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setContentHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (!expanding) {
					contentRelativeLayout.setVisibility(GONE);
				}
				// Returning to WRAP_CONTENT keeps later changes to the content's size from being
				// clipped at the last animated value.
				setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		});
		animator.start();
	}

	private void cancelAnimation() {
		if (animator != null) {
			// Listeners are removed before cancelling because cancel() also fires onAnimationEnd,
			// which would otherwise hide the content or reset its height in the middle of the new
			// transition.
			animator.removeAllListeners();
			animator.cancel();
			animator = null;
		}
	}

	private void setContentHeight(int height) {
		// Relies on the layout params set by addView in the constructor.
		ViewGroup.LayoutParams lp = contentRelativeLayout.getLayoutParams();
		lp.height = height;
		contentRelativeLayout.setLayoutParams(lp);
	}
}
