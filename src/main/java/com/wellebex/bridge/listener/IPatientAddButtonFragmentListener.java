/*
 * Callback that lets a host set a patient count and a click listener.
 */
package com.wellebex.bridge.listener;

import android.view.View;

public interface IPatientAddButtonFragmentListener {

	void setPatientCount(int count);

	void setClickListener(View.OnClickListener listener);
}
