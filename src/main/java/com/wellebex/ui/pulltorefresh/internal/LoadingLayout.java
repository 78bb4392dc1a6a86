/*
 * Builds a centred row holding a hidden indeterminate spinner and a label, and switches the label
 * among three texts as the owner calls pullToRefresh, releaseToRefresh, refreshing and reset. The
 * spinner is visible only in the refreshing state. The label setters store the new text and show
 * it at once when the spinner's visibility says the matching state may be on screen.
 * getContentSize reports the inner row's laid-out height, which is 0 before the first layout.
 */
package com.wellebex.ui.pulltorefresh.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header or footer of a pull-to-refresh view: a label saying what letting go will do, and a
 * spinner while refreshing. Its first child is the inner row.
 */
public class LoadingLayout extends FrameLayout {

	private final TextView labelView;
	private final ProgressBar progressBar;
	private CharSequence pullLabel;
	private CharSequence releaseLabel;
	private CharSequence refreshingLabel;

	public LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel, CharSequence refreshingLabel) {
		super(context);
		this.pullLabel = pullLabel;
		this.releaseLabel = releaseLabel;
		this.refreshingLabel = refreshingLabel;
		// Sizes below are in dp and turned into pixels by the density: at density 2 the 12dp
		// padding is 24px and the 20dp spinner is 40px.
		float density = context.getResources().getDisplayMetrics().density;

		LinearLayout inner = new LinearLayout(context);
		inner.setOrientation(LinearLayout.HORIZONTAL);
		inner.setGravity(Gravity.CENTER);
		int pad = (int) (12 * density);
		inner.setPadding(pad, pad, pad, pad);

		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.GONE);
		int size = (int) (20 * density);
		LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(size, size);
		plp.rightMargin = (int) (8 * density);
		inner.addView(progressBar, plp);

		labelView = new TextView(context);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		labelView.setText(pullLabel);
		inner.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		addView(inner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public final int getContentSize() {
		// Reads child 0, the inner row added in the constructor, rather than this frame's own
		// height.
		return getChildAt(0).getHeight();
	}

	/** Pulled, not far enough yet. */
	public void pullToRefresh() {
		progressBar.setVisibility(View.GONE);
		labelView.setText(pullLabel);
	}

	/** Pulled far enough: letting go refreshes. */
	public void releaseToRefresh() {
		// The spinner is left as it is; only the text changes.
		labelView.setText(releaseLabel);
	}

	public void refreshing() {
		progressBar.setVisibility(View.VISIBLE);
		labelView.setText(refreshingLabel);
	}

	public void reset() {
		progressBar.setVisibility(View.GONE);
		labelView.setText(pullLabel);
	}

	public void setPullLabel(CharSequence label) {
		pullLabel = label;
		// While the spinner is hidden the new text is shown at once; while refreshing it is only
		// stored, and the next pullToRefresh or reset shows it.
		if (progressBar.getVisibility() != View.VISIBLE) {
			labelView.setText(label);
		}
	}

	public void setReleaseLabel(CharSequence label) {
		// Stored only; the next releaseToRefresh shows it.
		releaseLabel = label;
	}

	public void setRefreshingLabel(CharSequence label) {
		refreshingLabel = label;
		if (progressBar.getVisibility() == View.VISIBLE) {
			labelView.setText(label);
		}
	}
}
