/*
 * Draws an indeterminate spinner. On each frame, onDraw derives a phase from the uptime clock,
 * draws an arc at that angle and length, and schedules the next frame about 16 ms later while the
 * view is shown. The arc colour lives in the paint and is set through setBackgroundColor, which
 * keeps the real background transparent. Without other constraints the view measures as a 32 dp
 * square.
 */
package com.wellebex.ui.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Material-style indeterminate progress: a turning arc that grows and shrinks. The colour given to
 * {@link #setBackgroundColor(int)} is the arc's colour; the view's own background stays clear.
 */
public class ProgressBarCircularIndeterminate extends View {

	private static final int DEFAULT_COLOR = 0xFF1E88E5;
	private static final long ROTATION_PERIOD = 1333;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public ProgressBarCircularIndeterminate(Context context) {
		this(context, null);
	}

	public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(DEFAULT_COLOR);
		// This goes to super because the override would also set the arc's paint to transparent
		// and hide it.
		super.setBackgroundColor(Color.TRANSPARENT);
		setMinimumWidth(dp(32));
		setMinimumHeight(dp(32));
	}

	private int dp(int value) {
		// Rounds dp to whole pixels: 32 dp at density 1.5 gives 48.5, truncated to 48.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(Color.TRANSPARENT);
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps the 32 dp minimum unless the spec is exact or gives a smaller at-most
		// limit.
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= 0) {
			return;
		}
		// The stroke is a tenth of the side but at least 2 px. The oval is inset by half the
		// stroke so the whole stroke stays inside the centred square.
		float stroke = Math.max(2f, size / 10f);
		paint.setStrokeWidth(stroke);
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2f;
		oval.set(left, top, left + size - stroke, top + size - stroke);

		// Phase runs from 0 to 2 over 2666 ms, so the start angle goes round twice in that time.
		// Example: at 1000 ms the phase is about 0.75, giving start 270 and sweep 20 + 187.5 =
		// 207.5. At 2000 ms the phase is 1.5, giving sweep 20 + 125 = 145. The sweep peaks at 270
		// when the phase is 1.
		float phase = (SystemClock.uptimeMillis() % (ROTATION_PERIOD * 2)) / (float) ROTATION_PERIOD; // 0..2
		float start = phase * 360f;
		// The sweep grows over the first period and shrinks over the second.
		float sweep = phase < 1f ? 20f + 250f * phase : 20f + 250f * (2f - phase);
		canvas.drawArc(oval, start, sweep, false, paint);
		// The redraw chain stops while the view is not shown and restarts the next time onDraw
		// runs.
		if (isShown()) {
			postInvalidateDelayed(16);
		}
	}
}
