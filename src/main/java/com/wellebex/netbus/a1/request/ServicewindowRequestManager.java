package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.servicewindow.ServiceWindowArticlePageListRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

public class ServicewindowRequestManager extends BaseRequestManager {
	
	/**
	 * 查询服务窗文章列表
	 */
	public static void getMessageListRes(Context context , Long hosId ,IHttpRequestListener<ServiceWindowArticlePageListRes> listener) {
		// Unlike the self-pay requests, the URL is built by WellebexUrlManager, and only the
		// hospital from WellebexServerManager is used in it, not the hosId argument.
		String SERVER = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80230", "130");
		BaseJSONObject param = new BaseJSONObject();
		param.put("hosId",hosId);
		// Always asks for the first page of five articles; no paging is offered to callers.
		param.put("pageIndex",1);
		param.put("pageSize",5);
		param.put("bannerName","servicewin");//servicewin：推荐
		CloudUtil.ajaxPost(SERVER, param, getRestRequestHeader(true) , context, new CommonCallBack(listener),ServiceWindowArticlePageListRes.class,getBaseSecurityConfig());

	}

}
