/*
 * Sends the payment-related requests to the backend, one static method per endpoint, each
 * addressed by a business code and a sub-code. Every method follows the same steps: build the URL
 * from the app-wide hospital id and its codes, fill a BaseJSONObject with the arguments, then post
 * it with CloudUtil.ajaxPost using the shared REST header, the base security config and a
 * CommonCallBack that wraps the caller's listener. The response class passed to ajaxPost sets
 * which typed result the listener receives. No state is kept between calls, and the class imposes
 * no call order.
 */
package com.wellebex.pay.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.pay.response.PayChannelRes;
import com.wellebex.pay.response.PayCreateOrderRes;
import com.wellebex.pay.response.PayCreditSignRes;
import com.wellebex.pay.response.PayOrderStatusRes;
import com.wellebex.pay.response.PayPeriodizationListRes;
import com.wellebex.pay.response.PaySignatureRes;
import com.wellebex.pay.response.PaySyncRes;

import org.json.JSONArray;

/**
 * 功能：支付相关请求
 */
public class PayRequestManager extends BaseRequestManager {
	/**
	 * Business codes and sub-codes that pick the endpoint; a method's business code and sub-code
	 * together form its URL, and some sub-codes are written inline at their call site instead.
	 */
	private static final String BUS_60082 = "60082";
	private static final String BUS_60310 = "60310";
	private static final String BUS_80110 = "80110";
	private static final String SUB_CODE_003 = "003";
	private static final String SUB_CODE_100 = "100";
	private static final String SUB_CODE_101 = "101";
	private static final String SUB_CODE_102 = "102";
	private static final String SUB_CODE_110 = "110";
	private static final String SUB_CODE_207 = "207";

