/*
 * A FrameLayout that takes a drag away from its children when the drag is mostly vertical and at
 * least 10 pixels from the down point, and only when a registered callback agrees for that
 * direction. Once it has taken the drag, onTouchEvent sends each vertical step, measured from the
 * previous event, to the same callback. If both callbacks are set, touchEvent always wins, and
 * only touchEvent gets the down and up notices. lastY is shared by both methods: interception sets
 * it on down, and onTouchEvent moves it forward on every event it handles.
 */
package com.wellebex.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class CustomTouchFrameLayout extends FrameLayout {
    /**
     * Y of the last event seen. It is not updated on moves during interception, so the intercept
     * test measures from the down point.
     */
    private float lastY;
    private float lastX;

    private OnInterceptTouchEventListener touchListener;
    private OnInterceptTouchEvent touchEvent;

    //手指移动方向
    static public enum MoveState{
        Down,
        Up
    };

    static public interface OnInterceptTouchEventListener{
        //子控件拦截处理事件 返回true表示自己处理该事件
        public boolean onIntercept(MoveState state);
    
        //当有拦截处理事件的时候，滚动消息分发
        public boolean onMove(MoveState state, float offset);

    }

    static public interface OnInterceptTouchEvent{
        //子控件拦截处理事件 返回true表示自己处理该事件
        public boolean onIntercept(MoveState state);

        //当有拦截处理事件的时候，按下
        public void onDown();

        //当有拦截处理事件的时候，滚动消息分发
        public boolean onMove(MoveState state, float offset);

        //当有拦截处理事件的时候，弹起事件
        public void onUp();
    }

    public CustomTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float curY = ev.getY();
                float curX = ev.getX();
                //判断是否是首先是纵向移动
                if(!(Math.abs(curX - lastX) > Math.abs(curY - lastY)) &&
                        (int) Math.sqrt((curX - lastX) * (curX - lastX) + (curY - lastY) * (curY - lastY)) >= 10) {
                    // The move qualifies when vertical distance is at least horizontal distance
                    // and the truncated distance is at least 10. For example, dx=6, dy=8 gives
                    // exactly 10 and passes. dx=8, dy=6 fails because the move is more horizontal.
                    // A distance of 9.9 truncates to 9 and fails.
                    if (touchEvent != null) {
                        return touchEvent.onIntercept(((curY - lastY) > 0) ? MoveState.Down : MoveState.Up);
                    } else if (touchListener != null) {
                        return touchListener.onIntercept(((curY - lastY) > 0) ? MoveState.Down : MoveState.Up);
                    }
                    // When a move qualifies but neither callback is set, control breaks out to
                    // super.
                    break;
                }
                // A horizontal or too-short move returns false here without calling super.
                return result;
            default:
                break;
        }
        result = super.onInterceptTouchEvent(ev);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // There is no break here, so down falls through into the move case and reports its
                // offset against lastY.
                if (touchEvent != null)
                    touchEvent.onDown();
            case MotionEvent.ACTION_MOVE:
                float curY = event.getY();
                float offset = curY - lastY;
                lastY = curY;
                // An offset of exactly zero is reported as Up.
                if (touchEvent != null) {
                    result = touchEvent.onMove(offset > 0 ? MoveState.Down : MoveState.Up, offset);
                    break;
                } else if (touchListener != null) {
                    MoveState state = offset > 0 ? MoveState.Down : MoveState.Up;
                    result = touchListener.onMove(state, offset);
                    break;
                }
            // Reached on up or cancel, or from move when no listener exists; in all cases onUp is
            // called, then control falls through to super.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchEvent != null)
                    touchEvent.onUp();
            default:
                // Reached by up, cancel and other actions, and by down or move when neither
                // callback is set. A down or move handled by a callback breaks out earlier and
                // never calls super.
                result = super.onTouchEvent(event);
        }
        return result;
    }

    public void setTouchListener(OnInterceptTouchEventListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * When set, this callback takes priority over touchListener in both interception and move
     * handling.
     */
    public void setTouchEvent(OnInterceptTouchEvent touchEvent) {
        this.touchEvent = touchEvent;
    }
}
