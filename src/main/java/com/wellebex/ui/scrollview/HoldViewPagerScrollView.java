/*
 * Records where each gesture starts. On each move it declines to intercept when the drag is past
 * the touch slop and more horizontal than vertical, so the child keeps those events; otherwise
 * ScrollView decides as usual.
 */
package com.wellebex.ui.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView that leaves mainly horizontal drags to its children (such as a ViewPager in it) and
 * takes only vertical ones.
 */
public class HoldViewPagerScrollView extends ScrollView {

	private final int touchSlop;
	private float downX;
	private float downY;

	public HoldViewPagerScrollView(Context context) {
		this(context, null);
	}

	public HoldViewPagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			// With a slop of 16, dx 30 and dy 10 stays with the child, while dx 10 and dy 30 goes
			// on to ScrollView's own test.
			if (dx > touchSlop && dx > dy) {
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
