/*
 * Sends registration requests: submitting, paged records, a record's detail, cancelling, looking
 * up options and checking whether a fee is payable online. Each static method builds a REST URL
 * from WellebexServerManager's hospital id, using a first code shared by all methods and a second
 * code of its own. It fills a BaseJSONObject and posts it with CloudUtil.ajaxPost using
 * BaseRequestManager's header and security config, and the result comes through a CommonCallBack
 * around the listener. The submit, record and cancel calls also read the current user id from
 * WellebexUserManager, and they send usId only if that id is set before the call.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.register.RegDetailRes;
import com.wellebex.netbus.a1.response.register.RegOptionRes;
import com.wellebex.netbus.a1.response.register.RegRecordRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 挂号请求管理类
 */
public class RegRequestManager extends BaseRequestManager {
    /**
     * 提交挂号
     * @param hosId
     * @param schId         排班ID
     * @param patId         患者ID
     * @param pcId          档案ID
     * @param signalId      号序Id
     * @param expectStime   预约日期
     * @param expectEtime
     * @param takeIndex     取号密码
     * @param regType       挂号类型
     * @param regSelectItems    挂号选项
     * @param iRegSubmit
     */
    public static void getRegSubmitRes(Context context,
            long hosId, long schId, long patId, long pcId, String signalId,
            String expectStime, String expectEtime, String takeIndex, int regType, BaseJSONObject regSelectItems,
            IHttpRequestListener<RegDetailRes> iRegSubmit) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80070", "130");
        BaseJSONObject object = new BaseJSONObject();
        // hosId and schId are put without the zero-to-null rule used for patId and pcId, so a
        // value of 0 is sent as 0.
        object.put("hosId", hosId); // 当前院区
        object.put("schId", schId); // 当前排班ID
        // usId is added only when the stored user id is non-null. The id is held as a String and
        // parsed here, so a non-numeric value makes Long.parseLong throw NumberFormatException
        // before anything is posted.
        if (WellebexUserManager.getInstance().getUsId() != null) {
            object.put("usId", Long.parseLong(WellebexUserManager.getInstance().getUsId())); // 当前用户ID
        }
        object.put("patId", patId <= 0 ? null : patId);
        object.put("pcId", pcId <= 0 ? null : pcId); // 档案ID
        object.put("signalId", signalId);
        object.put("expectStime", expectStime);
        object.put("expectEtime", expectEtime);
        object.put("takeIndex", takeIndex);
        object.put("regType", regType);
        // regSelectItems is nested as a JSON object and put as given, while regType is a primitive
        // int and so is always sent.
        object.put("regSelectItems", regSelectItems);
        object.put("isInterceptMsg",true);
        CloudUtil.ajaxPost(url, object, getRestRequestHeader(true),context, new CommonCallBack<RegDetailRes>(iRegSubmit)
                ,RegDetailRes.class,getBaseSecurityConfig());
    }

    /**
     * 获取挂号记录
     */
    public static void getRegRecordRes(Context context, long hosId,int pageIndex,int pageSize,
            IHttpRequestTimeListener<RegRecordRes> iRegRegcord) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80070", "110");
        BaseJSONObject object = new BaseJSONObject();
        // Unlike submit, this applies the zero-to-null rule to hosId: 0 becomes null, so no campus
        // is set.
        object.put("hosId", hosId <= 0 ? null : hosId); // 当前院区
        if (WellebexUserManager.getInstance().getUsId() != null) {
            object.put("usId", Long.parseLong(WellebexUserManager.getInstance().getUsId())); // 当前用户ID
        }
        // pageIndex is sent unchanged under the key pageNum, and pageSize as given. The listener
        // here is an IHttpRequestTimeListener, still wrapped by the same CommonCallBack.
        object.put("pageNum", pageIndex);
        object.put("pageSize", pageSize);
        CloudUtil.ajaxPost(url, object, getRestRequestHeader(true),context, new CommonCallBack<RegRecordRes>(iRegRegcord)
               ,RegRecordRes.class,getBaseSecurityConfig());
    }

    /**
     * 挂号记录详情
     */
    public static void getRegDetailRes(Context context, long regId,
            IHttpRequestListener<RegDetailRes> iRegDetail) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80070", "120");
        BaseJSONObject object = new BaseJSONObject();
        // Only regId is sent, and a value of 0 or below becomes null.
        object.put("regId", regId <= 0 ? null : regId);
        CloudUtil.ajaxPost(url, object, getRestRequestHeader(true),context, new CommonCallBack<RegDetailRes>(iRegDetail)
               ,RegDetailRes.class,getBaseSecurityConfig());
    }

    /**
     * 挂号退号取消
     */
    public static void getRegCancelRes(Context context, long regId, long patId,
            IHttpRequestListener<String> iRegCancel) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80070", "140");
        BaseJSONObject object = new BaseJSONObject();
        object.put("regId", regId <= 0 ? null : regId);
        object.put("patId", patId <= 0 ? null : patId);
        // This is the same conditional usId step as in submit: with a null user id, the cancel
        // goes out without usId.
        if (WellebexUserManager.getInstance().getUsId() != null) {
            object.put("usId", Long.parseLong(WellebexUserManager.getInstance().getUsId())); // 当前用户ID
        }
        CloudUtil.ajaxPost(url, object, getRestRequestHeader(true), context, new CommonCallBack<String>(iRegCancel)
               ,String.class,getBaseSecurityConfig());
    }


    /**
     * 自由挂号选项
     */
    public static void requestRegOptions(Context context, Long hosId, Long schId, Long patId, Long pcId, Integer regType, 
    		IHttpRequestListener<RegOptionRes> regOptionRes) {
    	 String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                 "80070", "150");
    	 BaseJSONObject object = new BaseJSONObject();
         // Every argument is boxed and put unchanged, with no zero-to-null rule, so a null
         // argument stays null in the body.
         object.put("hosId", hosId);
         object.put("schId", schId);
         object.put("patId", patId);
         object.put("pcId", pcId);
         object.put("regType", regType);
         CloudUtil.ajaxPost(url, object, getRestRequestHeader(true),context, new CommonCallBack<RegOptionRes>(regOptionRes)
                ,RegOptionRes.class,getBaseSecurityConfig());
    }
    
    /**
     * 检查挂号费用是否支持网络支付
     */
    public static void isRegOnlinePayable(Context context, Long hosId, Long regId,
    		IHttpRequestListener<String> regPayListener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(),
                "80070", "160");
        BaseJSONObject object = new BaseJSONObject();
        // The answer to the payability check comes back as a String, not as a typed response
        // class.
        object.put("hosId",hosId);
        object.put("regId",regId);
        CloudUtil.ajaxPost(url, object, getRestRequestHeader(true),context, new CommonCallBack<String>(regPayListener)
               ,String.class,getBaseSecurityConfig());
    }
    
}
