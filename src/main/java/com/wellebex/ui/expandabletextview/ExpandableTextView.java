package com.wellebex.ui.expandabletextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;

/**
 * Text that shows at most a few lines, with a toggle under it to show all of it and back. The
 * toggle appears only when the text is longer than the collapsed lines. The text view has the id
 * {@code expandable_text}; a TextView with that id given in the layout is used instead of a new
 * one.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	private static final int MAX_COLLAPSED_LINES = 2;
	private static final String EXPAND_TEXT = "展开";
	private static final String COLLAPSE_TEXT = "收起";

	private TextView textView;
	private TextView toggleView;
	private boolean collapsed = true;
	private boolean relayout;
	private OnExpandStateChangeListener listener;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
	}

	private void findViews() {
		if (textView != null) {
			return;
		}
		View given = findViewById(R.id.expandable_text);
		if (given instanceof TextView) {
			textView = (TextView) given;
		} else {
			textView = new TextView(getContext());
			textView.setId(R.id.expandable_text);
			addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		toggleView = new TextView(getContext());
		toggleView.setGravity(Gravity.END);
		toggleView.setText(EXPAND_TEXT);
		toggleView.setVisibility(GONE);
		toggleView.setOnClickListener(this);
		addView(toggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
		this.listener = listener;
	}

	public void setText(CharSequence text) {
		findViews();
		relayout = true;
		textView.setText(text);
		setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		requestLayout();
	}

	public CharSequence getText() {
		return textView == null ? "" : textView.getText();
	}

	@Override
	public void onClick(View v) {
		collapsed = !collapsed;
		toggleView.setText(collapsed ? EXPAND_TEXT : COLLAPSE_TEXT);
		textView.setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
		if (listener != null) {
			listener.onExpandStateChanged(textView, !collapsed);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		findViews();
		if (!relayout || getVisibility() == View.GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		relayout = false;
		// Measure the whole text first to learn whether it needs the toggle.
		toggleView.setVisibility(View.GONE);
		textView.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (textView.getLineCount() <= MAX_COLLAPSED_LINES) {
			return;
		}
		if (collapsed) {
			textView.setMaxLines(MAX_COLLAPSED_LINES);
		}
		toggleView.setVisibility(View.VISIBLE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** Told when the text is expanded or collapsed. */
	public interface OnExpandStateChangeListener {
		void onExpandStateChanged(TextView textView, boolean isExpanded);
	}
}
