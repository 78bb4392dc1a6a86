package com.wellebex.bridge.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TextView whose text and side icon are drawn together in its centre (see
 * {@link DrawableCenterTextView}).
 */
public class CenterTextView extends DrawableCenterTextView {

	public CenterTextView(Context context) {
		super(context);
	}

	public CenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
