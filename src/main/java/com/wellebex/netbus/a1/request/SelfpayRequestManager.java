/*
 * Sends the kiosk self-payment requests as static POST calls: budget lists, fee history and
 * details, payment order ids, unpaid fee lists, prescriptions, order confirm status, refunds, SMS
 * codes, medical-insurance changes and instant-pay support. Every request first calls
 * getSelfPayRestBusUrl, which takes the server root from getSelfPayConfigServer and appends the
 * current hospital id, module code 80150 and a per-request business code. Each method then fills a
 * BaseJSONObject and hands it to CloudUtil.ajaxPost, with the listener wrapped in a CommonCallBack
 * and a response class to parse into. The only shared state is the cached server root, which
 * setSelfpayServer can replace at any time.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.util.XmlUtil;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.pay.PayConfirmStatusListRes;
import com.wellebex.netbus.a1.response.pay.PayCreateOrderRes;
import com.wellebex.netbus.a1.response.selfpay.ClinicPayPairRes;
import com.wellebex.netbus.a1.response.selfpay.HisFeeDetailRes;
import com.wellebex.netbus.a1.response.selfpay.HisFeeVoListRes;
import com.wellebex.netbus.a1.response.selfpay.SelfPayDetailRes;
import com.wellebex.netbus.a1.response.selfpay.UnPaidFeeResultRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import org.json.JSONArray;

/**
 * All members are static, so the class is used without an instance, and the cached server root is
 * shared by every caller in the process.
 */
public class SelfpayRequestManager extends BaseRequestManager {
	
	/**
	 * Holds the resolved self-pay server root; null or empty means it has not been resolved yet.
	 */
	private static String SELFPAY_SERVER;
	/**
	 * Filled in order with server root, hospital id, module code and business code, so root S,
	 * hospital 12 and codes 80150/301 give S/r/12/80150/301.
	 */
	private static String SERVER_FORMAT = "%s/r/%s/%s/%s";

	/**
	 * Resolves the server root once and caches it: debug preference first, then the XML server
	 * config.
	 */
	public static String getSelfPayConfigServer(Context context) {
		// Only a non-empty cached value short-circuits, so a lookup that produced nothing is tried
		// again on the next call.
		if(!TextUtils.isEmpty(SELFPAY_SERVER)){
			return SELFPAY_SERVER;
		}

		// The preference is read only when the debug server is active; an empty preference falls
		// through to the XML lookup below.
		if(WellebexServerManager.isDebugServer(context)){   //为方便调试直接修改sp文件中的服务器
			SELFPAY_SERVER = SharedPreferencesUtil.getXmlStringData("wellebexServerSelfPay");
		}

		// Reached in release mode and whenever the debug preference was empty.
		if(TextUtils.isEmpty(SELFPAY_SERVER)) {
			// Any exception from the XML parse is swallowed, so the field keeps its previous null
			// or empty value and the caller receives that.
			try {
				SELFPAY_SERVER = XmlUtil.parserServerConfig(context, R.xml.wellebex_hos_servers, "selfpayServer");
			} catch (Exception e) {
			}
		}

		// May be null or empty when neither source produced a value.
		return SELFPAY_SERVER;
	}

	/**
	 * Overrides the cached root for all later requests; passing null or an empty string makes the
	 * next getSelfPayConfigServer call resolve it again.
	 */
	public static void setSelfpayServer(String server) {
		SELFPAY_SERVER = server;
	}
	
	
	/**
	 * 自助机 业务码地址
	 */
	
	private static String getSelfPayRestBusUrl(Context context, String moduleCode, String bizCode) {
		// The hospital id comes from WellebexServerManager, not from the hosId argument of the
		// calling method, so the URL and the body may name different hospitals.
		String url = String.format(SERVER_FORMAT, getSelfPayConfigServer(context),WellebexServerManager.getWellebexHosId(), 
				moduleCode, bizCode);
		return url;
	}
	
