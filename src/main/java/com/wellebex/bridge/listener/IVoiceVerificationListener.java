/*
 * Callback through which the voice verification screen hands over the typed code.
 */
package com.wellebex.bridge.listener;

import android.view.View;

/**
 * 语音验证回调
 */
public interface IVoiceVerificationListener {

	void onClickNextButton(View v, String code);
}
