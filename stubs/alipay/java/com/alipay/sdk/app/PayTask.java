// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the SDK is not served by any registry).
// There is no Alipay app here, so every payment answers "6001" (the user cancelled, unpaid),
// unless a test has set the next answer itself through setNextResult.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	/** The answer a test asked for, used by the next payV2/authV2 call only. */
	private static Map<String, String> nextResult;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Pays the signed order; answers the SDK's result map (resultStatus, result, memo).
	 */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		return answer(orderInfo);
	}

	/** For tests only: the next payment or auth answers the given map (e.g. resultStatus 9000). */
	public static synchronized void setNextResult(Map<String, String> result) {
		nextResult = result;
	}

	static synchronized Map<String, String> answer(String info) {
		Map<String, String> result = nextResult;
		nextResult = null;
		if (result != null) {
			return new HashMap<>(result);
		}
		result = new HashMap<>();
		if (info == null || info.length() == 0) {
			result.put("resultStatus", "4000");
			result.put("memo", "order info empty");
		} else {
			result.put("resultStatus", "6001");
			result.put("memo", "user cancelled");
		}
		result.put("result", "");
		return result;
	}
}
