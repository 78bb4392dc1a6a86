/*
 * After every edit, passes the whole text as a String to a single listener that can be set at any
 * time. Edits made while no listener is set are not reported, and setting a new listener replaces
 * the old one.
 */
package com.wellebex.ui.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that reports the whole text to an {@link AfterTextChangedListener} after each change.
 */
public class CustomEditText extends EditText {

	private AfterTextChangedListener afterTextChangedListener;

	public CustomEditText(Context context) {
		this(context, null);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// All constructors reach this one, so each instance adds the watcher exactly once.
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reports the complete text, not only the changed range.
				if (afterTextChangedListener != null) {
					afterTextChangedListener.onTextChanged(s.toString());
				}
			}
		});
	}

	public void setAfterTextChangedListener(AfterTextChangedListener listener) {
		this.afterTextChangedListener = listener;
	}

	public interface AfterTextChangedListener {
		void onTextChanged(String s);
	}
}
