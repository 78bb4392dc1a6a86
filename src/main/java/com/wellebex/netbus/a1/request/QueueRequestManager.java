/*
 * Sends queue-call requests: fetching a patient's call list, adding a call reminder and cancelling
 * one. Each method builds a REST URL from WellebexServerManager's hospital id and a fixed code
 * pair, then fills a BaseJSONObject with the arguments unchanged. It posts the body through
 * CloudUtil.ajaxPost with BaseRequestManager's header and security config, and the result returns
 * through a CommonCallBack around the listener. No state is shared and no call order is required.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.queue.QueRecordVo;
import com.wellebex.netbus.a1.response.queue.QueueListRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 叫号查询的请求类
 */
public class QueueRequestManager extends BaseRequestManager {

	/**
	 * 获取叫号列表
	 */
	public static void getQueueListRes(Context context, Long hosId, String patName, String idCard, Long patId, IHttpRequestListener<QueueListRes> listener){
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80140", "100");
		BaseJSONObject object = new BaseJSONObject();
		// Every id here is boxed and put without a zero check, so null arguments stay null in the
		// body. In this class, only this list query sets isInterceptMsg.
		object.put("hosId", hosId);
		object.put("patName", patName);
		object.put("idCard", idCard);
		object.put("patId", patId);
		object.put("isInterceptMsg",true);
		CloudUtil.ajaxPost(url, object, getRestRequestHeader(true),context, new CommonCallBack<QueueListRes>(listener)
               , QueueListRes.class, getBaseSecurityConfig());
	}

	/**
	 * 新增叫号提醒
	 */
	public static void addQueueAlert(Context context, Long hosId, String idCard, String queueId, String queuePatNum, String setFormerNum, Long patId
			, String patName, Integer ringType, IHttpRequestListener<QueRecordVo> listener){
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80140", "200");
		BaseJSONObject object = new BaseJSONObject();
		object.put("hosId", hosId);
		object.put("idCard", idCard);
		object.put("queueId", queueId);
		object.put("queuePatNum", queuePatNum);
		object.put("setFormerNum", setFormerNum);
		object.put("patId", patId);
		object.put("patName", patName);
		// ringType is a nullable Integer put as given, and its range of values is not checked
		// here.
		object.put("ringType", ringType);
		CloudUtil.ajaxPost(url, object, getRestRequestHeader(true), context, new CommonCallBack<QueRecordVo>(listener)
               , QueRecordVo.class, getBaseSecurityConfig());
	}

	/**
	 * 取消叫号提醒
	 * @param hosId
	 * @param idCard
	 * @param queueId
	 * @param callNum
	 */
	public static void deleteQueueAlert(Context context, Long hosId, String idCard, String queueId, String callNum,
			IHttpRequestListener<Boolean> listener){
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80140", "300");
		BaseJSONObject object = new BaseJSONObject();
		object.put("hosId", hosId);
		object.put("idCard", idCard);
		object.put("queueId", queueId);
		// Cancelling identifies the reminder by callNum, while adding used queuePatNum and
		// setFormerNum. No patId or patName is sent on cancel.
		object.put("callNum", callNum);
		CloudUtil.ajaxPost(url, object, getRestRequestHeader(true), context, new CommonCallBack<Boolean>(listener)
               , null, getBaseSecurityConfig());
	}
}
