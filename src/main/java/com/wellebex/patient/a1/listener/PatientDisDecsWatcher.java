/*
 * Adapts TextWatcher so subclasses implement just one callback, which runs after each edit with
 * the resulting text. The two other TextWatcher methods do nothing.
 */
package com.wellebex.patient.a1.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 病情描述输入监听：只关心输入完成后的内容
 */
public abstract class PatientDisDecsWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Hands over the live Editable; a change made to it in afterChanged fires this watcher
		// again.
		afterChanged(s);
	}

	/**
	 * 输入内容改变后回调
	 *
	 * @param editable 当前输入内容
	 */
	public abstract void afterChanged(Editable editable);
}
