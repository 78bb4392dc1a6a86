/*
 * Lazily creates one shared ExtraInitManager by reflectively instantiating the class named in
 * subClassName, which must be set before the first getInstance call. If loading or construction
 * fails for any reason, a do-nothing init implementation is cached instead and returned from then
 * on.
 */
package com.wellebex.bridge.manager;

import android.content.Context;

/**
 * 扩展初始化操作
 *
 */
public abstract class ExtraInitManager {

	private static ExtraInitManager manager;

	public static String subClassName;

	public static ExtraInitManager getInstance() {
		if (manager == null) {
			synchronized (ExtraInitManager.class) {
				if (manager == null) {
					try {
						manager = (ExtraInitManager) Class.forName(subClassName).newInstance();
					} catch (Exception e) {
						manager = new ExtraInitManager() {
							@Override
							public void init(Context context) {

							}
						};
					}
				}
			}
		}
		return manager;
	}

	public abstract void init(Context context);
}
