/*
 * Handles a tap on a wheel item by playing the click sound, then making that item the wheel's
 * current item.
 */
package com.wellebex.ui.wheel.listener;

import android.view.SoundEffectConstants;

import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelClickedListener;

public class WheelClickedListener implements OnWheelClickedListener {
	@Override
	public void onItemClicked(AbstractWheel wheel, int itemIndex) {
		wheel.playSoundEffect(SoundEffectConstants.CLICK);
		wheel.setCurrentItem(itemIndex, true);
	}
}