	/**
	 * 获取患者单个就诊卡的下单实体
	 */
	public static void getSingleHosCreateOrderRes(Context context, Long hosId, Integer bizType, Long bizId, JSONArray costIds, Long patId, Long pcId, Double	tradeFee, Integer channel, IHttpRequestListener<PayCreateOrderRes> iHttpRequestListener) {
		// The URL always uses the app-wide hospital id from WellebexServerManager, while the hosId
		// argument only travels in the body, so the two may differ.
		final String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),BUS_60310, SUB_CODE_100);
		// Body keys must match the names the server reads, so renaming one here changes the
		// request contract.
		final BaseJSONObject params = new BaseJSONObject();
		params.put("hosId", hosId);
		params.put("bizType", bizType);
		params.put("bizId", bizId);
		params.put("costIds", costIds);
		params.put("patId", patId);
		params.put("pcId", pcId);
		params.put("tradeFee", tradeFee);
		params.put("channel", channel);
		// Every method posts with getRestRequestHeader(true), getBaseSecurityConfig() and a final
		// false, so changing one call's options makes it differ from the others.
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(iHttpRequestListener), PayCreateOrderRes.class, getBaseSecurityConfig(), false);
	}

	/**
	 * 获取用户未缴费账单订单实体
	 */
	public static void getYunHosCreateOrderRes(Context context, Long hosOrg, Integer bizType, Long bizId, JSONArray costIds, Long patId, Long pcId, Double bizAmount,Integer payBy, IHttpRequestListener<PayCreateOrderRes> iHttpRequestListener) {
		// This create-order request and the single-card one build their URL with getRestBusUrl,
		// while the channel, signing, status and instalment requests use getPayBusUrl.
		final String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),BUS_80110,SUB_CODE_110);
		final BaseJSONObject params = new BaseJSONObject();
		// The hosOrg argument is sent under the key hosId, so the server sees the same field name
		// as in the single-card order.
		params.put("hosId", hosOrg);
		params.put("bizType", bizType);
		params.put("bizId", bizId);
		params.put("costIds", costIds);
		params.put("patId", patId);
		params.put("pcId", pcId);
		// Unlike the single-card order, this body carries the amount as bizAmount and the method
		// as payBy instead of tradeFee and channel.
		params.put("bizAmount", bizAmount);
		params.put("payBy", payBy);
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(iHttpRequestListener), PayCreateOrderRes.class, getBaseSecurityConfig(), false);
	}

	/**
	 * 获取可用的支付通道
	 *
	 * @param hosId
	 * @param resourceType
	 * @param bizType
	 */
	public static void getPayChannelRes(Context context, Long hosId, Integer resourceType, Integer bizType, IHttpRequestListener<PayChannelRes> iHttpRequestListener) {
		// Sends only hospital, resource type and business type; the channels that come back arrive
		// in a PayChannelRes.
		final String url = WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(),BUS_60082,SUB_CODE_100);
		final BaseJSONObject params = new BaseJSONObject();
		params.put("hosId", hosId);
		params.put("resourceType", resourceType);
		params.put("bizType", bizType);
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(iHttpRequestListener), PayChannelRes.class, getBaseSecurityConfig(), false);
	}

	/**
	 * 微信,支付宝和银联支付时获取授权信息接口
	 *
	 * @param hosId        医院ID
	 * @param bizType      业务类型
	 * @param channel      支付类型
	 * @param orderId      订单ID
	 * @param cpUseId      自定义,自己系统失败
	 * @param openId       微信OpenId
	 * @param resourceType 资源类型
	 * @param returnUrl    通知url
	 * @param stage        分期数
	 * @param iHttpRequestListener 请求回调
	 */
	public static void getSignatureRes(Context context, Long hosId, Integer bizType, Integer channel, Long orderId, String cpUseId, String openId, Integer resourceType, String returnUrl, Integer stage, IHttpRequestListener<PaySignatureRes> iHttpRequestListener) {
		// Same business code as the channel list but sub-code 101; the body also carries the
		// instalment count, stage, which getPeriodizationListRes supplies.
		final String url = WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), BUS_60082, SUB_CODE_101);
		final BaseJSONObject params = new BaseJSONObject();
		params.put("hosId", hosId);
		params.put("bizType", bizType);
		params.put("channel", channel);
		params.put("orderId", orderId);
		params.put("cpUseId", cpUseId);
		params.put("openId", openId);
		params.put("resourceType", resourceType);
		params.put("returnUrl", returnUrl);
		params.put("stage", stage);
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(iHttpRequestListener), PaySignatureRes.class, getBaseSecurityConfig(), false);
	}

	/**
	 * 同步通知支付结果
	 *
	 * @param hosId        医院ID
	 * @param orderId      平台订单号
	 * @param channel      支付类别
	 * @param resourceType 资源种类
	 * @param iHttpRequestListener 请求回调
	 */
	public static void getPaySyncRes(Context context, Long hosId, Long orderId, Integer channel, Integer resourceType, IHttpRequestListener<PaySyncRes> iHttpRequestListener) {
		// Reports the payment result after the client-side flow ends, keyed by orderId and
		// channel.
		final String url = WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), BUS_60082, SUB_CODE_102);
		final BaseJSONObject params = new BaseJSONObject();
		params.put("resourceType", resourceType);
		params.put("hosId", hosId);
		params.put("orderId", orderId);
		params.put("channel", channel);
		// isInterceptMsg is always sent as true and cannot be set by the caller.
		params.put("isInterceptMsg", true);
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(iHttpRequestListener), PaySyncRes.class, getBaseSecurityConfig(), false);
	}

	/**
	 * 获取支付状态结果
	 *
	 * @param hospitalId    医院ID
	 * @param payOrderId    平台订单号
	 * @param iHttpRequestListener 请求回调
	 */
	public static void getOrderPayStatusRes(Context context, Long hospitalId, Long payOrderId,IHttpRequestListener<PayOrderStatusRes> iHttpRequestListener){
		// Polled by PayTool.checkOrderStatus; the result's tradeStatus decides whether the order
		// is treated as paid.
		String url = WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), BUS_60082, SUB_CODE_003);
		BaseJSONObject param = new BaseJSONObject();
		param.put("hosId",hospitalId);
		param.put("orderId",payOrderId);
		CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack(iHttpRequestListener), PayOrderStatusRes.class, getBaseSecurityConfig(), false);
	}

	/**
	 * 获取当前用户是否签约过免密支付
	 *
	 * @param hosId        院区ID
	 * @param resourceType 服务类型
	 */
	public static void checkIsSignedRes(Context context, Long hosId, Integer resourceType, IHttpRequestListener<PayCreditSignRes> iHttpRequestListener) {
		// The sub-code is written inline here rather than as a constant.
		final String url = WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), BUS_60082, "122");
		final BaseJSONObject params = new BaseJSONObject();
		params.put("hosId", hosId);
		params.put("resourceType", resourceType);
		// The user id is read as text and parsed to a long; if reading or parsing throws, for
		// example on a null or non-numeric id, the exception is swallowed and the body is sent
		// without usId.
		try {
			String usId = WellebexUserManager.getInstance().getUsId();
			params.put("usId", Long.parseLong(usId));
		} catch (Exception ex) {

		}
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(iHttpRequestListener), PayCreditSignRes.class, getBaseSecurityConfig(), false);
	}

	/**
	 * 支付宝和银联获取用户签约授权信息
	 *
	 * @param hosId        医院ID
	 * @param bizType      业务类型
	 * @param returnUrl    通知url
	 * @param resourceType 资源类型
	 * @param channel      支付类型
	 * @param iHttpRequestListener         请求回调
	 */
	public static void doUserSignRes(Context context, Long hosId, Integer bizType, String returnUrl, Integer resourceType, Integer channel, IHttpRequestListener<PaySignatureRes> iHttpRequestListener) {
		// The sub-code is written inline here; the signing flow returns a PaySignatureRes, the
		// same type as getSignatureRes.
		final String url = WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), BUS_60082, "120");
		final BaseJSONObject params = new BaseJSONObject();
		params.put("hosId", hosId);
		params.put("bizType", bizType);
		params.put("returnUrl", returnUrl);
		params.put("resourceType", resourceType);
		params.put("channel", channel);
		// As in checkIsSignedRes, a missing or non-numeric user id leaves usId out of the body
		// instead of stopping the request.
		try {
			String usId = WellebexUserManager.getInstance().getUsId();
			params.put("usId", Long.parseLong(usId));
		} catch (Exception ex) {

		}
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(iHttpRequestListener), PaySignatureRes.class, getBaseSecurityConfig(), false);
	}

	/**
	 * 获取分期数信息请求
	 *
	 * @param resourceType 资源种类
	 * @param hosId        医院ID
	 * @param channel      支付类型
	 * @param price        缴费价格
	 * @param bizType      业务类型
	 * @param iHttpRequestListener 请求回调
	 */
	public static void getPeriodizationListRes(Context context, Integer resourceType, Long hosId, Integer channel, String price, Integer bizType, IHttpRequestListener<PayPeriodizationListRes> iHttpRequestListener) {
		// Sends the price and channel so the server can return the instalment options for that
		// amount.
		final String url = WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), BUS_60082, SUB_CODE_207);
		final BaseJSONObject params = new BaseJSONObject();
		params.put("resourceType", resourceType);
		params.put("hosId", hosId);
		params.put("channel", channel);
		// The price is passed through unchanged as a string under the key total, with no parsing
		// or formatting here.
		params.put("total", price);
		params.put("bizType", bizType);
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(iHttpRequestListener), PayPeriodizationListRes.class, getBaseSecurityConfig(), false);
	}


}
