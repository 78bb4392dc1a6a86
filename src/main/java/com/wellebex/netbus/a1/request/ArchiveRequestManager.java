/*
 * Fetches health-archive data. Each method builds a module 80210 URL for the current server hosId
 * and fills a JSON body, turning out-of-range numbers into null. It then posts with the
 * authenticated header and security config, and the listener gets the parsed response class.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.archive.ArchiveMedRecordDetailRes;
import com.wellebex.netbus.a1.response.archive.ArchiveMedRecordListRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * @function 提供健康档案请求入口
 */
public class ArchiveRequestManager extends BaseRequestManager {

    /************************************* 通道健康档案功能加载类 **************************************/

    /********************************************健康档案模块**********************************************/
    private static final String BUS_80210               = "80210";// 通道健康档案功能加载类
    /**
     * Private copies of the codes; they are not read from BusinessModuleContants or
     * SubCodeConstants.
     */
    private static final String SUB_CODE_100            = "100";// 查询存档记录
    private static final String SUB_CODE_101            = "101";// 根据id查询存档详情

    /**
     * 请求档案列表返回
     */
    public static void getArchiveMedRecordListRes(Context context, long patId, int pageSize, int pageNum, boolean isSyncCloud, IHttpRequestListener<ArchiveMedRecordListRes> listener) {
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_80210, SUB_CODE_100);
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        // An id of 0 or below sends null for patId.
        baseJSONObject.put("patId", patId <= 0 ? null : patId);
        if (isSyncCloud) {
            // The flag is added only when true; false leaves the key out entirely.
            baseJSONObject.put("isInterceptMsg", isSyncCloud);
        }
        // Only a negative size becomes null, so 0 is still sent; pageSize 0 with pageNum -1 gives
        // pageSize 0 and pageIndex null.
        baseJSONObject.put("pageSize", pageSize < 0 ? null : pageSize);
        // The caller's pageNum is sent under the key pageIndex.
        baseJSONObject.put("pageIndex", pageNum >= 0 ? pageNum : null);
        CloudUtil.ajaxPost(uri,
                baseJSONObject,
                getRestRequestHeader(true),
                context,
                new CommonCallBack(listener),
                ArchiveMedRecordListRes.class,
                getBaseSecurityConfig());
    }

    /**
     * 根据id查询存档详情
     */
    public static void getArchiveRecordDetailRes(Context context, long mrId, IHttpRequestListener<ArchiveMedRecordDetailRes> listener) {
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_80210, SUB_CODE_101);
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        // The key is the lowercase mrid, and an id of 0 or below sends null.
        baseJSONObject.put("mrid", mrId <= 0 ? null : mrId);
        CloudUtil.ajaxPost(uri,
                baseJSONObject,
                getRestRequestHeader(true),
                context,
                new CommonCallBack(listener),
                ArchiveMedRecordDetailRes.class,
                getBaseSecurityConfig());
    }
}
