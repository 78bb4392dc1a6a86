/*
 * Looks up navigation actions and permission flags for an app code in an XML raw resource. Both
 * public lookups share one lazily built map. Whichever is called first opens the resource, parses
 * it with the pull parser below and closes the stream, and later calls reuse the map. If loading
 * throws, the error is logged, the map stays null, the call returns its default, and the next call
 * tries again.
 */
package com.wellebex.servicewindow.a1.config;

import android.content.Context;
import android.util.Xml;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.servicewindow.a1.entity.ServiceWindowActionEntity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ServiceWindowActionConfig {

	private static ServiceWindowActionConfig serviceWindowActionConfig;

	/**
	 * Maps resolved app code strings to their entries. Null until a parse finishes without
	 * throwing.
	 */
	private Map<String, ServiceWindowActionEntity> serviceWindowActionCache = null;

	public static ServiceWindowActionConfig getInstance() {
		if (serviceWindowActionConfig == null) {
			synchronized (ServiceWindowActionConfig.class) {
				serviceWindowActionConfig = new ServiceWindowActionConfig();
			}
		}
		return serviceWindowActionConfig;
	}

	/**
	 * 判断跳转导航业绩是否需要进行权限控制
	 */
	public boolean isNaviNeedPower(String appCode) {
		if (Handler_String.isBlank(appCode)) {
			return false;
		}

		if (serviceWindowActionCache == null) {
			try {
				Context context = Ioc.getIoc().getApplication().getApplicationContext();
				InputStream inputStream = context.getResources().openRawResource(R.raw.wellebex_servicewindow_navi_action);
				try {
					serviceWindowActionCache = parserConfigInfos(inputStream, context);
				} finally {
					inputStream.close();
				}
			} catch (Exception e) {
				Ioc.getIoc().getLogger().e(e);
			}
		}

		// Unknown codes and a failed load both give false, so only entries listed with a true
		// needPower enable the check.
		if (serviceWindowActionCache == null || serviceWindowActionCache.get(appCode) == null) {
			return false;
		}

		return serviceWindowActionCache.get(appCode).isNeedPower();
	}

	/**
	 * 根据appCode，isNative
	 * 读取配置文件信息，获取导航action
	 */
	public String getNaviAction(String appCode, boolean isNative) {
		if (Handler_String.isBlank(appCode)) {
			return null;
		}

		if (serviceWindowActionCache == null) {
			try {
				Context context = Ioc.getIoc().getApplication().getApplicationContext();
				InputStream inputStream = context.getResources().openRawResource(R.raw.wellebex_servicewindow_navi_action);
				try {
					serviceWindowActionCache = parserConfigInfos(inputStream, context);
				} finally {
					inputStream.close();
				}
			} catch (Exception e) {
				Ioc.getIoc().getLogger().e(e);
			}
		}

		if (serviceWindowActionCache == null || serviceWindowActionCache.get(appCode) == null) {
			return null;
		}

		// The chosen action can itself be null when its tag is missing from the item.
		return isNative ? serviceWindowActionCache.get(appCode).getNativeAction() : serviceWindowActionCache.get(appCode).getWebAction();

	}

	/**
	 * pull方式解析xml工作流配置
	 */
	private Map<String, ServiceWindowActionEntity> parserConfigInfos(InputStream xml, Context context) throws Exception {

		// Stays null until the START_DOCUMENT event, where the map is created.
		Map<String, ServiceWindowActionEntity> naviActions = null;
		ServiceWindowActionEntity naviAction = null;
		String appCode = null;
		// 获得pull解析器对象
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(xml, "UTF-8");

		int eventType = pullParser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					naviActions = new HashMap<String, ServiceWindowActionEntity>();
					break;
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					if ("naviItem".equals(name)) {
						naviAction = new ServiceWindowActionEntity();
					} else if ("naviCode".equals(name)) {
						try {
							// The tag text is a string resource name, not the code itself: for
							// <naviCode>foo</naviCode> the key becomes the value of R.string.foo.
							// If the name does not resolve, the error is logged and appCode stays
							// null, so the item is dropped.
							appCode = context.getString(context.getResources().getIdentifier(pullParser.nextText(), "string",
									context.getPackageName()));
						} catch (Throwable e) {
							Ioc.getIoc().getLogger().e(e);
						}
					} else if ("nativeAction".equals(name)) {
						naviAction.setNativeAction(pullParser.nextText());
					} else if ("webAction".equals(name)) {
						naviAction.setWebAction(pullParser.nextText());
					} else if ("needPower".equals(name)) {
						try {
							// Any text other than a case-insensitive true parses as false.
							naviAction.setNeedPower(Boolean.parseBoolean(pullParser.nextText()));
						} catch (Exception e) {
							Ioc.getIoc().getLogger().e(e);
						}
					}

					break;
				case XmlPullParser.END_TAG:
					if ("naviItem".equals(pullParser.getName())) {
						if (!Handler_String.isBlank(appCode)) {
							// Items without a resolved code are skipped, and a later item with the
							// same code replaces the earlier one.
							naviActions.put(appCode, naviAction);
						}
						// Resetting here stops a code from carrying over to the next item.
						appCode = null;
					}
					break;
				case XmlPullParser.TEXT:
					break;
			}
			eventType = pullParser.next();
		}

		return naviActions;
	}

}
