/*
 * Draws the image clipped to a rounded rectangle inside the padding, or to an oval after
 * setOval(true), then strokes an optional border along the same shape on top. The setters change
 * the fields and the shared border paint, then call invalidate. Each onDraw therefore rebuilds the
 * clip path from the current size and settings.
 */
package com.wellebex.ui.roundImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture with rounded corners, or in an oval, with an optional border.
 */
public class RoundedImageView extends ImageView {

	/** Corner radius used unless the view is oval, in dp. */
	private static final float DEFAULT_CORNER_RADIUS_DP = 5f;

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float cornerRadius;
	private float borderWidth;
	private boolean oval;

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 5dp at density 3 gives a radius of 15px.
		cornerRadius = DEFAULT_CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density;
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(0xFF000000);
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	/** Border width in pixels; 0 draws no border. */
	public void setBorderWidth(float width) {
		borderWidth = width;
		borderPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setOval(boolean oval) {
		this.oval = oval;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		// A zero or negative content area falls back to plain ImageView drawing without any clip.
		if (bounds.width() <= 0 || bounds.height() <= 0) {
			super.onDraw(canvas);
			return;
		}
		clipPath.reset();
		if (oval) {
			clipPath.addOval(bounds, Path.Direction.CW);
		} else {
			clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		// Saving and restoring to the count limits the clip to the image, so the border drawn
		// afterwards is not clipped.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		if (borderWidth > 0) {
			float half = borderWidth / 2f;
			// A stroke is centred on its path, so the bounds shrink by half the width to keep the
			// whole border inside the view: a width of 4 insets 2px on each side.
			bounds.inset(half, half);
			if (oval) {
				canvas.drawOval(bounds, borderPaint);
			} else {
				canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
			}
		}
	}
}
