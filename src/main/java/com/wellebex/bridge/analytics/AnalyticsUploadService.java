/*
 * Uploads collected analytics log records in a background IntentService: runAnalyticsUploadService
 * starts the service, and onHandleIntent installs a CustomLogReportUploader aimed at the resolved
 * log server before asking HsAnalyticsManager to report its stored logs. The server address is
 * cached in the static logServer, so it is resolved once per process unless setLogServer replaces
 * it.
 */
package com.wellebex.bridge.analytics;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.analytics.HsAnalyticsManager;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.util.XmlUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

/**
 * 上传打点记录的服务
 * 
 */
public class AnalyticsUploadService extends IntentService {

	private static String logServer = null;

	public AnalyticsUploadService() {
		super(AnalyticsUploadService.class.getSimpleName());
	}

	public static void runAnalyticsUploadService(Context context) {
		try {
			Intent intent = new Intent(context,
					AnalyticsUploadService.class);
			intent.setPackage(context.getPackageName());
			context.startService(intent);
		} catch (Throwable e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = this.getApplicationContext();
		HsAnalyticsManager.getInstance().setLogReportUploader(
				new CustomLogReportUploader(getConfigLogServer(context), context));
		HsAnalyticsManager.getInstance().reportLog();
	}


	/**
	 * Resolution order is the cached value, then the saved "wellebexServerLog" preference on a
	 * debug server, then the "logServer" entry of the bundled server XML; parse errors are
	 * swallowed, so the result can still be null or empty.
	 */
	public static String getConfigLogServer(Context context) {

		if (!TextUtils.isEmpty(logServer)) {
			return logServer;
		}

		if (WellebexServerManager.isDebugServer(context)) {
			logServer = SharedPreferencesUtil
					.getXmlStringData("wellebexServerLog");
		}

		if (TextUtils.isEmpty(logServer)) {
			try {
				logServer = XmlUtil.parserServerConfig(context, R.xml.wellebex_hos_servers, "logServer");
			} catch (Exception e) {
			}

		}

		return logServer;
	}
	
	public static void setLogServer(String logServer) {
		AnalyticsUploadService.logServer = logServer;
	}
}