	/**
	 * 查询预算清单
	 * 
	 */
	public static void getSelfpayDetailRes(Context context ,long hosId, long patId, long pcId, JSONArray fees, int patCardType, String patCardNo,
			int discountFlag, String outPatientNo, String isUseMedIns, IHttpRequestListener<SelfPayDetailRes> listener) {
		// Business code 301 under module 80150 is the budget-list request.
		String SERVER = getSelfPayRestBusUrl(context, "80150", "301");
		BaseJSONObject param = new BaseJSONObject();
		// Ids of zero or below are passed to the body as null rather than as numbers; the same
		// rule is used for patId and pcId.
		param.put("hosId", hosId <= 0 ? null : hosId);
		param.put("patId", patId <= 0 ? null : patId);
		param.put("pcId", pcId <= 0 ? null : pcId);
		param.put("fees", fees);
		// Only negative card types become null here, so card type 0 is still sent.
		param.put("patCardType", patCardType < 0 ? null : patCardType);
		param.put("patCardNo", patCardNo);
		// The discountFlag argument is sent unchanged under the key isPush, and outPatientNo on
		// the next line goes out as accessVisitNo.
		param.put("isPush", discountFlag);
		param.put("accessVisitNo", outPatientNo);
		param.put("isUseMedIns", isUseMedIns);
		// Sent as the constant 1 on every call; no argument controls it.
		param.put("isHtml", 1);
		// Every request in this class passes the same header and security config; the response is
		// parsed into the class given here and delivered through the wrapped listener.
		CloudUtil.ajaxPost(SERVER, param,getRestRequestHeader(true), context, new CommonCallBack(listener), SelfPayDetailRes.class,getBaseSecurityConfig());

	}
	
	/**
	 * 查询自助机历史费用（列表信息）
	 * 
	 */
	public static void getHisFeeListRes(Context context,int pageNo, int pageSize, long patId,long hosId, long pcId, String stDate, String edDate,
			IHttpRequestListener<HisFeeVoListRes> listener) {
		// Business code 100 returns one page of fee history.
		String SERVER = getSelfPayRestBusUrl(context, "80150", "100");
		BaseJSONObject param = new BaseJSONObject();
		// The caller's pageNo is sent under the key pageIndex.
		param.put("pageIndex", pageNo);
		param.put("pageSize", pageSize);
		param.put("patId", patId <= 0 ? null : patId);
		param.put("hosId", hosId <= 0 ? null : hosId);
		param.put("pcId", pcId <= 0 ? null : pcId);
		// The user id comes from the WellebexUserManager singleton, not from an argument.
		param.put("usId", WellebexUserManager.getInstance().getUsId());
		param.put("stDate", stDate);
		param.put("edDate", edDate);
		// Sent as true on every history-list call, as in requestUnpaidList.
		param.put("isInterceptMsg", true);
		CloudUtil.ajaxPost(SERVER, param,getRestRequestHeader(true), context, new CommonCallBack(listener), HisFeeVoListRes.class,getBaseSecurityConfig());
	}

