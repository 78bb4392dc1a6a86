/*
 * Sends coupon requests under module 80240: coupons that can be claimed, claiming one, the user's
 * own coupons, and the coupons usable for an order. Each method builds the URL for the current
 * server hosId, fills the JSON body and posts with the authenticated header and security config.
 * The two getUsableCouponRes overloads use different sub codes and response types: 160 with
 * CouponVoRes for a given order, 170 with CouponUseableRes for a given hosId and amount.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.coupon.CouponUseableRes;
import com.wellebex.netbus.a1.response.coupon.CouponVoListRes;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * @function 提供优惠券信息请求入口
 */
public class CouponRequestManager extends BaseRequestManager {

    /********** 优惠券信息模块 ************/
    private static final String BUS_80240               = "80240";// 优惠券与积分系统
    /**
     * Private sub codes; 130 here claims a coupon, while in CommentRequestManager the same 130
     * saves a comment.
     */
    private static final String SUB_CODE_110            = "110";// 移动端获取领取优惠券列表
    private static final String SUB_CODE_130            = "130";// 移动端领取优惠券
    private static final String SUB_CODE_140            = "140";// 我的优惠券列表
    private static final String SUB_CODE_160            = "160";// 获取可用优惠券列表（指定订单）
    private static final String SUB_CODE_170            = "170";// 通过机构ID获取可用优惠券列表(租户用)

    /**
     * 获取领取优惠券列表
     * 请求路径：baseUrl/api/rest/bus/80240/110
     * 请求参数：Rqs.body
     */
    public static void getReceivableCouponRes(Context context, Integer opTypes, IHttpRequestListener<CouponVoRes> listener) {
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_80240, SUB_CODE_110);
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        // The parameter opTypes is sent under the singular key opType.
        baseJSONObject.put("opType", opTypes);
        CloudUtil.ajaxPost(uri,
                baseJSONObject,
                getRestRequestHeader(true),
                context,
                new CommonCallBack(listener),
                CouponVoRes.class,
                getBaseSecurityConfig());
    }

    /**
     * 领取指定优惠券(对象)
     * 请求路径：baseUrl/api/rest/bus/80240/130
     * 请求参数：Rqs.body
     */
    public static void getCouponRes(Context context, String batchId, IHttpRequestListener<String> listener) {
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_80240, SUB_CODE_130);
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        // The batch id is sent under the key cpBatchId, and the listener is typed String with no
        // response class.
        baseJSONObject.put("cpBatchId", batchId);
        CloudUtil.ajaxPost(uri,
                baseJSONObject,
                getRestRequestHeader(true),
                context,
                new CommonCallBack(listener),
                null,
                getBaseSecurityConfig());
    }

    /**
     * 我的优惠券列表
     * 请求路径：baseUrl/api/rest/bus/80240/140
     * 请求参数：Rqs.body
     */
    public static void requestMyCoupon(Context context, Integer pageSize, Integer pageNum, IHttpRequestListener<CouponVoListRes> listener) {
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_80240, SUB_CODE_140);
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        // Putting pageNum before pageSize makes no difference: they are named keys, and both boxed
        // values pass through unchecked.
        baseJSONObject.put("pageNum", pageNum);
        baseJSONObject.put("pageSize", pageSize);
        CloudUtil.ajaxPost(uri,
                baseJSONObject,
                getRestRequestHeader(true),
                context,
                new CommonCallBack(listener),
                CouponVoListRes.class,
                getBaseSecurityConfig());
    }

    /**
     * 获取可用优惠券列表（指定订单）
     * 请求路径：baseUrl/api/rest/bus/80240/160
     * 请求参数：Rqs.body
     */
    public static void getUsableCouponRes(Context context, boolean isInterceptMsg, Integer bizType, Long bizId, IHttpRequestListener<CouponVoRes> listener) {
        // The overload with a boolean second argument uses sub code 160; Java picks it by the
        // boolean and CouponVoRes listener types.
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_80240, SUB_CODE_160);
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("bizType", bizType);
        baseJSONObject.put("bizId", bizId);
        // The flag is added only when true, so false omits the key, as in the archive list call.
        if (isInterceptMsg)
            baseJSONObject.put("isInterceptMsg", isInterceptMsg);
        CloudUtil.ajaxPost(uri,
                baseJSONObject,
                getRestRequestHeader(true),
                context,
                new CommonCallBack(listener),
                CouponVoRes.class,
                getBaseSecurityConfig());
    }

    /**
     * 通过租户ID获取可用优惠券列表
     * 请求路径：baseUrl/api/rest/bus/80240/170
     * 请求参数：Rqs.body
     */
    public static void getUsableCouponRes(Context context, Long hosId, Integer bizType, Long bizId, Double bizAmount, IHttpRequestListener<CouponUseableRes> listener) {
        // The overload taking a Long hosId uses sub code 170; the hosId argument goes in the body,
        // while the URL keeps the current server hosId.
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_80240, SUB_CODE_170);
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("hosId", hosId);
        baseJSONObject.put("bizType", bizType);
        baseJSONObject.put("bizId", bizId);
        // bizAmount is a boxed Double sent as given, so null or negative amounts reach the server
        // unchanged.
        baseJSONObject.put("bizAmount", bizAmount);
        // Parsed into CouponUseableRes, unlike the order overload, which parses CouponVoRes.
        CloudUtil.ajaxPost(uri,
                baseJSONObject,
                getRestRequestHeader(true),
                context,
                new CommonCallBack(listener),
                CouponUseableRes.class,
                getBaseSecurityConfig());
    }
}
