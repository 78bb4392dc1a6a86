/*
 * A looping banner pager that, while touched, keeps the enclosing pull-to-refresh list from taking
 * the gesture. Every touch callback first runs setScrollAbleByMotion. On down the parent is
 * disabled, on move it is re-enabled only after vertical travel beyond offsetY, and on up or
 * cancel it is re-enabled and the shared loop state is told to resume auto-play. Blocking the
 * parent needs setRefreshAndMoreListView to have been called.
 */
package com.wellebex.main.a1.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.ui.loopviewpager.InfiniteLoopViewPager;
import com.wellebex.ui.loopviewpager.LoopPagerObject;
import com.wellebex.ui.loopviewpager.MyPagerAdapter;

public class BannerViewPager extends InfiniteLoopViewPager {

    private RefreshAndMoreListView refreshView;
    private AbsListView absListView;
    private Handler handler;

    /**
     * Vertical travel, in pixels, past which the parent list gets the gesture back; e.g. starting
     * at y=100, moving to y=401 re-enables the parent but moving to 400 does not.
     */
    int offsetY = 300;
    private float startY;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshAndMoreListView(RefreshAndMoreListView refreshView) {
        if (null != refreshView) {
            absListView = refreshView.getLoadMoreView();
            this.refreshView = refreshView;
        }
    }

    @Override
    public void setInfinateAdapter(Handler handler, @SuppressWarnings("rawtypes") MyPagerAdapter adapter) {
        super.setInfinateAdapter(handler, adapter);
        this.handler = handler;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The same event may pass through dispatch, intercept and touch handling. Each pass only
        // sets state, so repeats give the same result.
        setScrollAbleByMotion(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        setScrollAbleByMotion(ev);
        return super.onInterceptTouchEvent(ev);
    }

    private void setScrollAbleByMotion(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.startY = ev.getY();
                setParentScrollAble(false);
                break;
            case MotionEvent.ACTION_MOVE:
                setParentScrollAble(Math.abs(ev.getY() - this.startY) > offsetY);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setParentScrollAble(true);
                // Releasing the finger lets the shared loop state run auto-scroll again and clears
                // its pressed flag.
                LoopPagerObject.getIntance().setRun(true);
                LoopPagerObject.getIntance().setDown(false);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        setScrollAbleByMotion(ev);
        return super.onTouchEvent(ev);
    }

    private void setParentScrollAble(boolean flag) {
        // Both are set together by setRefreshAndMoreListView; without them the pager still works
        // but never blocks the parent.
        if (null != refreshView && null != absListView) {
            refreshView.setEnabled(flag);

            final int count = refreshView.getChildCount();
            for (int i = 0; i < count; i++) {
                refreshView.getChildAt(i).setEnabled(flag);
            }

            // The list may not intercept while the parent is disabled, hence the inverse of flag.
            absListView.requestDisallowInterceptTouchEvent(!flag);
        }
    }
}
