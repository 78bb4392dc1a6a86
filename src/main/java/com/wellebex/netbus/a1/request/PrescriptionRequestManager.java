/*
 * Builds and posts prescription queries and prescription picture requests. Each static method gets
 * its URL from WellebexUrlManager.getRestBusUrl using WellebexServerManager's hospital id and a
 * fixed pair of codes. It fills a BaseJSONObject from its arguments and hands it to
 * CloudUtil.ajaxPost with BaseRequestManager's request header and security config. Results come
 * back through a CommonCallBack wrapping the caller's listener, with the expected response class
 * passed beside it. The methods keep no shared state and need no call order, and every primitive
 * long id at or below zero is sent as null.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDetailRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionListRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionPicListRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionPicRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import org.json.JSONArray;

/**
 * 处方单的请求类
 */
public class PrescriptionRequestManager extends BaseRequestManager {

	/**
	 * 获取网络处方单详情列表
	 * @param pcId 档案标识
	 * @param patId 患者标识
	 * @param startDate 开始时间
	 * @param endDate 结束时间
	 * @param iNetPrescription 网络处方单查询回调函数
	 */
	public static void getPrescriptionListRes(Context context, long hosId,long pcId,long patId,String startDate,String endDate,
											  IHttpRequestListener<PrescriptionRes> iNetPrescription) {
		// The URL's hospital id comes from WellebexServerManager, not from the hosId argument.
		// hosId only goes into the body, so passing a different campus changes the body but not
		// the address.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80190", "400");
		BaseJSONObject object = new BaseJSONObject();
		// A zero or negative id counts as unset: hosId 0 is put as null, while hosId 12 is put as
		// 12. The same rule covers pcId and patId below.
		object.put("hosId", hosId <= 0 ? null : hosId); // 当前院区
		object.put("pcId", pcId <= 0 ? null : pcId);
		object.put("patId", patId <= 0 ? null : patId);
		object.put("startDate", startDate);
		object.put("endDate", endDate);
		// isInterceptMsg is set to true for both list queries and for the local list query in this
		// class, but not for the detail or picture calls.
		object.put("isInterceptMsg",true);

		CloudUtil.ajaxPost(url, object, getRestRequestHeader(true), context, new CommonCallBack<PrescriptionRes>(iNetPrescription),
                PrescriptionRes.class, getBaseSecurityConfig());
	}
	/**
	 * 获取互联网医院处方单详情列表
	 * @param pcId 档案标识
	 * @param patId 患者标识
	 * @param startDate 开始时间
	 * @param endDate 结束时间
	 * @param pageIndex 页码
	 * @param pageSize 页大小
	 * @param iNetPrescription 网络处方单查询回调函数
	 */
	public static void getHisPrescriptionListRes(Context context,
											   long hosId, long pcId, long patId, String startDate, String endDate, int pageIndex,
											   int pageSize,
											   IHttpRequestListener<PrescriptionListRes> iNetPrescription) {
		// This call uses the same first code as the other prescription queries but its own second
		// code. Its response is read as PrescriptionListRes instead of PrescriptionRes.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80190", "410");
		BaseJSONObject object = new BaseJSONObject();
		object.put("hosId", hosId <= 0 ? null : hosId); // 当前院区
		object.put("pcId", pcId <= 0 ? null : pcId);
		object.put("patId", patId <= 0 ? null : patId);
		object.put("startDate", startDate);
		object.put("endDate", endDate);
		// pageIndex is sent unchanged under the key pageNum. No range check is made here, so zero
		// or negative values reach the server as given.
		object.put("pageNum", pageIndex);
		object.put("pageSize", pageSize);
		object.put("isInterceptMsg",true);
		CloudUtil.ajaxPost(url, object, getRestRequestHeader(true), context, new CommonCallBack<PrescriptionListRes>(iNetPrescription),
                PrescriptionListRes.class, getBaseSecurityConfig());
	}
	/**
	 * 获取网络处处方详情
	 * @param accessPrescriptIds 处方单标识(就诊标识+发票号拼接)
	 * @param iNetPrescriptionDetail 网络处方查询回调函数
	 */
	public static void getPrescriptionDetailRes(Context context,
			long hosId, JSONArray accessPrescriptIds,
			IHttpRequestListener<PrescriptionDetailRes> iNetPrescriptionDetail) {
		// This overload and the batchNo overload below post to the same URL. They differ only in
		// the body: one sends accessPrescriptIds, the other sends batchNo with accessVisitId.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80190", "403");
		BaseJSONObject object = new BaseJSONObject();
		object.put("hosId", hosId <= 0 ? null : hosId);
		// The array is put as given, with no check for null or empty, and building its entries is
		// left to the caller.
		object.put("accessPrescriptIds", accessPrescriptIds);

		CloudUtil.ajaxPost(url, object, getRestRequestHeader(true), context, new CommonCallBack<PrescriptionDetailRes>(iNetPrescriptionDetail),
                PrescriptionDetailRes.class, getBaseSecurityConfig());
	}
	/**
	 * 获取网络处处方详情
	 * @param batchNo 批次号
	 * @param accessVisitId 就诊标识
	 * @param iNetPrescriptionDetail 网络处方查询回调函数
	 */
	public static void getPrescriptionDetailRes(Context context,
			Long hosId, long batchNo, String accessVisitId,
			IHttpRequestListener<PrescriptionDetailRes> iNetPrescriptionDetail) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80190", "403");
		BaseJSONObject object = new BaseJSONObject();
		// Unlike the primitive ids, hosId here is a boxed Long put without a zero check, so a null
		// hosId stays null and 0 is sent as 0.
		object.put("hosId", hosId);
		// A batchNo of 0 or below becomes null, which leaves hosId and accessVisitId as the only
		// values set.
		object.put("batchNo", batchNo <= 0 ? null : batchNo);
		object.put("accessVisitId", accessVisitId);
		CloudUtil.ajaxPost(url, object, getRestRequestHeader(true), context, new CommonCallBack<PrescriptionDetailRes>(iNetPrescriptionDetail),
                PrescriptionDetailRes.class, getBaseSecurityConfig());
	}

	/**
	 * 获取本地处方单详情 type = 401
	 *
	 * @param hosId                院区id
	 * @param pscriptId            处方id
	 * @param accessPrescriptId    处方单标识
	 * @param patId                患者标识
	 * @param pcId                 档案标识
	 * @param accessPatId          外部患者标识
	 * @param iLocalPrescription   本地处方列表详情查询回调函数
	 */
	public static void getPrescriptionDetailRes(Context context,
			long hosId, long pscriptId, String accessPrescriptId,
			long patId, long pcId, String accessPatId, IHttpRequestListener<PrescriptionDetailRes> iLocalPrescription){
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80190", "401");
		BaseJSONObject object = new BaseJSONObject();
		object.put("hosId", hosId <= 0 ? null : hosId);
		// pscriptId follows the same zero-to-null rule, while the string keys accessPrescriptId
		// and accessPatId are put unchanged, null included.
		object.put("pscriptId", pscriptId <= 0 ? null : pscriptId);
		object.put("pcId", pcId <= 0 ? null : pcId);
		object.put("patId", patId <= 0 ? null : patId);
		object.put("accessPrescriptId", accessPrescriptId);
		object.put("accessPatId", accessPatId);
		CloudUtil.ajaxPost(url, object, getRestRequestHeader(true), context, new CommonCallBack<PrescriptionDetailRes>(iLocalPrescription)
				, PrescriptionDetailRes.class, getBaseSecurityConfig());
	}
	/**
	 * 获取本地处方列表 type = 402
	 *
	 * @param hosId 院区id
	 * @param patId 患者标识
	 * @param pscriptIds 处方标识
	 * @param iLocalPrescriptionRes 本地处方列表查询回调函数
	 */
	public static void getOnlinePrescriptionListRes(Context context,
			long hosId, long patId, JSONArray pscriptIds,
			IHttpRequestListener<PrescriptionRes> iLocalPrescriptionRes) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80190", "402");
		BaseJSONObject object = new BaseJSONObject();
		object.put("hosId", hosId <= 0 ? null : hosId); // 当前院区
		object.put("patId", patId <= 0 ? null : patId);
		object.put("pscriptIds", pscriptIds);
		object.put("isInterceptMsg",true);

		CloudUtil.ajaxPost(url, object, getRestRequestHeader(true), context, new CommonCallBack<PrescriptionRes>(iLocalPrescriptionRes)
                , PrescriptionRes.class, getBaseSecurityConfig());
	}

	/**
	 * 获取处方事前提单图片
	 * @param pageNum
	 * @param pageSize
	 * @param listener
	 */
	public static void getMyPrescriptionPic(Context context, int pageNum, int pageSize,
			IHttpRequestListener<PrescriptionPicListRes> listener){
		// The picture calls use a different first code from the prescription queries and send no
		// hosId in the body. Their pageNum and pageSize pass through unchecked.
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80370", "100");
		BaseJSONObject object = new BaseJSONObject();
		object.put("pageNum", pageNum);
		object.put("pageSize", pageSize);
		CloudUtil.ajaxPost(url, object, getRestRequestHeader(true), context, new CommonCallBack<PrescriptionPicListRes>(listener)
                , PrescriptionPicListRes.class, getBaseSecurityConfig());
	}

	/**
	 * 上传处方事前提单图片
	 * @param picList
	 * @param listener
	 */
	public static void uploadPrescriptionPic(Context context, JSONArray picList,
											 IHttpRequestListener<PrescriptionPicRes> listener){
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
				"80370", "110");
		BaseJSONObject object = new BaseJSONObject();
		// picList is put as given, and the response is read as a single PrescriptionPicRes rather
		// than as a list.
		object.put("picList", picList);
		CloudUtil.ajaxPost(url, object, getRestRequestHeader(true), context, new CommonCallBack<PrescriptionPicRes>(listener)
				, PrescriptionPicRes.class, getBaseSecurityConfig());
	}

}
