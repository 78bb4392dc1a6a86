/*
 * Counts down whole seconds by posting itself to this view every 1000 ms, reporting each remaining
 * value to the listener before decrementing. beginRun runs the first tick at once, and stopRun
 * clears the flag and drops the pending post.
 */
package com.wellebex.ui.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTimerTextView extends TextView implements Runnable {
	private boolean run = false;
	private long mSecond;
	private TimerCountDownListener mListener;

	public CustomTimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置循环次数（秒）
	 * 
	 * @param Second
	 */
	public void setTimes(long Second) {
		mSecond = Second;
	}

	/**
	 * 设置循环监听
	 * 
	 * @param TimerCountDownListener
	 */
	public void setListener(TimerCountDownListener TimerCountDownListener) {
		mListener = TimerCountDownListener;
	}

	public boolean isRun() {
		return run;
	}

	/**
	 * 启动循环
	 */
	public void beginRun() {
		run = true;
		run();
	}

	/**
	 * 停止循环
	 */
	public void stopRun() {
		run = false;
		removeCallbacks(this);
	}

	@Override
	public void run() {
		if (run) {
			// Zero is reported too: setTimes(2) gives 2, 1, 0, then the next tick sees -1 and
			// stops. mSecond stays -1, so call setTimes before beginRun again.
			if (mSecond >= 0) {
				if (mListener != null)
					mListener.onCountDowm(mSecond);
				--mSecond;
				postDelayed(this, 1000);
			} else {
				run = false;
				removeCallbacks(this);
			}
		} else {
			// stopRun clears the flag and removes the pending post; any tick still arriving ends here.
			removeCallbacks(this);
		}
	}

	public interface TimerCountDownListener {
		public void onCountDowm(long Second);
	}

}
