/*
 * Lets a vertical list inside a ViewPager page scroll without the pager or the refresh container
 * taking the gesture. Each touch callback passes the event to one handler. On press it disables
 * the registered refresh view and its children and asks the list and its parents not to intercept.
 * On release or cancel, or once the finger has moved more than offsetY vertically, it re-enables
 * them. Nothing changes until setScrollingViews has supplied a refresh view whose load-more list
 * is non-null.
 */
package com.wellebex.bridge.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.wellebex.base.view.RefreshAndMoreListView;

/**
 * 描述：   解决Android SDK 中SwipeViewPager事件冲突的封装，正常使用方式如下：<br/>
 *
 * 在页面代码中只需要写<br/>
 * <pre>
 * RefreshAndMoreListView p1 = new RefreshAndMoreListView(this);
 * SwipeViewPager pagerView = (SwipeViewPager)this.findViewById(R.id.pagerView);
 * pagerView.setAdapter(new BasePagerAdapter(new View[]{p1,  new RefreshAndMoreListView(this),  new RefreshAndMoreListView(this)}));
 * pagerView.setScrollingViews(p1);<br/>
 *</pre>
 *如上代码，setScrollingViews(p1)需要传入一个RefreshAndMoreListView，方法中会检查这个RefreshAndMoreListView中是否有LoadMoreView，如果没有则需要检查在RefreshAndMoreListView 中是否有其他的可滑动的View，如果还没有则需要写代码来解决事件冲突<br/>
 *
 */
public class SwipeViewPager extends ViewPager {

	private RefreshAndMoreListView refreshView;
	private AbsListView absListView;
	/**
	 * Vertical travel in pixels after which the refresh view and its parents may take the gesture
	 * again; with a press at y 500, a move to 850 (350) exceeds it.
	 */
	int offsetY = 300;
	
	public SwipeViewPager(Context context) {
		super(context);
	}

	public SwipeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置页面上需要检查的ListView类型的控件（目前只适合有下拉刷新，上拉加载更多系统组建的需求）
	 * @param refreshView
	 */
	public void setScrollingViews(RefreshAndMoreListView refreshView){
		if(refreshView!=null){	
			// A null load-more list leaves setParentScrollAble doing nothing.
			this.absListView = refreshView.getLoadMoreView();
			this.refreshView = refreshView;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The same event may pass through dispatch, intercept and touch handling; each pass sets
		// the same state, so the repeats agree.
		setScrollAbleByMotion(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		setScrollAbleByMotion(event);
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Set on press and read on every move, so a move is measured from the press of the same
	 * gesture.
	 */
	private float startY;
	
	/**
	 * 设置控件是否能滚动
	 * @param event
	 */
	private void setScrollAbleByMotion(MotionEvent event){
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN :
			// 记录手指按下时的纵坐标
			startY = event.getY();
			// 动作的开始，设置ViewPager不能滚动
			setParentScrollAble(false);
			break;
		case MotionEvent.ACTION_MOVE :
			float endY = event.getY();
			// 垂直滚动的位移大于offsetY时恢复父控件的滚动，否则禁止
			float distanceY = Math.abs(endY - startY);
			if (distanceY > offsetY) {
				setParentScrollAble(true);
			} else {
				setParentScrollAble(false);
			}
			break;
		case MotionEvent.ACTION_UP :
		case MotionEvent.ACTION_CANCEL :
			// 动作结束，设置ViewPager能滚动
			setParentScrollAble(true);
			break;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		setScrollAbleByMotion(event);
		return super.onTouchEvent(event);
	}
	
	private void setParentScrollAble(boolean flag){
		if(refreshView!=null&&absListView!=null){
			refreshView.setEnabled(flag);
			int count = refreshView.getChildCount();
			for(int i=0;i<count;i++){
				refreshView.getChildAt(i).setEnabled(flag);
			}
			// With flag false, the list and the views above it are asked not to intercept touch
			// events.
			absListView.requestDisallowInterceptTouchEvent(!flag);
		}
	}
	
}
