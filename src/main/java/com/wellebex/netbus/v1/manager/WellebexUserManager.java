/*
 * Keeps the signed-in user's identity and tokens in one process-wide instance, mirrored in a
 * private SharedPreferences file so that initUserInfo can restore them after a restart. Calls that
 * need a device code or a fresh access token go through uploadEquipmentInfo and refreshToken. Each
 * of these queues its callers while one shared server request runs, then replays or fails every
 * queued call together. The device code and time lag returned by the server are cached in a second
 * preferences file and copied to two properties files on external storage as fallbacks. Login and
 * logout changes are broadcast to registered IUserStatusListener objects.
 */
package com.wellebex.netbus.v1.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.wellebex.abs.manager.UserManager;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.entity.RequestParam;
import com.wellebex.net.factory.base.DataSecurityFactory;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpResponseListener;
import com.wellebex.net.param.RequestEntity;
import com.wellebex.net.param.RequestParams;
import com.wellebex.net.param.ResponseEntity;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.net.util.ContextUtil;
import com.wellebex.net.util.RequestParamUtil;
import com.wellebex.netbus.R;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.request.UserSettingRequestManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;
import com.wellebex.netbus.v1.response.user.UserEquipmentRes;
import com.wellebex.netbus.v1.response.user.UserPushSetRes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class WellebexUserManager extends UserManager {
	
	/**
	 * The two events postEvent can broadcast; each one maps to a single listener method.
	 */
	private enum UserEvent {
		USER_LOGIN,
		USER_LOGOUT,
	}
	
	/**
	 * Values for loginType; isUserRealLogined needs REAL_USER_LOGINED and isLogined together.
	 */
	private static final int NO_USER_LOGINED = 0;
	private static final int REAL_USER_LOGINED = 1;

	/**
	 * Set when the class loads by calling getInstance, so the first touch of any static member
	 * builds the instance and restores the saved login. Every static method below reads and writes
	 * state through this one object.
	 */
	private static WellebexUserManager userManager = getInstance();
	/**
	 * Created lazily by register and null until then, which postEvent treats the same as having no
	 * listeners.
	 */
	private List<IUserStatusListener> userStatusListener;
	/**
	 * Requests held back until the device info upload finishes; a synchronized list created on the
	 * first uploadEquipmentInfo call.
	 */
	private List<RequestParam> equipmentRequestParam;
	/**
	 * Requests held back until the token refresh finishes; created on the first refreshToken call.
	 */
	private List<RequestParam> tokenRequestParam;
	
	private String usId;
	private String token;
	private String refreshToken;
	private String phoneNo;
	private String nickName;
	private String headPhoto;
	/**
	 * Reset to true by clearUserInfoInMem, and set from the server's pushSet value in
	 * updatePushSetting.
	 */
	private boolean usePush = true;	//默认为true(用户登录前接收消息)
	
	/**
	 * Read only by isUserRealLogined, together with isLogined.
	 */
	private int loginType; //0:没有用户登录，1： 真实用户登录
	private boolean isLogined;
	
	/**
	 * Once true, uploadEquipmentInfo sends requests straight away. While the upload request is in
	 * flight, isUploadEquipmenting is true, so later callers only join the queue.
	 */
	private boolean hasUploadEquipmented = false;
	private boolean isUploadEquipmenting = false;
	/**
	 * Same pair as above, for refreshToken: a finished refresh versus one still in flight.
	 */
	private boolean hasRefreshTokened = false;
	private boolean isRefreshTokening = false;

	public static WellebexUserManager getInstance() {
		if(userManager == null) {
			synchronized (WellebexUserManager.class) {
				if(userManager == null) {
					// The field is assigned before initUserInfo runs because that path calls
					// static helpers, such as setUserInfo, that reach the instance through this
					// field. No listener can be registered yet, so a USER_LOGIN posted for a
					// restored login reaches nobody.
					userManager = new WellebexUserManager();
					userManager.initUserInfo();
				}
			}
		}
		return userManager;
	}
	
	public void register(IUserStatusListener listener) {
		// Duplicates are not checked: a listener added twice is notified twice, and each
		// unRegister call removes one occurrence.
		if(userStatusListener == null) { 
			userStatusListener = new CopyOnWriteArrayList<IUserStatusListener>();
		}
		if(listener != null) {
			userStatusListener.add(listener);
		}
	}

	public void unRegister(IUserStatusListener listener) {
		if(listener != null) {
			if(userStatusListener != null && userStatusListener.contains(listener)) {
				userStatusListener.remove(listener);
			}
		}
	}
	
	private void postEvent(UserEvent userEvent) {
		// Iterating the copy-on-write list walks a snapshot, so a listener may unregister itself
		// during its callback.
		if(userStatusListener == null || userStatusListener.size() == 0) { return; }
		
		for (IUserStatusListener item : userStatusListener) {
			if(item != null) {
				switch (userEvent) {
				case USER_LOGIN:
					// Each listener's exception is swallowed so that one failing listener does not
					// stop the rest from being notified.
					try { item.onUserLogin(); }catch(Exception e) {}
					break;
				case USER_LOGOUT:
					try { item.onUserLogout(); }catch(Exception e) {}
					break;
				}
			}
		}
	}
	
	/**
	 * 初始化用户信息，根据配置文件中的信息判断是否已经登录
	 */
	private void initUserInfo() {
		UserInfoEntity userInfo = null;
		try {
			SharedPreferences userConfig = context.getSharedPreferences("wellebexUser", 0);
			// Restoring needs both the token key and the id key; the optional profile fields may
			// be missing and stay null.
			if(userConfig.contains("wellebexUserToken") && userConfig.contains("wellebexUserId")) {
				userInfo = new UserInfoEntity();
				userInfo.setUsId(userConfig.getString("wellebexUserId", null));
				userInfo.setToken(userConfig.getString("wellebexUserToken", null));
				userInfo.setRefreshToken(userConfig.getString("wellebexUserRefreshToken", null));
				userInfo.setPhoneNo(userConfig.getString("wellebexUserPhone", null));
				userInfo.setNickName(userConfig.getString("wellebexUserNickName", null));
				userInfo.setHeadPhoto(userConfig.getString("wellebexUserPhoto", null));
			}
		}catch(Exception e) { }
	
		//只要三个值中有为null则认为用户未登陆
		if(userInfo == null || userInfo.getToken() == null || userInfo.getUsId() == null || userInfo.getRefreshToken() == null) {
			clearUserInfoInXml();
		} else {
			// Goes through the full setUserInfo path, so it rewrites the same values and may send
			// a push-setting request.
			setUserInfo(userInfo);
		}
	}
	
	/**
	 * Passing false makes the next uploadEquipmentInfo call queue its request and upload the
	 * device info again.
	 */
	public static void setEquipmentInfoStatus(boolean status) {
		userManager.hasUploadEquipmented = status;
	}
	
	/**
	 * 上传设备信息，完成后再发送排队中的请求
	 */
	public static synchronized void uploadEquipmentInfo(RequestEntity requestEntity, ResponseEntity responseEntity, IHttpResponseListener callBack, DataSecurityFactory securityFactory) {
		if(userManager.equipmentRequestParam == null) {
			userManager.equipmentRequestParam = Collections.synchronizedList(new ArrayList<RequestParam>());
		}
		
		// Already uploaded: the request is sent at once with the cached code and signature. The
		// JSON body's unicode is overwritten only when that key already exists.
		if(userManager.hasUploadEquipmented) {
			requestEntity.addHeadInfo("unicode", getAppUniCode());
			requestEntity.addHeadInfo("signature", BaseRequestManager.getSignature());
			if(responseEntity.getJsonData() != null && responseEntity.getJsonData() instanceof BaseJSONObject) {
				if(responseEntity.getJsonData().has("unicode")) {
					((BaseJSONObject)responseEntity.getJsonData()).put("unicode", getAppUniCode());
				}
			}
			CloudUtil.ajax(responseEntity.getUrl(), responseEntity.getJsonData(), requestEntity, responseEntity.getContext(), callBack, securityFactory);
					
		} else {
			// The caller is queued before the in-flight check, so N callers arriving before the
			// response cause one upload request and N replays.
			userManager.equipmentRequestParam.add(new RequestParam(requestEntity, responseEntity, callBack, securityFactory));
			if(!userManager.isUploadEquipmenting) {
				userManager.isUploadEquipmenting = true;
				
				String devModel = null;							//手机型号
				String imei = null;									//手机标识串
				String mac = null;									//无线连接的MAC地址
				String ipAddress = null;							//IPV4地址
				
				try {
					/** 获取手机型号 **/
					devModel = Build.MODEL;
					/** 获取手机标识串 **/
					TelephonyManager mTm = (TelephonyManager)responseEntity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
					if(mTm != null) {
						imei = mTm.getDeviceId();
					}
					/** 获取网络信息 **/
					WifiManager mWm = (WifiManager)responseEntity.getContext().getSystemService(Context.WIFI_SERVICE);
					if(mWm != null) {
						if(mWm.getConnectionInfo() != null) {
							mac = mWm.getConnectionInfo().getMacAddress();
							
							int ipInt = mWm.getConnectionInfo().getIpAddress();
							ipAddress = new StringBuffer().append((ipInt & 0xff))
									.append(".")
									.append(((ipInt>>8) & 0xff))
									.append(".")
									.append(((ipInt>>16) & 0xff))
									.append(".")
									.append((ipInt>>24) & 0xff)
									.toString();
						}
					}
				}catch(Exception e) {}
				
				/** 获取APPUNCODE **/
				UserRequestManager.getEquipmentInfoRes(responseEntity.getContext(), devModel, imei, mac, ipAddress, new IHttpRequestListener<UserEquipmentRes>() {
					@Override
					public void onSuccess(UserEquipmentRes data, List<UserEquipmentRes> dataList, String html) {
						// A success with no data is handled the same as a failure.
						if(data == null) {
							doFailEvent();
						} else {
							// The code is saved before the flag is set, so replayed requests read
							// the new value through getAppUniCode.
							saveAppEquipmentConfig(data.getUnicode(), data.getTimelag());

							userManager.hasUploadEquipmented = true;
							doSucEvent();
						}
					}
					@Override
					public void onFail(String kind, String errMsg) {
						doFailEvent();
					}
					
					/**
					 * 调用成功	的回调接口
					 */
					private void doSucEvent() {
						// The in-flight flag is cleared before replaying, so a later call that
						// finds the upload incomplete can start a new request.
						userManager.isUploadEquipmenting = false;
						callBack(new SynchronizeInterfaceCallBack() {
							@Override
							public void callBack(RequestEntity requestEntity, ResponseEntity responseEntity, IHttpResponseListener callBack, DataSecurityFactory securityFactory) {
								requestEntity.addHeadInfo("signature", BaseRequestManager.getSignature());
								requestEntity.addHeadInfo("unicode", getAppUniCode());
								
								String requestUrl = responseEntity.getUrl();
								if(responseEntity.getJsonData() != null && responseEntity.getJsonData() instanceof BaseJSONObject) {
									if(responseEntity.getJsonData().has("unicode")) {
										((BaseJSONObject)responseEntity.getJsonData()).put("unicode", getAppUniCode());
										if(requestUrl.contains("&")) { //将JSONOBJECT的参数重新拼接到URL上
											RequestParams requestParam = RequestParamUtil.jsonToParams(responseEntity.getJsonData());
											if(requestParam != null) {
												try {
													URL uri = new URL(requestUrl);
													requestUrl = new StringBuffer(uri.getProtocol()).append("://")
															   .append(uri.getAuthority())
															   .append(uri.getPath()).append("?")
															   .append(requestParam.toString()).toString();
												}catch(Exception e) {}
											}
										}
									}
								}
								
								CloudUtil.ajax(requestUrl, responseEntity.getJsonData(), requestEntity, responseEntity.getContext(), callBack, securityFactory);
							}
						});
					}
					
					/**
					 * 调用失败的回调接口
					 */
					private void doFailEvent() {
						userManager.isUploadEquipmenting = false;
						callBack(new SynchronizeInterfaceCallBack() {
							@Override
							public void callBack(RequestEntity requestEntity, ResponseEntity responseEntity, IHttpResponseListener callBack, DataSecurityFactory securityFactory) {
								// On failure, each queued request is handed, with its own
								// listener, to ContextUtil.httpInject instead of being sent.
								ContextUtil.httpInject(responseEntity, callBack);
							}
						});
					}
					
					/**
					 * 请求回调
					 */
					private void callBack(SynchronizeInterfaceCallBack event) {
						// Holding the list's lock while iterating is needed for a
						// synchronizedList. Clearing afterwards means each queued request is
						// handled exactly once.
						if(userManager.equipmentRequestParam == null || userManager.equipmentRequestParam.size() == 0) { return; }
						
						synchronized (userManager.equipmentRequestParam) {
							for (Iterator<RequestParam> iterator = userManager.equipmentRequestParam.iterator(); iterator.hasNext();) {
								RequestParam requestParam = iterator.next();
								if(requestParam != null) {
									RequestEntity requestEntity = requestParam.getRequestEntity();
									ResponseEntity responseEntity = requestParam.getResponseEntity();
									IHttpResponseListener callBack = requestParam.getCallBack();
									DataSecurityFactory securityFactory = requestParam.getSecurityFactory();
									
									if(event != null) {
										event.callBack(requestEntity, responseEntity, callBack, securityFactory);
									}
								}
								
							}
							userManager.equipmentRequestParam.clear();
						}
					}

				});
			}
		}
	}
	
	/**
	 * Passing false makes the next refreshToken call queue its request and fetch a new token.
	 */
	public static void setRefreshTokenStatus(boolean status) {
		userManager.hasRefreshTokened = status;
	}
	
	/**
	 * 刷新Token
	 */
	public static synchronized void refreshToken(RequestEntity requestEntity, ResponseEntity responseEntity, IHttpResponseListener callBack, DataSecurityFactory securityFactory) {
		
		if(userManager.tokenRequestParam == null) {
			userManager.tokenRequestParam = Collections.synchronizedList(new ArrayList<RequestParam>());
		}
		
		if(userManager.hasRefreshTokened) {
			// Refresh already done: the request goes out at once with the current in-memory access
			// token.
			requestEntity.addHeadInfo("access_token", userManager.token);
			CloudUtil.ajax(responseEntity.getUrl(), responseEntity.getJsonData(), requestEntity, responseEntity.getContext(), callBack, securityFactory);
		} else {
			userManager.tokenRequestParam.add(new RequestParam(requestEntity, responseEntity, callBack, securityFactory));
			if(!userManager.isRefreshTokening) {
				userManager.isRefreshTokening = true;
				
				// Uses the refresh token held in memory; the static context is used here, not the
				// caller's.
				UserRequestManager.getRefreshAccessTokenRes(context, userManager.refreshToken, new IHttpRequestListener<UserAccessTokenRes>() {
					@Override
					public void onSuccess(UserAccessTokenRes data, List<UserAccessTokenRes> dataList, String html) {
						if(data == null) {
							doFailEvent();
						} else {
							// Memory is updated before the preferences, and the queue is replayed
							// only after hasRefreshTokened is set.
							userManager.token = data.getAccess_token();
							userManager.refreshToken = data.getRefresh_token();
							
							try {
								SharedPreferences userConfig = context.getSharedPreferences("wellebexUser", 0);
								SharedPreferences.Editor userEditor = userConfig.edit(); 
								userEditor.putString("wellebexUserToken", data.getAccess_token());
								userEditor.putString("wellebexUserRefreshToken", data.getRefresh_token());
								userEditor.commit();
							}catch(Exception e) { }
							
							userManager.hasRefreshTokened = true;
							doSucEvent();
						}
					}
					@Override
					public void onFail(String kind, String errMsg) {
						doFailEvent();
					}
					
					private void doSucEvent() {
						userManager.isRefreshTokening = false;
						callBack(new SynchronizeInterfaceCallBack() {
							@Override
							public void callBack(RequestEntity requestEntity, ResponseEntity responseEntity, IHttpResponseListener callBack, DataSecurityFactory securityFactory) {
								// Each replayed request gets the newly stored access token as its
								// header.
								requestEntity.addHeadInfo("access_token", userManager.token);
								CloudUtil.ajax(responseEntity.getUrl(), responseEntity.getJsonData(), requestEntity, responseEntity.getContext(), callBack, securityFactory);
							}
						});
					}
					
					private void doFailEvent() {
						userManager.isRefreshTokening = false;
						callBack(new SynchronizeInterfaceCallBack() {
							@Override
							public void callBack(RequestEntity requestEntity, ResponseEntity responseEntity, IHttpResponseListener callBack, DataSecurityFactory securityFactory) {
								ContextUtil.httpInject(responseEntity, callBack);
							}
						});
					}
					
					private void callBack(SynchronizeInterfaceCallBack event) {
						if(userManager.tokenRequestParam == null || userManager.tokenRequestParam.size() == 0) { return; }
						
						synchronized (userManager.tokenRequestParam) {
							for (Iterator<RequestParam> iterator = userManager.tokenRequestParam.iterator(); iterator.hasNext();) {
								RequestParam requestParam = iterator.next();
								if(requestParam != null) {
									RequestEntity requestEntity = requestParam.getRequestEntity();
									ResponseEntity responseEntity = requestParam.getResponseEntity();
									IHttpResponseListener callBack = requestParam.getCallBack();
									DataSecurityFactory securityFactory = requestParam.getSecurityFactory();
									
									if(event != null) {
										event.callBack(requestEntity, responseEntity, callBack, securityFactory);
									}
								}
							}
							userManager.tokenRequestParam.clear();
						}
					}
				});
			}
		}
	}
	
	/**
	 * Changes memory only; the preferences keep the old tokens until the next save or refresh.
	 */
	public static void setUserToken(String token, String refreshToken) {
		userManager.token = token;
		userManager.refreshToken = refreshToken;
	}
	
	/**
	 * 设置用户信息
	 * 此处设置的用户信息有token, usId, refreshToken, headPhoto, nickName, phoneNo<br/>
	 * 如果重复设置将清除之前保存的用户信息
	 * @param userInfo
	 */
	public static void setUserInfo(UserInfoEntity userInfo) {
		// A null argument is ignored. Clearing first also resets usePush and the login flags
		// before the new values are stored.
		if(userInfo != null) {
			clearUserInfoInMem();
			clearUserInfoInXml();
			
			saveUserInfoInMem(userInfo);
			saveUserInfoInXml(userInfo);
			
			boolean shouldUpdatePushSetting = false;
			int pushSettingCaller = 0;
			try {
				// Both values come from app resources. If either lookup throws, the switch stays
				// false and no push-setting request is sent.
				shouldUpdatePushSetting = context.getResources().getBoolean(R.bool.wellebex_app_user_push_update_switch);
				pushSettingCaller = context.getResources().getInteger(R.integer.wellebex_app_user_push_caller);
			}catch(Exception e) {}
			
			if(shouldUpdatePushSetting) {
				// Only callers 1 and 3 lead to a request, and both pass true for isNativeBegin;
				// any other value sends nothing.
				switch (pushSettingCaller) {
				case 1:
					updateHosUserPushSetting(context, true, true, new IHttpRequestListener<UserPushSetRes>() {
						@Override
						public void onSuccess(UserPushSetRes data, List<UserPushSetRes> dataList, String html) {
						}
						@Override
						public void onFail(String kind, String errMsg) {
							// A failed update leaves push turned on.
							userManager.usePush = true; // 失败也是true
						}
					});
					break;
				case 3: 
					updateYunUserPushSetting(context, true, true, new IHttpRequestListener<UserPushSetRes>() {
						@Override
						public void onSuccess(UserPushSetRes data, List<UserPushSetRes> dataList, String html) {
						}
						@Override
						public void onFail(String kind, String errMsg) {
							userManager.usePush = true; // 失败也是true
						}
					});
					break;
				}
			}
			
			// The login flags and event follow right after the push request is started, without
			// waiting for its result.
			userManager.isLogined = true;
			userManager.loginType = REAL_USER_LOGINED;
			userManager.postEvent(UserEvent.USER_LOGIN);
		}
	}

	/**
	 * 恒生云更新用户的推送设置
	 */
	public static void updateHosUserPushSetting(Context context, boolean interceptMsg, IHttpRequestListener<UserPushSetRes> listener) {
		// The public overloads always pass isNativeBegin as false; the private ones are used from
		// setUserInfo with true.
		updateHosUserPushSetting(context, interceptMsg, false, listener);
	}
	private static void updateHosUserPushSetting(Context context, boolean interceptMsg, boolean isNativeBegin, IHttpRequestListener<UserPushSetRes> listener) {
		updatePushSetting(context, 1, interceptMsg, isNativeBegin, listener);
	}
	
	/**
	 * 云测更新用户的推送设置
	 */
	public static void updateYunUserPushSetting(Context context, boolean interceptMsg, IHttpRequestListener<UserPushSetRes> listener) {
		updateYunUserPushSetting(context, interceptMsg, false, listener);
	}
	private static void updateYunUserPushSetting(Context context, boolean interceptMsg, boolean isNativeBegin, IHttpRequestListener<UserPushSetRes> listener) {
		updatePushSetting(context, 3, interceptMsg, isNativeBegin, listener);
	}

	/**
	 * 更新用户的推送设置，pushSet为1时不接收推送
	 * @param type 类型( 1表示恒生 3表示云测 )
	 */
	private static void updatePushSetting(Context context, int type, boolean interceptMsg, boolean isNativeBegin, IHttpRequestListener<UserPushSetRes> listener) {
		// Wraps the caller's listener so usePush is updated before forwarding. A pushSet of 1
		// turns push off; null data, a null pushSet or any other value turns it on.
		IHttpRequestListener<UserPushSetRes> temp = new IHttpRequestListener<UserPushSetRes>() {
			@Override
			public void onSuccess(UserPushSetRes data, List<UserPushSetRes> dataList, String html) {
				if(data != null && data.getPushSet() != null && data.getPushSet().intValue() == 1) {
					userManager.usePush = false;
				} else {
					userManager.usePush = true;
				}
				
				if(listener != null) { listener.onSuccess(data, dataList, html); }
			}

			@Override
			public void onFail(String kind, String errMsg) {
				if(listener != null) { listener.onFail(kind, errMsg); }
			}
		};

		// For any type other than 1 or 3, no request is made and the listener is never called.
		switch (type) {
		case 1:
			UserSettingRequestManager.getUserSettingRes(context, interceptMsg, isNativeBegin ,temp);
			break;
		case 3:
			UserSettingRequestManager.getYunUserSettingRes(context, interceptMsg, isNativeBegin ,temp);
			break;
		}
	}

	/**
	 * 更新用户信息
	 */
	public static void updateUserInfo(String userHeadPhoto, String userNickName) {
		// Changes only the photo and nickname, in memory and in the user preferences.
		userManager.headPhoto = userHeadPhoto;
		userManager.nickName = userNickName;

		try {
			SharedPreferences userConfig = context.getSharedPreferences("wellebexUser", 0);
			SharedPreferences.Editor userEditor = userConfig.edit();
			userEditor.putString("wellebexUserNickName", userNickName);
			userEditor.putString("wellebexUserPhoto", userHeadPhoto);
			userEditor.commit();
		}catch(Exception e) {}
	}
	
	/**
	 * Copies all six fields; null values from the entity replace the old ones.
	 */
	private static void saveUserInfoInMem(UserInfoEntity userInfo) {
		userManager.token = userInfo.getToken();
		userManager.refreshToken = userInfo.getRefreshToken();
		userManager.headPhoto = userInfo.getHeadPhoto();
		userManager.nickName = userInfo.getNickName();
		userManager.phoneNo = userInfo.getPhoneNo();
		userManager.usId = userInfo.getUsId();
	}
	
	/**
	 * Writes the same keys that initUserInfo reads back.
	 */
	private static void saveUserInfoInXml(UserInfoEntity userInfo) {
		try {
			SharedPreferences userConfig = context.getSharedPreferences("wellebexUser", 0);
			SharedPreferences.Editor userEditor = userConfig.edit(); 
			
			userEditor.putString("wellebexUserToken", userInfo.getToken());
			userEditor.putString("wellebexUserId", userInfo.getUsId());
			userEditor.putString("wellebexUserRefreshToken", userInfo.getRefreshToken());
			
			userEditor.putString("wellebexUserNickName", userInfo.getNickName());
			userEditor.putString("wellebexUserPhoto", userInfo.getHeadPhoto());
			userEditor.putString("wellebexUserPhone", userInfo.getPhoneNo());
			userEditor.commit();
		}catch(Exception e) { }
	}
	
	/**
	 * Clears and broadcasts USER_LOGOUT.
	 */
	public static void clearUserInfo() {
		clearUserInfo(true);
	}
	
	/**
	 * 清除用户信息，包括接收消息方式，但不进行设备信息清除
	 * @param postEvent 是否进行事件广播
	 */
	public static void clearUserInfo(boolean postEvent) {
		// The device code and time lag live in a separate preferences file, so they survive a
		// logout.
		clearUserInfoInMem();
		clearUserInfoInXml();
		if(postEvent) {
			userManager.postEvent(UserEvent.USER_LOGOUT);
		}
	}
	
	private static void clearUserInfoInMem() {
		userManager.headPhoto = null;
		userManager.nickName = null;
		userManager.phoneNo = null;
		userManager.refreshToken = null;
		userManager.token = null;
		userManager.usId = null;
		userManager.usePush = true;
		
		userManager.loginType = NO_USER_LOGINED;
		userManager.isLogined = false;
	}
	
	/**
	 * Removes only the six user keys and commits synchronously; any exception is ignored.
	 */
	private static void clearUserInfoInXml() {
		try {
			SharedPreferences userConfig = context.getSharedPreferences("wellebexUser", 0);
			SharedPreferences.Editor userEditor = userConfig.edit(); 
			
			userEditor.remove("wellebexUserToken");
			userEditor.remove("wellebexUserId");
			userEditor.remove("wellebexUserRefreshToken");
			userEditor.remove("wellebexUserNickName");
			userEditor.remove("wellebexUserPhoto");
			userEditor.remove("wellebexUserPhone");
			userEditor.commit();
		}catch(Exception e) { }
	}
	
	/**
	 * 是否用户登陆，只有设置了用户信息后为true，未登录则为false
	 */
	public static boolean isUserRealLogined() {
		// True only after setUserInfo and before any clear.
		return userManager.isLogined && userManager.loginType == REAL_USER_LOGINED;
	}
	
	/**
	 * 获取缓存好的APPUNCODE
	 */
	public static String getAppUniCode() {
		return getAppEquipmentConfig("wellebexUniCode");
	}
	
	/**
	 * 获取保存的时间差
	 */
	public static long getTiemlag() {
		// Returns 0 when no value is stored or parsing fails. For example, a stored "1500" returns
		// 1500.
		long l = 0;
		try {
			l = Long.parseLong(getAppEquipmentConfig("timelag"));
		}catch(Exception e) { }
		return l;
	}
	
	private static String getAppEquipmentConfig(String key) {
		String result = null;
		try { result = getAppSharedPreferences().getString(key, null); } catch(Exception e) { }

		//如果文件中获取不到，则尝试存储卡中是否存在保存的配置信息
		if(result == null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			
			FileInputStream baseFos = null;
			if(result == null) { //存储卡中保存的配置信息
				try {
					baseFos = new FileInputStream(new File(Environment.getExternalStorageDirectory(), "wellebexApp"));
					Properties prop = new Properties();
					prop.load(baseFos);
					result = prop.getProperty(key, null);
				}catch(Exception e) {
				}finally {
					try{ if(baseFos != null) { baseFos.close(); }} catch(Exception e) { }
				}
			}
			
			FileInputStream extraFos = null;
			if(result == null) { //从本地备份获取
				try {
					File extraDir = new File(Environment.getExternalStorageDirectory(), "com.wellebex");
					if(extraDir.exists()) {
						extraFos = new FileInputStream(new File(extraDir, "wellebexApp"));
						Properties prop = new Properties();
						prop.load(extraFos);
						result = prop.getProperty(key, null);
					}
				} catch(Exception e) {
				}finally {
					try{ if(extraFos != null) { extraFos.close(); }} catch(Exception e) { }
				}
			}
		}
		return result;
	}
	
	private static void saveAppEquipmentConfig(String uniCode, String timelag) {
		try {
			SharedPreferences appConfig = getAppSharedPreferences();
			// Two separate commits are made. If getting the preferences or committing throws, the
			// method returns before any external file is written.
			appConfig.edit().putString("wellebexUniCode", uniCode).commit();
			appConfig.edit().putString("timelag", timelag).commit();
		}catch(Exception e) {
			return;
		}

		// External copies are written only while storage is mounted. Both files are opened with
		// append false, so they are rewritten rather than extended.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			FileOutputStream baseFos = null;
			FileOutputStream extraFos = null;
			try {
				Properties prop = new Properties();
				// Properties rejects null values, so a null code or time lag throws here; the
				// catch swallows it and neither file is written.
				prop.put("wellebexUniCode", uniCode);
				prop.put("timelag", timelag);
				
				baseFos = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "wellebexApp"),false);
				
				File extraDir = new File(Environment.getExternalStorageDirectory(), "com.wellebex");
				if(!extraDir.exists()) {
					extraDir.mkdirs();
				}
				extraFos = new FileOutputStream(new File(extraDir, "wellebexApp"),false);
				

				prop.store(baseFos, "");
				prop.store(extraFos, "");
			} catch (Exception e) {
			}finally {
				try { if(baseFos != null) { baseFos.close(); }} catch(Exception e) {  }
				try { if(extraFos != null) { extraFos.close(); }} catch(Exception e) {  }
			}
		}
	}
	
	/**
	 * Mode 0 is the platform's private mode. The method declares Exception so that callers wrap it
	 * in try.
	 */
	private static SharedPreferences getAppSharedPreferences() throws Exception {
		return context.getSharedPreferences("wellebexApp", 0);
	}
	
	/**
	 * Each queue-drain call passes one implementation, either replay or fail, which is applied to
	 * every queued request.
	 */
	private interface SynchronizeInterfaceCallBack {
		public void callBack(RequestEntity requestEntity,ResponseEntity responseEntity,IHttpResponseListener callBack,DataSecurityFactory securityFactory);
	}
	
	public String getUsId() {
		return usId;
	}

	public String getToken() {
		return token;
	}


	public String getRefreshToken() {
		return refreshToken;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}


	public String getNickName() {
		return nickName;
	}
	
	/**
	 * Starts true and stays true until a push-setting response says otherwise.
	 */
	public boolean isUsePush() {
		return usePush;
	}

	public void setUsePush(boolean usePush) {
		this.usePush = usePush;
	}
}
