/*
 * Replaces the EditText background with its own drawing. After the normal text is drawn, onDraw
 * paints an underline whose colour and thickness depend on the enabled and focus state. Once the
 * field holds text and has a hint, it also draws the hint as a small label at the top. The
 * constructor reserves padding for both.
 */
package com.wellebex.ui.materialedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Material-style EditText: a plain underline that turns thick and coloured while focused, and
 * the hint floated above as a small label once there is text.
 */
public class MaterialEditText extends EditText {

	/**
	 * The idle line is black at about 12% opacity and the disabled line at about 26%; the focus
	 * colour is opaque.
	 */
	private static final int LINE_COLOR = 0x1E000000;
	private static final int FOCUS_COLOR = 0xFF1565C0;
	private static final int DISABLED_COLOR = 0x42000000;

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public MaterialEditText(Context context) {
		this(context, null);
	}

	public MaterialEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public MaterialEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = getResources().getDisplayMetrics().density;
		// Drops the default background so that only the line drawn here shows.
		setBackgroundDrawable(null);
		// The label is 12 sp; scaledDensity follows the user's font size setting.
		labelPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		// Room above for the floating label and below for the line.
		setPadding(getPaddingLeft(), (int) (labelPaint.getTextSize() + 8 * density), getPaddingRight(), (int) (8 * density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int scrollX = getScrollX();
		int scrollY = getScrollY();
		// Scroll offsets are added because the canvas is in scrolled content coordinates; without
		// them the line would move with the text.
		float lineY = scrollY + getHeight() - 4 * density;
		int color;
		float thickness;
		// The disabled state takes precedence over focus: a disabled field gets the thin disabled
		// line even when focused.
		if (!isEnabled()) {
			color = DISABLED_COLOR;
			thickness = density;
		} else if (hasFocus()) {
			color = FOCUS_COLOR;
			thickness = 2 * density;
		} else {
			color = LINE_COLOR;
			thickness = density;
		}
		linePaint.setColor(color);
		canvas.drawRect(scrollX + getPaddingLeft(), lineY, scrollX + getWidth() - getPaddingRight(), lineY + thickness, linePaint);

		CharSequence hint = getHint();
		// The label appears only once text hides the ordinary hint; an empty field shows the
		// normal hint instead.
		if (!TextUtils.isEmpty(hint) && getText().length() > 0) {
			labelPaint.setColor(hasFocus() && isEnabled() ? FOCUS_COLOR : getCurrentHintTextColor());
			// The baseline is the text size plus 2 dp from the top, inside the top padding
			// reserved in the constructor.
			canvas.drawText(hint.toString(), scrollX + getPaddingLeft(), scrollY + labelPaint.getTextSize() + 2 * density, labelPaint);
		}
	}
}
