/*
 * Adapts TextWatcher so subclasses get a call with no arguments on each text change. Only
 * onTextChanged forwards; the two other methods do nothing.
 */
package com.wellebex.patient.a1.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索内容输入监听：内容每次改变时回调
 */
public abstract class PatientTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fires during the change and passes no text along; implementations must read the field
		// themselves.
		onTextChanging();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * 输入内容改变时回调
	 */
	public abstract void onTextChanging();
}
