/*
 * When a wheel's current item changes and its adapter is an ArrayWheelAdapter, restyles the cached
 * item views so the one showing the current text looks selected.
 */
package com.wellebex.ui.wheel.listener;

import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.adapters.ArrayWheelAdapter;
import com.wellebex.ui.wheel.listener.base.WheelListener;

public class WheelChangedListener extends WheelListener implements OnWheelChangedListener {
	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		if (wheel.getViewAdapter() != null) {
			if (wheel.getViewAdapter() instanceof ArrayWheelAdapter) {
				// The unchecked cast is harmless here because only getItemText is used, which
				// returns CharSequence whatever the element type.
				@SuppressWarnings("unchecked")
				ArrayWheelAdapter<CharSequence> mAdapter = (ArrayWheelAdapter<CharSequence>) wheel.getViewAdapter();
				if (mAdapter.getItemText(wheel.getCurrentItem()) != null) {
					String currentText = mAdapter.getItemText(wheel.getCurrentItem()).toString();

					resetTextView(currentText, mAdapter);
				}
			}
		}
	}



}