	/**
	 * 查询自助机历史费用（详情信息）
	 * queryChannel大于0时才传查询通道及查询方式
	 * @param context
	 * @param feeType 费用类型，小于0时不传
	 * @param feeId 费用单据号，查询类型，条码或二维码、单据号
	 * @param hosId
	 * @param patId
	 * @param costId
	 * @param pcId
	 */
	public static void getHisFeeDetailRes(Context context,int feeType,String feeId,long hosId, long patId,
			long costId,long pcId,String patCardNo, int patCardType,String fb1, int queryChannel,IHttpRequestListener<HisFeeDetailRes> listener) {
		
		// Business code 101 fetches one history fee detail.
		String SERVER = getSelfPayRestBusUrl(context, "80150", "101");
		BaseJSONObject param = new BaseJSONObject();
		// Negative fee types are sent as null, so 0 is kept; card type below uses the stricter
		// rule, where 0 also becomes null.
		param.put("feeType", feeType < 0? null : feeType);
		param.put("feeId", feeId);
		param.put("hosId", hosId <= 0 ? null:hosId);
		param.put("patId", patId <= 0 ? null : patId);
		param.put("costId", costId <= 0 ? null : costId);
		param.put("pcId", pcId <= 0 ? null :pcId);
		param.put("patCardNo", patCardNo);
		param.put("patCardType", patCardType <= 0 ? null : patCardType);
		param.put("fb1", fb1);
		param.put("usId", WellebexUserManager.getInstance().getUsId());
		// The two query keys go together: queryChannel 2 sends queryChannel 2 and queryMode 1,
		// while 0 or below sends neither key.
		if(queryChannel > 0){
			param.put("queryChannel", queryChannel);
			param.put("queryMode", 1);
		}
		CloudUtil.ajaxPost(SERVER, param,getRestRequestHeader(true), context, new CommonCallBack(listener), HisFeeDetailRes.class,getBaseSecurityConfig());
	
	}
	
	/**
	 * 查询自助机历史费用（缴费记录详情信息）
	 * 
	 */
	public static void getOrderHisFeeDetailRes(Context context,int costType,long hosId,long costId,IHttpRequestListener<HisFeeDetailRes> listener) {
		// Business code 102 fetches a paid-record detail into the same HisFeeDetailRes type as
		// getHisFeeDetailRes.
		String SERVER = getSelfPayRestBusUrl(context, "80150", "102");
		BaseJSONObject param = new BaseJSONObject();
		// Negative cost types become null; costId below uses the reversed test and has the same
		// effect as the <= 0 checks elsewhere.
		param.put("costType", costType < 0 ? null : costType);
		param.put("hosId", hosId <= 0 ? null : hosId);
		param.put("costId", costId > 0 ? costId : null);
		CloudUtil.ajaxPost(SERVER, param,getRestRequestHeader(true), context, new CommonCallBack(listener), HisFeeDetailRes.class,getBaseSecurityConfig());
	
	}

	/** 获取自助机交易流水订单号
	 * @param context
	 * @param patId
	 * @param pcId
	 * @param costIds 费用id列表，为null时不传
	 * @param hosId
	 * @param vcode 凭证码
	 * @param listener
	 * */
	public static void requestPayOrderId(Context context, long patId, long pcId, long[] costIds, long hosId, String vcode, String isUseMedIns,
										 IHttpRequestListener<PayCreateOrderRes> listener) {
		// Business code 305 creates the payment order and returns its id.
		String SERVER = getSelfPayRestBusUrl(context, "80150", "305");
		
		BaseJSONObject params = new BaseJSONObject();
		params.put("pcId", pcId > 0 ? pcId : null);
		params.put("patId", patId > 0 ? patId : null);
		// A null costIds array leaves the key out entirely, while an empty array sends an empty
		// JSON array; costIds {5, 7} become [5, 7] in the same order.
		if (costIds != null) {
			JSONArray costIdarray = new JSONArray();
			for (long costId : costIds) {
				costIdarray.put(costId);
			}
			params.put("costIds", costIdarray);
		}

		params.put("hosId", hosId > 0 ? hosId : null);
		params.put("vcode", vcode);
		params.put("isUseMedIns", isUseMedIns);
		CloudUtil.ajaxPost(SERVER, params,getRestRequestHeader(true), context, new CommonCallBack(listener), PayCreateOrderRes.class,getBaseSecurityConfig());
	}
	
