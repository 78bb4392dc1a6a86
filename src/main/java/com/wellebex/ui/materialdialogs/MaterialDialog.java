/*
 * Builds a dialog entirely in code. Builder collects options and build() passes itself to the
 * constructor. The constructor lays out a vertical LinearLayout holding an optional title, the
 * content text, an optional custom view, an optional progress bar with label, and an end-aligned
 * button row, then sizes the window to 85% of the screen width. Each button carries its
 * DialogAction as a tag, so a single onClick routes clicks to the ButtonCallback and then
 * dismisses unless autoDismiss is off. setContent and setProgress change the views made at
 * construction.
 */
package com.wellebex.ui.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Material-style dialog: a title, a content text or custom view, an optional progress bar and
 * up to two action buttons whose clicks go to a {@link ButtonCallback}. Built with {@link Builder}.
 */
public class MaterialDialog extends Dialog implements View.OnClickListener {

	/**
	 * Black at partial opacity: 0xDE is about 87% for titles and buttons, and 0x8A is about 54%
	 * for content text.
	 */
	private static final int TITLE_COLOR_LIGHT = 0xDE000000;
	private static final int CONTENT_COLOR_LIGHT = 0x8A000000;

	protected final Builder mBuilder;
	private TextView mContent;
	private View mCustomView;
	private ProgressBar mProgress;
	private TextView mProgressLabel;
	private TextView mPositiveButton;
	private TextView mNegativeButton;

