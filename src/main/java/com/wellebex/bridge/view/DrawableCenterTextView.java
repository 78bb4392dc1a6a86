/*
 * Centers a left or right compound drawable together with its text by recomputing horizontal
 * padding on each draw. The text, or the hint when the text is empty, is measured and added to the
 * drawable's intrinsic width and the drawable gap. The leftover view width is split equally into
 * left and right padding before normal drawing runs.
 */
package com.wellebex.bridge.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellebex.R;

@SuppressLint("AppCompatCustomView")
public class DrawableCenterTextView extends TextView {

	/**
	 * Padding last applied for a left drawable; comparing against it skips setPadding, which
	 * requests a new layout and redraw, when nothing changed.
	 */
	private int paddingLeft; // 计算文字剧中之后的左边距
	/**
	 * Whole leftover width last computed for a right drawable; half of it goes to each side.
	 */
	private int paddingRight; // 计算文字剧中距离右边之后的左边距
	
	public DrawableCenterTextView(Context context) {
		super(context);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
        	int cdPadding = getCompoundDrawablePadding();
        	// A zero gap falls back to a dimension resource, used only in the width sum and not
        	// applied to the view.
        	if (cdPadding == 0) {
        		cdPadding = getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_spacing );
        	}
            Drawable drawableLeft = drawables[0];
            CharSequence text = getText();
            if(TextUtils.isEmpty(text)){
            	text = getHint();
            }
            if (drawableLeft != null) {
                float textWidth = text==null?0:getPaint().measureText(text.toString());
            	int drawablePadding = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawablePadding + cdPadding;
                // Example: width 300, text 100, drawable 24, gap 8 gives body 132 and (300 - 132)
                // / 2 = 84 per side; a body wider than the view clamps to 0.
                int newPadding = (int) ((getWidth() - bodyWidth) / 2);
                if (newPadding < 0) {
                    newPadding = 0;
                }
                if (paddingLeft != newPadding) {
                    paddingLeft = newPadding;
                    setPadding(paddingLeft, 0, paddingLeft, 0);
                }
            }
            Drawable drawableRight = drawables[2];
            if (drawableRight != null) {
                float textWidth = text==null?0:getPaint().measureText(text.toString());
                int drawablePadding = drawableRight.getIntrinsicWidth();
                float bodyWidth = textWidth + drawablePadding + cdPadding;
                // Stores the whole leftover and halves it when applying, so the same 300/132 case
                // also gives 84 per side.
                int newPadding = (int) (getWidth() - bodyWidth);
                if (newPadding < 0) {
                    newPadding = 0;
                }
                if (paddingRight != newPadding) {
                    paddingRight = newPadding;
                    setPadding(paddingRight / 2, 0, paddingRight / 2, 0);
                }
            }
        }
        super.onDraw(canvas);
	}

}
