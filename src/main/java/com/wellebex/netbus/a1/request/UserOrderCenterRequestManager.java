/*
 * Sends two paged list queries to the backend REST bus: one for the order center list and one for
 * revisit plans. Each method builds the endpoint URL from the hospital id held by
 * WellebexServerManager plus two fixed codes. It then fills a BaseJSONObject with filters and
 * paging, and posts it through CloudUtil.ajaxPost with the REST header and the base security
 * config. The reply is parsed into the named response class and reaches the caller's listener
 * through a CommonCallBack. Both methods return at once and results arrive later.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterListRes;
import com.wellebex.netbus.a1.response.revisit.RevisitCardListRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.util.List;

import org.json.JSONArray;

/**
 * 用户订单相关
 *
 */

public class UserOrderCenterRequestManager extends BaseRequestManager {

    /**
     * 查询订单中心列表
     */
    public static void getOrderCenterList(Context context , Long hosId, Integer pageSize,Integer pageNum,String searchType,final IHttpRequestListener<OrderCenterListRes> iHttpRequestListener){
        // The URL always uses the server manager's hospital id; the hosId argument only goes into
        // the request body.
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "90230", "110");
        BaseJSONObject requestParams = new BaseJSONObject();
        requestParams.put("hosId",hosId);
        requestParams.put("pageSize",pageSize);
        requestParams.put("pageNum",pageNum);
        requestParams.put("searchType",searchType);

        CloudUtil.ajaxPost(url,requestParams,getRestRequestHeader(true),context,new CommonCallBack(iHttpRequestListener),OrderCenterListRes.class,getBaseSecurityConfig());
    }

    /**
     * 查询我的回访计划
     */
    public static void getMyResivitList(Context context , Long docId, Long rprId,List<String> status,Integer pageSize, Integer pageNum, final IHttpRequestListener<RevisitCardListRes> iHttpRequestListener){
        // As in the order list query, this URL depends on the server manager's hospital id, not on
        // docId or rprId.
        String url = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), "80240", "120");
        BaseJSONObject requestParams = new BaseJSONObject();
        requestParams.put("pageSize",pageSize);
        requestParams.put("pageNum",pageNum);
        requestParams.put("docId",docId);
        requestParams.put("rprId",rprId);
        JSONArray mStatus = new JSONArray();
        // status must not be null, because the for-each loop would throw a NullPointerException;
        // an empty list sends an empty statusList array.
        for (String s : status) {
            mStatus.put(s);
        }
        requestParams.put("statusList",mStatus);

        CloudUtil.ajaxPost(url,requestParams,getRestRequestHeader(true),context,new CommonCallBack(iHttpRequestListener),RevisitCardListRes.class,getBaseSecurityConfig());
    }

}
