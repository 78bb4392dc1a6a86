package com.wellebex.ui.switchbtn;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap flips it and tells the
 * {@link OnToggleChanged} listener, unless the screen sets its own click listener, which then
 * decides the state with {@link #setToggleOn()} / {@link #setToggleOff()}.
 */
public class ToggleButton extends View {

	private static final int ON_COLOR = 0xFF4EBB7F;
	private static final int OFF_BORDER_COLOR = 0xFFDADBDA;
	private static final int OFF_COLOR = 0xFFFFFFFF;
	private static final int KNOB_COLOR = 0xFFFFFFFF;
	private static final long ANIMATION_DURATION = 200;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean toggleOn;
	/** Knob position, 0 = off end, 1 = on end. */
	private float position;
	private ValueAnimator animator;
	private OnToggleChanged listener;

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	/** Flips the state and tells the listener. */
	public void toggle() {
		if (toggleOn) {
			toggleOff();
		} else {
			toggleOn();
		}
	}

	/** Switches on and tells the listener. */
	public void toggleOn() {
		setToggleOn();
		if (listener != null) {
			listener.onToggle(true);
		}
	}

	/** Switches off and tells the listener. */
	public void toggleOff() {
		setToggleOff();
		if (listener != null) {
			listener.onToggle(false);
		}
	}

	/** Switches on (animated) without telling the listener. */
	public void setToggleOn() {
		setToggleOn(true);
	}

	public void setToggleOn(boolean animate) {
		toggleOn = true;
		moveKnob(animate);
	}

	/** Switches off (animated) without telling the listener. */
	public void setToggleOff() {
		setToggleOff(true);
	}

	public void setToggleOff(boolean animate) {
		toggleOn = false;
		moveKnob(animate);
	}

	public boolean isToggleOn() {
		return toggleOn;
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	private void moveKnob(boolean animate) {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		float target = toggleOn ? 1f : 0f;
		if (!animate || getWindowToken() == null) {
			position = target;
			invalidate();
			return;
		}
		animator = ValueAnimator.ofFloat(position, target);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				position = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		float radius = height / 2f;
		float border = Math.max(1f, height / 15f);
		rect.set(left, top, left + width, top + height);

		// Track: the off border, filled with the on colour as the knob moves over.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(blend(OFF_BORDER_COLOR, ON_COLOR, position));
		canvas.drawRoundRect(rect, radius, radius, paint);
		float inner = (1f - position);
		if (inner > 0f) {
			paint.setColor(OFF_COLOR);
			float cx = rect.centerX();
			float cy = rect.centerY();
			float hw = (width / 2f - border) * inner;
			float hh = (height / 2f - border) * inner;
			RectF innerRect = new RectF(cx - hw, cy - hh, cx + hw, cy + hh);
			canvas.drawRoundRect(innerRect, hh, hh, paint);
		}

		// Knob.
		float knobRadius = radius - border;
		float knobX = left + radius + (width - 2 * radius) * position;
		paint.setColor(KNOB_COLOR);
		canvas.drawCircle(knobX, top + radius, knobRadius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(border / 2f);
		paint.setColor(OFF_BORDER_COLOR);
		canvas.drawCircle(knobX, top + radius, knobRadius, paint);
	}

	private static int blend(int from, int to, float ratio) {
		int a = (int) (((from >>> 24) & 0xFF) * (1 - ratio) + ((to >>> 24) & 0xFF) * ratio);
		int r = (int) (((from >> 16) & 0xFF) * (1 - ratio) + ((to >> 16) & 0xFF) * ratio);
		int g = (int) (((from >> 8) & 0xFF) * (1 - ratio) + ((to >> 8) & 0xFF) * ratio);
		int b = (int) ((from & 0xFF) * (1 - ratio) + (to & 0xFF) * ratio);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	/** Told when a tap or {@link #toggleOn()} / {@link #toggleOff()} changes the state. */
	public interface OnToggleChanged {
		void onToggle(boolean on);
	}
}
