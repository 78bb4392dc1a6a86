package com.wellebex.bridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that shows all its items at full height (it does not scroll itself), for use inside a
 * ScrollView.
 */
public class CustomGridview extends GridView {

	public CustomGridview(Context context) {
		super(context);
	}

	public CustomGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
