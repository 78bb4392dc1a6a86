/*
 * Sends static POST requests for app-wide data: share info, appointment notices, user extras, app
 * and personalized parameters, hospital open state, voice verification number, menu icons, intro
 * pages, registration points, promotion images and system parameters. Most methods build their URL
 * with WellebexUrlManager.getRestBusUrl from the hospital id held by WellebexServerManager and a
 * module/business code pair, fill a BaseJSONObject and pass it to CloudUtil.ajaxPost. The response
 * class named in each call is parsed and delivered through the listener wrapped in a
 * CommonCallBack. getPersonalizedParamsRes uses the public bus URL instead, and
 * requestVoiceVerificationPhone uses the UDB bus URL, which takes no hospital id. No method keeps
 * state between calls.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;
import com.wellebex.netbus.a1.response.menu.MenuShareRes;
import com.wellebex.netbus.a1.response.system.AppIntroHtmlRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.a1.response.system.AppointNoticeRes;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;
import com.wellebex.netbus.a1.response.system.UserExtraRes;
import com.wellebex.netbus.a1.response.system.VoiceDisplayPhoneNo;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * The methods take no instance and share only constants.
 */
public class SystemRequestManager extends BaseRequestManager {
	/**
	 * Maps each share kind to the paramcode string that getShareInfoRes sends.
	 */
	public static enum AppShareEnum {
		Hos("hospitalShare"), Article("archiveShare"), KnowLedge("knowledgeShare");
		private String shareType;

		AppShareEnum(String shareTppe) {
			this.shareType = shareTppe;
		}

		public String getShareType() {
			return this.shareType;
		}
	}
	
	/**
	 * Sent as queryType in share-info requests, so every share query uses the value 0.
	 */
	private static final int TERMINAL_TYLE_USER=0;
	/**
	 * 查询获取分享信息
	 * @param context 对象
	 * @param shareType 分享类型，为null时不传
	 * @param archiveId 文章id
	 */
	public static void getShareInfoRes(Context context ,AppShareEnum shareType, Long archiveId , IHttpRequestListener<MenuShareRes> listener) {
		// The hospital in the URL comes from WellebexServerManager; the archiveId argument is sent
		// in the body.
		String SERVER = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80020", "100");
		BaseJSONObject param = new BaseJSONObject();
		// With a null shareType no paramcode key is added, while archiveId below is put even when
		// null.
		if(shareType!=null){
			param.put("paramcode",shareType.getShareType());
		}
		param.put("archiveId",archiveId);
		param.put("queryType",TERMINAL_TYLE_USER);
		CloudUtil.ajaxPost(SERVER, param, getRestRequestHeader(true) , context, new CommonCallBack(listener),MenuShareRes.class,getBaseSecurityConfig());
	}

	public static void getAppointNoticeRes(Context context ,long hosId , IHttpRequestListener<AppointNoticeRes> listener) {
		// Uses the same module 80020 as the share request, but with business code 107.
		String SERVER = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80020", "107");
		BaseJSONObject param = new BaseJSONObject();
		// A hosId of zero or below is sent as null.
		param.put("hosId",hosId>0 ? hosId :null );
		CloudUtil.ajaxPost(SERVER, param, getRestRequestHeader(true) , context, new CommonCallBack(listener),AppointNoticeRes.class,getBaseSecurityConfig());
	}

	public static void getUserExtraRes(Context context ,IHttpRequestListener<UserExtraRes> listener) {
		String SERVER = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80030", "110");
		// Uses the ajaxPost overload that takes no parameter object, so no body fields are built.
		CloudUtil.ajaxPost(SERVER,getRestRequestHeader(true), context, new CommonCallBack(listener),UserExtraRes.class,getBaseSecurityConfig());
	}

	public static void getAppParamsRes(Context context , Long hosId ,String module , String paramcode , Integer channel, IHttpRequestTimeListener<AppParamsRes> listener) {
		// The listener type here is IHttpRequestTimeListener, still wrapped in a CommonCallBack;
		// all four fields are sent as given, including nulls.
		String SERVER = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80010", "109");
		BaseJSONObject params =new BaseJSONObject();
		params.put("hosId",hosId);
		params.put("module",module);
		params.put("paramcode",paramcode);
		params.put("channel",channel);
		CloudUtil.ajaxPost(SERVER, params, getRestRequestHeader(true) , context, new CommonCallBack(listener),AppParamsRes.class,getBaseSecurityConfig());

	}

