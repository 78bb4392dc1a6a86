package com.wellebex.ui.medclientuikit;

import android.graphics.PointF;

/**
 * Told when a tap lands on a part of the body picture.
 */
public interface IBodyPartClickListener {

	/**
	 * @param id    the part's id
	 * @param name  the part's name
	 * @param point the top corner of the part (in view coordinates) on the side of the tap
	 */
	void onBodyPartClicked(long id, String name, PointF point);
}