	/**
	 * 查询待缴费用（处方缴费列表、缴费记录列表）
	 * feePayType :-1：待缴费用和已缴费用已划价都查询;0：待缴费;1：已缴费;2：轮询查询当前已划价未缴费;3：查询当前已划价未缴费(已锁定)
	 */
	public static void requestUnpaidList(Context context,Long hosId,Long patId,Long pcId,Integer feePayType,boolean filterType_1, IHttpRequestListener<UnPaidFeeResultRes> listener){
		// Unlike the primitive-id methods, the boxed ids are sent as given, with no check for zero
		// or negative values.
		BaseJSONObject param = new BaseJSONObject();
		param.put("patId", patId);
		param.put("hosId", hosId);
		param.put("pcId", pcId);

		String SERVER = null;
		// Chooses the endpoint: true uses business code 402 with filterType "1" and ignores
		// feePayType; false uses code 400 and sends feePayType, whose values are listed in the
		// Javadoc.
		if (filterType_1) {
			SERVER = getSelfPayRestBusUrl(context, "80150", "402");
			param.put("filterType", "1");
		} else {
			SERVER = getSelfPayRestBusUrl(context, "80150", "400");
			param.put("feePayType", feePayType);
		}

		// Added on both branches, after the endpoint-specific key.
		param.put("isInterceptMsg", true);
		CloudUtil.ajaxPost(SERVER, param, getRestRequestHeader(true), context, new CommonCallBack(listener),UnPaidFeeResultRes.class, getBaseSecurityConfig());
	}
	
	
	/**
	 * 获取处方笺
	 * @param context
	 * @param hosId
	 * @param patId
	 * @param pcId
	 * @param accessDocId
	 * @param startDate 开始时间
	 * @param endDate 结束时间
	 * @param listener
	 */
	public static void getPrescription(Context context,Long hosId,Long patId,Long pcId,String accessDocId,String startDate,String endDate, IHttpRequestListener<Boolean> listener){
		// Both getPrescription overloads post to business code 401 and expect a Boolean result.
		String SERVER = getSelfPayRestBusUrl(context, "80150", "401");
		BaseJSONObject param = new BaseJSONObject();
		param.put("patId", patId);
		param.put("hosId", hosId);
		param.put("pcId", pcId);
		param.put("accessDocId", accessDocId);
		param.put("startDate", startDate);
		param.put("endDate", endDate);
		CloudUtil.ajaxPost(SERVER, param,getRestRequestHeader(true), context, new CommonCallBack(listener), Boolean.class,getBaseSecurityConfig());
	}

	/**
	 * 获取处方笺(打印多条)
	 * @param context
	 * @param hosId
	 * @param patId
	 * @param pcId
	 * @param accessDocId jsonArray
	 * @param startDate jsonArray
	 * @param endDate jsonArray
	 * @param listener
	 */
	public static void getPrescription(Context context,Long hosId,Long patId,Long pcId,JSONArray accessDocId,JSONArray startDate, JSONArray endDate, IHttpRequestListener<Boolean> listener){
		// The array overload prints several prescriptions in one request.
		String SERVER = getSelfPayRestBusUrl(context, "80150", "401");
		BaseJSONObject param = new BaseJSONObject();
		param.put("patId", patId);
		param.put("hosId", hosId);
		param.put("pcId", pcId);
		// The keys are plural here (accessDocIds, startDates, endDates), while the single-item
		// overload uses the singular keys.
		param.put("accessDocIds", accessDocId);
		param.put("startDates", startDate);
		param.put("endDates", endDate);
		CloudUtil.ajaxPost(SERVER, param,getRestRequestHeader(true), context, new CommonCallBack(listener), Boolean.class,getBaseSecurityConfig());
	}


	/** 查询订单确认状态
	 * @param context
	 * @param hosId
	 * @param costId
	 * @param orderId
	 * @param listener
	 * */
	public static void getOrderConfirmStatus(Context context, Long hosId, Long costId, Long orderId, IHttpRequestListener<PayConfirmStatusListRes> listener) {
		// Business code 403 returns a list of confirm statuses; all three ids are sent as given,
		// including null.
		String SERVER = getSelfPayRestBusUrl(context, "80150", "403");
		BaseJSONObject params = new BaseJSONObject();
		params.put("hosId", hosId);
		params.put("costId", costId);
		params.put("orderId", orderId);
		CloudUtil.ajaxPost(SERVER, params,getRestRequestHeader(true), context, new CommonCallBack(listener), PayConfirmStatusListRes.class, getBaseSecurityConfig());
	}

