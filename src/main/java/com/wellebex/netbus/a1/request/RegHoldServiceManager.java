/*
 * Posts requests around held registration orders: a usable count, forecasts for a doctor and
 * department, saving an order, and checking, releasing and cancelling a held order. Each static
 * method builds a REST URL from WellebexServerManager's hospital id, using a first code shared by
 * all methods and a second code of its own. It fills a BaseJSONObject and posts it through
 * CloudUtil.ajaxPost with BaseRequestManager's header and security config. Results reach the
 * listener through a CommonCallBack together with the response class. No state is shared between
 * calls, and the class does not enforce any order among them.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.register.RegCancleHoldOrderRes;
import com.wellebex.netbus.a1.response.register.RegHoldOrderDetailRes;
import com.wellebex.netbus.a1.response.register.RegHoldSaveOrderRes;
import com.wellebex.netbus.a1.response.register.RegHoldSchForeCastListRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import org.json.JSONArray;

/**
 * The class holds only static request methods and no fields, so callers use it without creating
 * instances.
 */
public class RegHoldServiceManager extends BaseRequestManager {



    /**
     * This request sends no body at all, using the ajaxPost overload that takes no JSON object.
     * Its result comes back as a plain String.
     */
    public static void getUseableCountDetail(Context context, IHttpRequestListener<String> iRegCount) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80380", "110");

        CloudUtil.ajaxPost(url, getRestRequestHeader(true), context, new CommonCallBack<String>(iRegCount),
                String.class, getBaseSecurityConfig());
    }


    /**
     * 获取当前排班的预报信息列表
     */
    public static  void getRegSchSchList(Context context, Long docId, Long deptId, IHttpRequestListener<RegHoldSchForeCastListRes> iRegSchListener){
        String url=WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80380", "120");
        BaseJSONObject baseJSONObject=new BaseJSONObject();
        // docId and deptId are boxed and put as given, so a null is sent as null.
        // checkWithholdOrderInfo sends the same two keys to a different second code.
        baseJSONObject.put("docId",docId);
        baseJSONObject.put("deptId",deptId);
        CloudUtil.ajaxPost(url,baseJSONObject,getRestRequestHeader(true),context,new CommonCallBack<RegHoldSchForeCastListRes>(iRegSchListener),
                RegHoldSchForeCastListRes.class,getBaseSecurityConfig());
    }


    public static void getSavedRegOrderDetail(Context context,
            long hosId, long deptId, long docId, long patId, long pcId,
            JSONArray detailList,
            IHttpRequestListener<RegHoldSaveOrderRes> iRegSchListener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80380", "130");
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        // Each primitive id at or below zero is sent as null: docId 0 becomes null, while docId 57
        // stays 57. detailList is put as given, with no check for null or empty.
        baseJSONObject.put("hosId", hosId <= 0 ? null : hosId); // 当前院区
        baseJSONObject.put("deptId", deptId <= 0 ? null : deptId);
        baseJSONObject.put("docId", docId <= 0 ? null : docId);
        baseJSONObject.put("patId", patId <= 0 ? null : patId);
        baseJSONObject.put("pcId", pcId <= 0 ? null : pcId);
        baseJSONObject.put("detailList", detailList);

        CloudUtil.ajaxPost(url, baseJSONObject, getRestRequestHeader(true), context, new CommonCallBack<RegHoldSaveOrderRes>(iRegSchListener),
                RegHoldSaveOrderRes.class, getBaseSecurityConfig());

    }


    /**
     * 取消预约挂号的预出号
     * @param context
     * @param aroId
     * @param iRegListener
     */

    public static  void getRegCancleOrderDetail(Context context,Long aroId,IHttpRequestListener<RegCancleHoldOrderRes> iRegListener){
        String url=WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80380", "140");
        BaseJSONObject baseJSONObject=new BaseJSONObject();
        // aroId is the only body value. This cancel call and getRegOrderDetail send the same body
        // and differ only in the second code and the response class.
        baseJSONObject.put("aroId",aroId);
        CloudUtil.ajaxPost(url,baseJSONObject,getRestRequestHeader(true),context,new CommonCallBack<RegCancleHoldOrderRes>(iRegListener),
                RegCancleHoldOrderRes.class,getBaseSecurityConfig());

    }



    /**
     * 挂号预约出号
     * @param context
     * @param aroId
     * @param iRegListener
     */
    public static void getRegOrderDetail(Context context, Long aroId,IHttpRequestListener<RegHoldOrderDetailRes> iRegListener){
        String url=WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80380", "150");
        BaseJSONObject baseJSONObject=new BaseJSONObject();
        baseJSONObject.put("aroId",aroId);
        CloudUtil.ajaxPost(url,baseJSONObject,getRestRequestHeader(true),context,new CommonCallBack<RegHoldOrderDetailRes>(iRegListener),
                RegHoldOrderDetailRes.class,getBaseSecurityConfig());
    }

    /**
     * This sends the same docId and deptId body as getRegSchSchList but returns a
     * RegHoldOrderDetailRes, the same response class as getRegOrderDetail.
     */
    public static void checkWithholdOrderInfo(Context context,Long docId,Long deptId,IHttpRequestListener<RegHoldOrderDetailRes> iRegSchListener){
        String url=WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80380", "160");
        BaseJSONObject baseJSONObject=new BaseJSONObject();
        baseJSONObject.put("docId",docId);
        baseJSONObject.put("deptId",deptId);
        CloudUtil.ajaxPost(url,baseJSONObject,getRestRequestHeader(true),context,new CommonCallBack<RegHoldOrderDetailRes>(iRegSchListener),
                RegHoldOrderDetailRes.class,getBaseSecurityConfig());
    }

}