	protected MaterialDialog(Builder builder) {
		super(builder.context);
		mBuilder = builder;
		// This must come before setContentView, because the platform requires window features to
		// be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = builder.context;
		int pad = dp(24);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(0, pad, 0, dp(8));

		if (builder.title != null) {
			TextView title = new TextView(context);
			title.setText(builder.title);
			title.setTextColor(TITLE_COLOR_LIGHT);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			title.setTypeface(Typeface.DEFAULT_BOLD);
			title.setPadding(pad, 0, pad, dp(16));
			root.addView(title, matchWrap());
		}

		// The content view is always created, even without text, so setContent can show it later;
		// it starts GONE when there is no text.
		mContent = new TextView(context);
		mContent.setTextColor(CONTENT_COLOR_LIGHT);
		mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mContent.setGravity(builder.contentGravity.getGravityInt());
		mContent.setPadding(pad, 0, pad, dp(16));
		if (builder.content != null) {
			mContent.setText(builder.content);
		} else {
			mContent.setVisibility(View.GONE);
		}
		// Without a custom view, the content scrolls and takes the remaining height (height 0,
		// weight 1). With one, the content keeps its natural height and the custom view gets the
		// weight instead.
		if (builder.customViewRes == 0) {
			ScrollView contentScroll = new ScrollView(context);
			contentScroll.addView(mContent, matchWrap());
			root.addView(contentScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		} else {
			root.addView(mContent, matchWrap());
		}

		if (builder.customViewRes != 0) {
			// Inflating against a throwaway FrameLayout, not attached, gives the layout's root
			// FrameLayout params. The ScrollView, being a FrameLayout, can keep these; the
			// unwrapped branch replaces them.
			mCustomView = LayoutInflater.from(context).inflate(builder.customViewRes, new FrameLayout(context), false);
			if (builder.wrapCustomViewInScroll) {
				ScrollView scroll = new ScrollView(context);
				scroll.setPadding(pad, 0, pad, 0);
				scroll.addView(mCustomView);
				root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
			} else {
				root.addView(mCustomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
			}
		}

		// progressMax stays -1 unless Builder.progress was called, so a negative max means no bar;
		// a max of 0 still adds one.
		if (builder.progressMax >= 0) {
			if (builder.progressIndeterminate) {
				mProgress = new ProgressBar(context);
				mProgress.setIndeterminate(true);
			} else {
				// Passing the horizontal style as the default style attribute gives a bar rather
				// than a spinner; the max is only set for this kind.
				mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
				mProgress.setIndeterminate(false);
				mProgress.setMax(builder.progressMax);
			}
			// A widgetColor of 0 means unset, so fully transparent black cannot be chosen as a
			// tint. Each drawable may be null and is checked before tinting.
			if (builder.widgetColor != 0) {
				if (mProgress.getProgressDrawable() != null) {
					mProgress.getProgressDrawable().setColorFilter(builder.widgetColor, PorterDuff.Mode.SRC_IN);
				}
				if (mProgress.getIndeterminateDrawable() != null) {
					mProgress.getIndeterminateDrawable().setColorFilter(builder.widgetColor, PorterDuff.Mode.SRC_IN);
				}
			}
			LinearLayout.LayoutParams lp = matchWrap();
			lp.setMargins(pad, 0, pad, dp(8));
			root.addView(mProgress, lp);
			// The label is made only for determinate bars and starts as "0/max".
			if (builder.showMinMax && !builder.progressIndeterminate) {
				mProgressLabel = new TextView(context);
				mProgressLabel.setTextColor(CONTENT_COLOR_LIGHT);
				mProgressLabel.setGravity(Gravity.END);
				mProgressLabel.setPadding(pad, 0, pad, dp(8));
				root.addView(mProgressLabel, matchWrap());
				updateProgressLabel();
			}
		}

		if (builder.positiveText != null || builder.negativeText != null) {
			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			buttons.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			buttons.setPadding(dp(8), 0, dp(8), 0);
			// Negative is added first, so with end gravity the positive button sits at the far
			// end.
			if (builder.negativeText != null) {
				mNegativeButton = makeButton(builder.negativeText, builder.negativeColor, DialogAction.NEGATIVE);
				buttons.addView(mNegativeButton);
			}
			if (builder.positiveText != null) {
				mPositiveButton = makeButton(builder.positiveText, builder.positiveColor, DialogAction.POSITIVE);
				buttons.addView(mPositiveButton);
			}
			root.addView(buttons, matchWrap());
		}

		setContentView(root);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(dp(2));
		getWindow().setBackgroundDrawable(background);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Example: a 1080 px wide screen gives a 918 px wide window; the height follows the
		// content.
		getWindow().setLayout((int) (metrics.widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);

		// One flag governs both back-press cancel and cancel on touches outside.
		setCancelable(builder.cancelable);
		setCanceledOnTouchOutside(builder.cancelable);
		if (builder.dismissListener != null) {
			setOnDismissListener(builder.dismissListener);
		}
	}

	private TextView makeButton(CharSequence text, int color, DialogAction action) {
		TextView button = new TextView(getContext());
		button.setText(text);
		// A colour of 0 falls back to the title colour.
		button.setTextColor(color != 0 ? color : TITLE_COLOR_LIGHT);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		button.setTypeface(Typeface.DEFAULT_BOLD);
		button.setGravity(Gravity.CENTER);
		button.setMinWidth(dp(64));
		button.setMinHeight(dp(36));
		button.setPadding(dp(8), 0, dp(8), 0);
		// onClick reads this tag to tell which action was clicked.
		button.setTag(action);
		button.setClickable(true);
		button.setOnClickListener(this);
		// The button row slot is 48 dp tall; the text's own minimum is 36 dp and it is centred
		// within the slot.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48));
		lp.leftMargin = dp(4);
		button.setLayoutParams(lp);
		return button;
	}

	private LinearLayout.LayoutParams matchWrap() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private int dp(int value) {
		// Same rounding as the spinner view: 24 dp at density 2 gives 48 px.
		return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	private void updateProgressLabel() {
		// Both checks are needed: the label exists only for a determinate bar with showMinMax.
		if (mProgressLabel != null && mProgress != null) {
			mProgressLabel.setText(mProgress.getProgress() + "/" + mProgress.getMax());
		}
	}

	@Override
	public void onClick(View v) {
		// Buttons from makeButton carry their DialogAction tag. Any action that is not POSITIVE is
		// reported as negative.
		DialogAction action = (DialogAction) v.getTag();
		if (mBuilder.callback != null) {
			if (action == DialogAction.POSITIVE) {
				mBuilder.callback.onPositive(this);
			} else {
				mBuilder.callback.onNegative(this);
			}
		}
		// Dismissing after the callback lets the callback still use the dialog; with autoDismiss
		// off, closing is left to the callback.
		if (mBuilder.autoDismiss) {
			dismiss();
		}
	}

	/**
	 * The button of the given action, or null when the dialog has no such button.
	 */
	public View getActionButton(DialogAction action) {
		// Any action other than POSITIVE returns the negative button.
		return action == DialogAction.POSITIVE ? mPositiveButton : mNegativeButton;
	}

	/**
	 * The view inflated from {@link Builder#customView(int, boolean)}, or null.
	 */
	public View getCustomView() {
		return mCustomView;
	}

	public void setContent(CharSequence content) {
		mContent.setText(content);
		// Null hides the content; any other text, even empty, shows it.
		mContent.setVisibility(content == null ? View.GONE : View.VISIBLE);
	}

	/**
	 * Sets the value of the progress bar made by {@link Builder#progress(boolean, int, boolean)}.
	 */
	public void setProgress(int progress) {
		if (mProgress == null) {
			// Thrown when Builder.progress was not called or was given a negative max.
			throw new IllegalStateException("The dialog has no progress bar; use Builder.progress()");
		}
		mProgress.setProgress(progress);
		updateProgressLabel();
	}

	/**
	 * Receives the clicks on the action buttons; override the ones you need.
	 */
	public static abstract class ButtonCallback {
		public void onPositive(MaterialDialog dialog) {
		}

		public void onNegative(MaterialDialog dialog) {
		}
	}

	public static class Builder {
		protected final Context context;
		protected CharSequence title;
		protected CharSequence content;
		protected GravityEnum contentGravity = GravityEnum.START;
		protected CharSequence positiveText;
		protected CharSequence negativeText;
		protected int positiveColor;
		protected int negativeColor;
		protected int widgetColor;
		protected ButtonCallback callback;
		protected boolean cancelable = true;
		protected boolean autoDismiss = true;
		protected int customViewRes;
		protected boolean wrapCustomViewInScroll;
		/**
		 * -1 marks "no progress bar"; the constructor tests for a value of 0 or more.
		 */
		protected int progressMax = -1;
		protected boolean progressIndeterminate;
		protected boolean showMinMax;
		protected DialogInterface.OnDismissListener dismissListener;
		protected Theme theme = Theme.LIGHT;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder theme(Theme theme) {
			this.theme = theme;
			return this;
		}

		public Builder title(int titleRes) {
			// Resource ids are resolved to text at once, using the builder's context.
			return title(context.getText(titleRes));
		}

		public Builder title(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder content(int contentRes) {
			return content(context.getText(contentRes));
		}

		public Builder content(CharSequence content) {
			this.content = content;
			return this;
		}

		public Builder contentGravity(GravityEnum gravity) {
			this.contentGravity = gravity;
			return this;
		}

		public Builder positiveText(int textRes) {
			return positiveText(context.getText(textRes));
		}

		public Builder positiveText(CharSequence text) {
			this.positiveText = text;
			return this;
		}

		public Builder negativeText(int textRes) {
			return negativeText(context.getText(textRes));
		}

		public Builder negativeText(CharSequence text) {
			this.negativeText = text;
			return this;
		}

		public Builder positiveColor(int color) {
			this.positiveColor = color;
			return this;
		}

		public Builder negativeColor(int color) {
			this.negativeColor = color;
			return this;
		}

		/**
		 * Colour of the progress bar.
		 */
		public Builder widgetColor(int color) {
			this.widgetColor = color;
			return this;
		}

		public Builder callback(ButtonCallback callback) {
			this.callback = callback;
			return this;
		}

		public Builder cancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * Whether a click on an action button closes the dialog (default true).
		 */
		public Builder autoDismiss(boolean autoDismiss) {
			this.autoDismiss = autoDismiss;
			return this;
		}

		/**
		 * A layoutRes of 0 means no custom view.
		 */
		public Builder customView(int layoutRes, boolean wrapInScrollView) {
			this.customViewRes = layoutRes;
			this.wrapCustomViewInScroll = wrapInScrollView;
			return this;
		}

		/**
		 * Adds a progress bar: a spinner when indeterminate, else a bar from 0 to max.
		 */
		public Builder progress(boolean indeterminate, int max, boolean showMinMax) {
			this.progressIndeterminate = indeterminate;
			this.progressMax = max;
			this.showMinMax = showMinMax;
			return this;
		}

		public Builder dismissListener(DialogInterface.OnDismissListener listener) {
			this.dismissListener = listener;
			return this;
		}

		public MaterialDialog build() {
			// Each call makes a new dialog from the current settings. The dialog keeps this
			// builder as mBuilder, and onClick reads callback and autoDismiss from it live, so
			// later builder changes reach those two.
			return new MaterialDialog(this);
		}

		public MaterialDialog show() {
			MaterialDialog dialog = build();
			// Shows the dialog at once and returns it, so setProgress or setContent can still be
			// called.
			dialog.show();
			return dialog;
		}
	}
}