	//获取个性化配置参数
	public static void getPersonalizedParamsRes(Context context , String paramcode ,IHttpRequestTimeListener<PersonalizedParamsRes> listener) {
		// Goes through getPublicRestBusUrl with module 90010 instead of the usual rest bus URL.
		String SERVER = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90010", "201");
		BaseJSONObject params =new BaseJSONObject();
		params.put("paramcode",paramcode);
		CloudUtil.ajaxPost(SERVER, params, getRestRequestHeader(true) , context, new CommonCallBack(listener),PersonalizedParamsRes.class, getBaseSecurityConfig());

	}

	public static void checkHosOpenState(Context context , Long hosId ,String moduleCode , IHttpRequestListener<Object> listener) {
		// pltType is always the fixed text APP; the result is parsed only as a plain Object.
		String SERVER = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80010", "112");
		BaseJSONObject params =new BaseJSONObject();
		params.put("hosId",hosId);
		params.put("pltType","APP");
		params.put("moduleCode",moduleCode);
		CloudUtil.ajaxPost(SERVER, params, getRestRequestHeader(true) , context, new CommonCallBack(listener),Object.class, getBaseSecurityConfig());
	}

	public static void requestVoiceVerificationPhone(Context context, IHttpRequestListener<VoiceDisplayPhoneNo> listener){
		// The UDB bus URL takes no hospital id, and the body is sent empty.
		String SERVER = WellebexUrlManager.getUdbBusUrl("10009", "102");
		BaseJSONObject params = new BaseJSONObject();
		CloudUtil.ajaxPost(SERVER, params,getRestRequestHeader(true), context, new CommonCallBack(listener), VoiceDisplayPhoneNo.class, getBaseSecurityConfig());

	}

	//获取图标
	public static void requestGridview(Context context, Integer module, String site, IHttpRequestListener<NaviMenuRes> listener) {
		// module and site select which icon set comes back.
		String SERVER = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80010", "120");
		BaseJSONObject params = new BaseJSONObject();
		params.put("module", module);
		params.put("site", site); //1:L001 首页推广
		CloudUtil.ajaxPost(SERVER, params,getRestRequestHeader(true), context, new CommonCallBack(listener), NaviMenuRes.class, getBaseSecurityConfig());
	}

	//获取相关介绍的html
	public static void requestAppIntroHtmlUrl(Context context, Long hosId, String type, IHttpRequestListener<AppIntroHtmlRes> listener) {
		String SERVER = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80010", "116");
		BaseJSONObject params = new BaseJSONObject();
		params.put("hosId", hosId);
		params.put("type",type); //注册时传1
		CloudUtil.ajaxPost(SERVER, params,getRestRequestHeader(true), context, new CommonCallBack(listener), AppIntroHtmlRes.class, getBaseSecurityConfig());
	}

	//注册时 加积分
	public static void addRegisterIntegration(Context context, IHttpRequestListener<String> listener){
		// Posts an empty body; the server is left to identify the user from the request headers.
		String SERVER = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80030", "140");
		BaseJSONObject params =new BaseJSONObject();
		CloudUtil.ajaxPost(SERVER, params,getRestRequestHeader(true), context, new CommonCallBack(listener), String.class, getBaseSecurityConfig());
	}

	/**********************************推广数据统一接口********************************************/
	//获取推广的图片
	public static void requestPopularizeData(Context context, String site, IHttpRequestListener<NaviMenuRes> listener) {
		// Shares the NaviMenuRes response type with requestGridview, but uses business code 130
		// and sends only site.
		String SERVER = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80010", "130");
		BaseJSONObject params = new BaseJSONObject();
		params.put("site", site);
		CloudUtil.ajaxPost(SERVER, params,getRestRequestHeader(true), context, new CommonCallBack(listener), NaviMenuRes.class, getBaseSecurityConfig());
	}

	public static void getSystemParams(Context context, IHttpRequestListener<PersonalizedParamsRes> listener){
		String SERVER = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80010", "107");
		BaseJSONObject params =new BaseJSONObject();
		// The product code is read from the app string resources through the given context, so the
		// context must be able to reach the app resources.
		params.put("prdCode", context.getResources().getString(R.string.wellebex_app_prdcode));
		CloudUtil.ajaxPost(SERVER, params,getRestRequestHeader(true), context, new CommonCallBack(listener), PersonalizedParamsRes.class, getBaseSecurityConfig());

	}
}
