package com.wellebex.ui.jazzyviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame holding one page of a {@link JazzyViewPager}; it draws an outline around the page.
 * Adapters unwrap it (its first child is the page view) when matching views to pages.
 */
public class OutlineContainer extends FrameLayout {

	private static final int OUTLINE_COLOR = 0xFFFFFFFF;

	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public OutlineContainer(Context context) {
		this(context, null);
	}

	public OutlineContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setColor(OUTLINE_COLOR);
		outlinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float half = outlinePaint.getStrokeWidth() / 2f;
		canvas.drawRect(half, half, getWidth() - half, getHeight() - half, outlinePaint);
	}
}
