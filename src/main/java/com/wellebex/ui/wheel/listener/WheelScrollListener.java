/*
 * Once scrolling stops, restyles an ArrayWheelAdapter's cached item views so the item at the
 * resting position is highlighted; scroll start does nothing.
 */
package com.wellebex.ui.wheel.listener;

import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelScrollListener;
import com.wellebex.ui.wheel.adapters.ArrayWheelAdapter;
import com.wellebex.ui.wheel.listener.base.WheelListener;

public class WheelScrollListener extends WheelListener implements OnWheelScrollListener{


	@Override
	public void onScrollingStarted(AbstractWheel wheel) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		if (wheel.getViewAdapter() != null) {
			if (wheel.getViewAdapter() instanceof ArrayWheelAdapter) {
				ArrayWheelAdapter<CharSequence> mAdapter=(ArrayWheelAdapter<CharSequence>)wheel.getViewAdapter();
				// A null text means the current index lies outside the item array, so restyling is
				// skipped.
				if(mAdapter.getItemText(wheel.getCurrentItem())!=null)
				{
					String currentText = mAdapter.getItemText(wheel.getCurrentItem()).toString();
					resetTextView(currentText,mAdapter);
				}
			}
		}
	}

}
