package com.wellebex.bridge.analytics;

import com.wellebex.analytics.HsAnalyticsManager;
import com.wellebex.analytics.warp.HsAnalyticsLogWrap;

/**
 * 自定义打点管理器
 * 
 */
public class CustomHsAnalyticsManager {

	private static final String TAG = "Buried";

	/**
	 * 常规打点
	 * @param bpCode
	 *            标识符，业务词汇
	 *            示例：XXXX-CLICK
	 */
	public static void collectLog(String bpCode) {
		// Delegates with a null resId, so no resId field is sent.
		CustomHsAnalyticsManager.collectLog(bpCode, null);
	}

	/**
	 * 常规打点
	 * @param bpCode
	 *            标识符，业务词汇
	 *            示例：XXXX-CLICK
	 * @param resId  资源id，业务含义视具体情况而定
	 *            示例：用户id
	 */
	public static void collectLog(String bpCode, Object resId) {
		// getInstance must come first: it resets the shared wrap before bpCode and resId are set.
		CustomHsAnalyticsLogWrap tmpLogWrap = CustomHsAnalyticsLogWrap.getInstance().setBpCode(bpCode).setResId(resId);
		CustomHsAnalyticsManager.collectLog(tmpLogWrap);
	}

	/**
	 * 常规打点
	 * 
	 * @param logWrap 打点数据
	 */
	public static void collectLog(HsAnalyticsLogWrap logWrap) {
		// Every log goes under the fixed "Buried" tag.
		HsAnalyticsManager.getInstance().collectLog(TAG, logWrap);
	}
}
