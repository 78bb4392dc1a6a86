// Stand-in for the Alipay SDK's com.alipay.sdk.app.AuthTask (the SDK is not served by any registry).
// Without the Alipay app an auth is always cancelled ("6001"), unless a test set the next answer
// through PayTask.setNextResult.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {
	private final Activity activity;

	public AuthTask(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Authorises with the signed auth info; answers the SDK's result map (resultStatus, result, memo).
	 */
	public Map<String, String> authV2(String authInfo, boolean showLoading) {
		return PayTask.answer(authInfo);
	}
}
