package com.wellebex.net.manager;

import android.content.Context;

import com.wellebex.net.R;
import com.wellebex.net.factory.base.DataSecurityFactory;
import com.wellebex.net.listener.IHttpResponseListener;
import com.wellebex.net.param.RequestEntity;
import com.wellebex.net.param.ResponseEntity;

/**
 * 会话管理器，所有逻辑保证完整性。
 * 划分原则：需统一处理的由SessionManager处理
 * 例如：session过期处理，维护用户等
 */
public abstract class SessionManager {
	/**
	 * Holds whichever SessionManager was resolved first; the Context of later calls is ignored
	 * once this is set.
	 */
	private static SessionManager sessionManager;

	public final static int ERROR_CODE_NONE = 0;

	public static SessionManager getInstance(Context context) {
		if (sessionManager == null) {
			synchronized (SessionManager.class) {
				if (sessionManager == null) {
					try {
						// Class name comes from the wellebex_app_session_manager string resource
						// and must name a subclass with a public no-arg constructor.
						sessionManager = (SessionManager) Class.forName(
								context.getString(R.string.wellebex_app_session_manager)).newInstance();
					} catch (Exception e) {
						// Any failure (missing class, wrong type, bad constructor) falls back to a
						// no-op manager that never requests session handling.
						sessionManager = new SessionManager() {
							
							@Override
							public boolean operation(ResponseEntity res,IHttpResponseListener callBack, RequestEntity req,DataSecurityFactory securityFactory,int responseInfo) {
								// false hands the response back to the default logic, as the
								// contract below describes.
								return false;
							}
							
							@Override
							public int needOperation(ResponseEntity entity) {
								// ERROR_CODE_NONE (0) means no session handling is needed, so the
								// fallback always reports nothing to do.
								return SessionManager.ERROR_CODE_NONE;
							}
						};
					}
				}
			}
		}

		return sessionManager;
	}

	/**
	 * 判断是否需要进行会话管理
	 * @param entity 返回实体
	 * @return 会话 errorCode，为0表示不需要会话管理
	 */
	public abstract int needOperation(ResponseEntity entity);

	/**
	 * 进行会话管理
	 * @param res 返回实体
	 * @param callBack 原始回调
	 * @param req 请求
	 * @param sessionOperaType 需要操作的数据
	 * @return false交给默认逻辑处理, true在回调里处理，
	 */
	public abstract boolean operation(ResponseEntity res,IHttpResponseListener callBack, RequestEntity req, DataSecurityFactory securityFactory,int sessionOperaType);

}
