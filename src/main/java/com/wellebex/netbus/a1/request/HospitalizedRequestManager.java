/*
 * Static helpers for inpatient queries and payments. They fetch a settlement sheet, page through
 * prepayment recharges and read a single recharge, page through inpatient costs and their line
 * items, and create a prepayment recharge order. Each method builds its URL from the configured
 * hospital id and a fixed code pair through getRestBusUrl, fills a BaseJSONObject with its
 * arguments, and posts it through CloudUtil.ajaxPost with a CommonCallBack handing the typed reply
 * to the listener. The settlement and cost calls share the code prefix "80090" and the recharge
 * calls share "80110". Nothing is stored between calls.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.hospitalized.HosRechargePagedListRes;
import com.wellebex.netbus.a1.response.hospitalized.HosSettlementRes;
import com.wellebex.netbus.a1.response.hospitalized.HospatializedListRes;
import com.wellebex.netbus.a1.response.hospitalized.HospitalizedDetailRes;
import com.wellebex.netbus.a1.response.pay.RechargeDetail;
import com.wellebex.netbus.a1.response.pay.RechargeOrderRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 住院管理接口请求类
 */

public class HospitalizedRequestManager extends BaseRequestManager {

    /**
     * 获取预缴费结算单信息
     *
     * @param context
     * @param patId
     * @param listener
     */
    public static void getHosSettlement(Context context, Long hosId, Long patId, Long pcId, String zyNo, IHttpRequestListener<HosSettlementRes> listener) {
        // hosId, patId, pcId and zyNo are all sent; createRechargeOrderId takes the same four
        // values to identify the stay.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80090", "530");
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId);
        param.put("patId", patId);
        param.put("pcId", pcId);
        param.put("zyNo", zyNo); // 住院号
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<HosSettlementRes>(listener), HosSettlementRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取预缴费充值信息分页列表
     *
     * @param context
     * @param hosId
     * @param patId
     * @param pageSize
     * @param pageNum
     * @param listener
     */
    public static void getRechagePagedList(Context context, Long hosId, Long pcId, Long patId, Integer pageSize, Integer pageNum, IHttpRequestListener<HosRechargePagedListRes> listener) {
        // pageSize and pageNum are both Integers and appear in that order, so swapping them at a
        // call site still compiles. The page number goes under "pageNum".
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80110", "130");
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId);
        param.put("pcId", pcId);
        param.put("patId", patId);
        param.put("pageSize", pageSize);
        param.put("pageNum", pageNum);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<HosRechargePagedListRes>(listener), HosRechargePagedListRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取住院费用分页查询
     *
     * @param context
     * @param yunId
     * @param hosId
     * @param patId
     * @param startDate
     * @param endDate
     * @param pageSize
     * @param pageNum
     * @param listener
     */
    public static void getHospitalizedList(Context context, Long yunId, Long hosId, Long patId, Long pcId, String startDate, String endDate, Integer pageSize, Integer pageNum, IHttpRequestListener<HospatializedListRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80090", "510");
        BaseJSONObject param = new BaseJSONObject();
        // The yunId argument is ignored: the value sent is always the configured hospital id from
        // WellebexServerManager.
        param.put("yunId", WellebexServerManager.getWellebexHosId());
        param.put("hosId", hosId);
        param.put("patId", patId);
        param.put("pcId", pcId);
        // startDate and endDate are Strings passed straight through with no format check here, so
        // their format must match what this endpoint accepts.
        param.put("startDate", startDate);
        param.put("endDate", endDate);
        param.put("pageSize", pageSize);
        param.put("pageNum", pageNum);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<HospatializedListRes>(listener), HospatializedListRes.class, getBaseSecurityConfig());
    }


    /**
     * 获取住院费用明细分页查询
     *
     * @param context
     * @param yunId
     * @param hosId
     * @param patId
     * @param zyNo
     * @param zyDate
     * @param fb1    -- 明细查询页码，分批次返回，从1开始
     * @param listener
     */
    public static void getHospitalezedDetail(Context context, Long yunId, Long hosId, Long patId, Long pcId, String zyNo, String zyDate, String fb1, IHttpRequestListener<HospitalizedDetailRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80090", "520");
        BaseJSONObject param = new BaseJSONObject();
        // The yunId in the payload is therefore always the same hospital id that built the URL on
        // the line above.
        param.put("yunId", WellebexServerManager.getWellebexHosId());
        param.put("hosId", hosId);
        param.put("patId", patId);
        param.put("pcId", pcId);
        param.put("zyNo", zyNo);
        param.put("zyDate", zyDate);
        // fb1 is the batch page of the line-item query and starts at 1, per the Javadoc. Because
        // it is a String, a caller paging forward formats the next number itself, e.g. "1" then
        // "2".
        param.put("fb1", fb1);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<HospitalizedDetailRes>(listener), HospitalizedDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取预缴费充值信息明细
     *
     * @param context
     * @param prrId
     * @param listener
     */
    public static void getRechargeDetail(Context context, Long prrId, IHttpRequestListener<RechargeDetail> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80110", "140");
        BaseJSONObject param = new BaseJSONObject();
        // Only prrId is sent, with no hospital or patient id, so that id alone selects the
        // recharge record.
        param.put("prrId", prrId);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<RechargeDetail>(listener), RechargeDetail.class, getBaseSecurityConfig());
    }

    /**
     * 生成预缴费充值订单号
     *
     * @param context
     * @param hosId
     * @param rechargeType 充值渠道(住院充值渠道类型  1.院内(暂不支持) 2.银医(银屏刷卡最终支付动作) 注：只有银医支持充值 自助一体机可直接请求银屏，传值 2即可)
     * @param patId
     * @param listener
     */
    public static void createRechargeOrderId(Context context, Long hosId, int rechargeType, Long patId, Long pcId, String zyNo, IHttpRequestListener<RechargeOrderRes> listener) {
        // rechargeType is a primitive int and so is always present in the payload. Per the
        // Javadoc, only value 2 is supported, and self-service terminals pass it directly.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80110", "120");
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId);
        param.put("rechargeType", rechargeType);
        param.put("patId", patId);
        param.put("pcId", pcId);
        param.put("zyNo", zyNo);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<RechargeOrderRes>(listener), RechargeOrderRes.class, getBaseSecurityConfig());
    }


}
