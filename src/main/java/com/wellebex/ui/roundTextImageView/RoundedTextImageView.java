/*
 * Computes one circle from the padded content area. With a drawable, it clips ImageView's own
 * drawing to that circle; without one, it fills the circle with the fill paint and centres the
 * text in it. setText and setFillColorResource only store the value and invalidate, so the choice
 * is made afresh on every draw.
 */
package com.wellebex.ui.roundTextImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar: shows its picture in a circle, or, without a picture, a circle filled with the
 * fill colour and a short text (such as a name's last character) in its middle.
 */
public class RoundedTextImageView extends ImageView {

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();
	private final Rect textBounds = new Rect();
	private String text;

	public RoundedTextImageView(Context context) {
		this(context, null);
	}

	public RoundedTextImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fillPaint.setColor(Color.GRAY);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setFillColorResource(int colorRes) {
		fillPaint.setColor(getResources().getColor(colorRes));
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// For a 100x80 view with no padding, the centre is (50, 40) and the radius is min(100, 80)
		// / 2 = 40.
		float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		if (radius <= 0) {
			return;
		}
		if (getDrawable() != null) {
			clipPath.reset();
			clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
			int save = canvas.save();
			canvas.clipPath(clipPath);
			super.onDraw(canvas);
			canvas.restoreToCount(save);
			return;
		}
		canvas.drawCircle(cx, cy, radius, fillPaint);
		if (text != null && text.length() > 0) {
			// A single character is sized at 0.9 of the radius and longer text at 0.7, so a radius
			// of 40 gives 36 or 28.
			textPaint.setTextSize(radius * (text.length() > 1 ? 0.7f : 0.9f));
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			// Text bounds are measured from the baseline, so subtracting their exact centre Y puts
			// the middle of the glyphs, not the baseline, at the circle's centre.
			canvas.drawText(text, cx, cy - textBounds.exactCenterY(), textPaint);
		}
	}
}
