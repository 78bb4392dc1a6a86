/*
 * Pages through a doctor's articles using the public REST path, whose shown form puts public
 * before bus. It still attaches the authenticated header and the security config.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.doctor.DocArticleRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * @function 提供文章模块请求入口
 */
public class ArticleRequestManager extends BaseRequestManager {

    /************************************* 公用功能加载类 **************************************/
    private static final String BUS_90250               = "90250";// 科室信息查询模块
    /**
     * A private copy of the sub code.
     */
    private static final String SUB_CODE_100            = "100";// 分页查询医生的文章

    /**
     * 分页查询医生的文章
     * 请求路径：http://baseurl/api/public/bus/rest/90250/100
     * 请求参数：Rqs.body
     */
    public static void getDocActicleListRes(Context context, Long regId, Long docId, Integer pageNum, Integer pageSize, IHttpRequestListener<DocArticleRes> listener) {
        // getPublicRestBusUrl yields the /api/public/bus/rest form, unlike the getRestBusUrl calls
        // in the other managers.
        String uri = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_90250, SUB_CODE_100);
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        // All four arguments are boxed and passed through unchecked, so a null argument is put
        // into the body as null.
        baseJSONObject.put("regId", regId);
        baseJSONObject.put("docId", docId);
        baseJSONObject.put("pageNum", pageNum);
        baseJSONObject.put("pageSize", pageSize);
        CloudUtil.ajaxPost(uri,
                baseJSONObject,
                getRestRequestHeader(true),
                context,
                new CommonCallBack(listener),
                DocArticleRes.class,
                getBaseSecurityConfig());
    }
}