	//提交退款申请接口
	public static void applyRefund(Context context, Long hosId, Long patId, Object costId, IHttpRequestListener<String> listener) {
		// Business code 405; costId is typed Object and is put into the body without any
		// conversion.
		String SERVER = getSelfPayRestBusUrl(context, "80150", "405");
		BaseJSONObject params = new BaseJSONObject();
		params.put("hosId", hosId);
		params.put("patId", patId);
		params.put("costId", costId);
		CloudUtil.ajaxPost(SERVER, params,getRestRequestHeader(true), context, new CommonCallBack(listener), String.class, getBaseSecurityConfig());
	}

	/**
	 * 调用此接口申请获取下发短信验证码
	 * @param context
	 * @param pcId
	 * @param patId
	 * @param hosId
	 * @param verifyType 验证码业务编号
	 * @param listener
	 */
	public static void getSmsCodeRes(Context context, long pcId, long patId, long hosId, int verifyType, IHttpRequestListener<String> listener){
		// Business code 406 requests an SMS code for the given verifyType.
		String SERVER = getSelfPayRestBusUrl(context, "80150", "406");
		BaseJSONObject params =new BaseJSONObject();
		// pcId uses the <= 0 test while patId and hosId use > 0; all three end up null for values
		// of zero or below.
		params.put("pcId", pcId <= 0 ? null : pcId);
		params.put("patId", patId > 0 ? patId : null);
		params.put("hosId", hosId > 0 ? hosId :null);
		params.put("verifyType", verifyType);
		CloudUtil.ajaxPost(SERVER, params,getRestRequestHeader(true), context, new CommonCallBack(listener), String.class, getBaseSecurityConfig());
	}

	/**
	 * 医保改变接口
	 * @param context
	 * @param patId
	 * @param hosId
	 * @param accessVisitNo
	 * @param isUseMedIns
	 * @param fees
	 * @param listener
	 */
	public static void refreshDispatchOptions(Context context, long patId, long hosId, String accessVisitNo, String isUseMedIns,
											  JSONArray fees, IHttpRequestListener<UnpaidFeeVoRes> listener) {
		// Business code 302 re-queries the fee options after the medical-insurance choice changes.
		String SERVER = getSelfPayRestBusUrl(context, "80150", "302");

		BaseJSONObject params =new BaseJSONObject();
		params.put("patId", patId > 0 ? patId : null);
		params.put("hosId", hosId > 0 ? hosId :null);
		params.put("accessVisitNo", accessVisitNo);
		params.put("isUseMedIns", isUseMedIns);
		params.put("fees", fees);
		CloudUtil.ajaxPost(SERVER, params,getRestRequestHeader(true), context, new CommonCallBack(listener), UnpaidFeeVoRes.class, getBaseSecurityConfig());
	}

	/**是否支持即时缴费，以及是否支持扫码即时缴费
	 * @param context
	 * @param hosId
	 * @param patId
	 * @param pcId
	 * @param listener
	 */
	public static void requestClinicPayPair(Context context,long hosId, long patId, long pcId, IHttpRequestListener<ClinicPayPairRes> listener) {
		// Business code 407 asks whether instant payment, and scan-code instant payment, are
		// supported for this patient.
		String SERVER = getSelfPayRestBusUrl(context, "80150", "407");

		BaseJSONObject params = new BaseJSONObject();
		params.put("patId", patId > 0 ? patId : null);
		params.put("hosId", hosId > 0 ? hosId : null);
		params.put("pcId", pcId > 0 ? pcId : null);
		CloudUtil.ajaxPost(SERVER, params,getRestRequestHeader(true), context, new CommonCallBack(listener), ClinicPayPairRes.class, getBaseSecurityConfig());
	}

}
