/*
 * Draws the strings of dataList as a vertical wheel centered on selectedIndex and shifted by
 * moveOffset while the finger drags. onTouchEvent adds each move's delta to moveOffset and shifts
 * the selection by one item whenever the offset passes half the item spacing, carrying the
 * remainder. onDraw lays every item out from those two values. On release the offset is cleared
 * and the listener gets the selected text. setData and setSelected reset the offset and redraw.
 */
package com.wellebex.queue.a1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滑动选择的文字滚轮：选中项居中放大显示，上下各显示相邻项；
 * 手指抬起时停在最近的一项并回调选中结果
 */
public class PickerView extends View {

	/**
	 * 选中项与相邻项的文字大小（sp）
	 */
	private static final float SELECTED_TEXT_SIZE = 22f;
	private static final float NORMAL_TEXT_SIZE = 15f;

	private List<String> dataList = new ArrayList<String>();
	/**
	 * Index of the centered item, kept within 0 to size-1 by the touch loops and by setSelected,
	 * and reset to 0 by setData.
	 */
	private int selectedIndex;
	/**
	 * 手指滑动的偏移（像素），向下为正
	 */
	private float moveOffset;
	/**
	 * Y of the previous touch event, not only of the down event; each MOVE replaces it, so
	 * moveOffset grows by per-event deltas.
	 */
	private float lastDownY;
	private Paint paint;
	private onSelectListener selectListener;

	public PickerView(Context context) {
		super(context);
		init();
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> data) {
		// The given list is kept, not copied, so later changes to it show at the next draw; null
		// becomes an empty list, which turns off drawing and touch handling.
		dataList = data == null ? new ArrayList<String>() : data;
		selectedIndex = 0;
		moveOffset = 0;
		invalidate();
	}

	/**
	 * 选中第 index 项（不回调）
	 */
	public void setSelected(int index) {
		if (index >= 0 && index < dataList.size()) {
			selectedIndex = index;
			moveOffset = 0;
			invalidate();
		}
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.selectListener = listener;
	}

	private float sp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
	}

	/**
	 * 相邻两项的间距
	 */
	private float itemSpacing() {
		// Spacing follows the selected size in scaled pixels; at a scaled density of 2, for
		// example, 22sp is 44px and items sit 79.2px apart.
		return sp(SELECTED_TEXT_SIZE) * 1.8f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dataList.isEmpty()) {
			return;
		}
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		float spacing = itemSpacing();
		for (int i = 0; i < dataList.size(); i++) {
			float y = centerY + (i - selectedIndex) * spacing + moveOffset;
			// Items more than one spacing beyond the top or bottom edge are not drawn.
			if (y < -spacing || y > getHeight() + spacing) {
				continue;
			}
			// 离中心越近越大越深
			float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (getHeight() / 2f + spacing));
			// scale is 1 at the center and falls linearly to 0 at half the height plus one spacing
			// away; the text size goes from the normal to the selected size and alpha from 80 to
			// 255 with it.
			paint.setTextSize(sp(NORMAL_TEXT_SIZE) + (sp(SELECTED_TEXT_SIZE) - sp(NORMAL_TEXT_SIZE)) * scale);
			paint.setColor(Color.argb((int) (80 + 175 * scale), 0x33, 0x33, 0x33));
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Subtracting half of ascent plus descent centers the glyphs vertically on y instead
			// of putting the baseline there.
			canvas.drawText(dataList.get(i), centerX, y - (fm.ascent + fm.descent) / 2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dataList.isEmpty()) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastDownY = event.getY();
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				moveOffset += event.getY() - lastDownY;
				lastDownY = event.getY();
				// With a spacing of 79.2, a 50px drag down gives an offset of 50, which is above
				// 39.6, so selectedIndex drops by one and the offset becomes -29.2; at the first
				// or last item nothing is carried, and the offset may grow past half a spacing.
				float spacing = itemSpacing();
				// 偏移超过半项时切换选中项
				while (moveOffset > spacing / 2 && selectedIndex > 0) {
					selectedIndex--;
					moveOffset -= spacing;
				}
				while (moveOffset < -spacing / 2 && selectedIndex < dataList.size() - 1) {
					selectedIndex++;
					moveOffset += spacing;
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The wheel snaps straight back to the current item; the listener fires on every
				// up or cancel, even when there was no drag.
				moveOffset = 0;
				invalidate();
				if (selectListener != null) {
					selectListener.onSelect(dataList.get(selectedIndex));
				}
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * 选中回调
	 */
	public interface onSelectListener {
		void onSelect(String text);
	}
}
