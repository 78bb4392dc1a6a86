/*
 * Sends doctor-comment requests under module 80120: saving a comment, listing the label choices
 * and paging through a doctor's comments. Each method builds the URL for the current server hosId,
 * puts the caller's values into the JSON body without checks, and posts with the authenticated
 * header and security config. The listener gets the parsed response class, or a Boolean when
 * saving.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.comment.CommentLabelRes;
import com.wellebex.netbus.a1.response.comment.DocCommentListRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import org.json.JSONArray;

/**
 * @function 提供评论消息请求入口
 */
public class CommentRequestManager extends BaseRequestManager {

    /********** 医生评价模块 ************/
    // 公版
    private static final String BUS_80120               = "80120";// 公共号评论模块
    /**
     * Private sub codes for this module; they are not read from SubCodeConstants.
     */
    private static final String SUB_CODE_120            = "120";// 医生评论列表查询
    private static final String SUB_CODE_130            = "130";// 评论信息保存
    private static final String SUB_CODE_150            = "150";// 评价标签查询

    /**
     * 评论信息保存
     * 请求路径：http://baseurl/api/rest/bus/80120/130
     */
    public static void submitComment(Context context, Integer cmtType, Long hosId, Long docId, Integer star, String cmtContent, Long resId, String cmtLevel, JSONArray cmtLabelList, IHttpRequestListener<Boolean> listener) {
        // The URL always uses the current server hosId, while the hosId argument goes only into
        // the body, so the two can differ.
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_80120, SUB_CODE_130);
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("cmtType", cmtType);
        baseJSONObject.put("hosId", hosId);
        baseJSONObject.put("docId", docId);
        baseJSONObject.put("star", star);
        baseJSONObject.put("cmtContent", cmtContent);
        baseJSONObject.put("resId", resId);
        baseJSONObject.put("cmtLevel", cmtLevel);
        // The label list is put as a JSONArray, so it is sent as a nested array rather than a
        // string.
        baseJSONObject.put("cmtLabelList", cmtLabelList);
        // The response class is null, so nothing is parsed into a typed object; the listener is
        // typed Boolean.
        CloudUtil.ajaxPost(uri,
                baseJSONObject,
                getRestRequestHeader(true),
                context,
                new CommonCallBack(listener),
                null,
                getBaseSecurityConfig());
    }

    /**
     * 评价标签查询接口
     * 请求路径：http://baseurl/api/rest/bus/80120/150
     */
    public static void requestCommentLabels(Context context, String enumType, IHttpRequestListener<CommentLabelRes> listener) {
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_80120, SUB_CODE_150);
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        // enumType is passed as given; its accepted values come from the server.
        baseJSONObject.put("enumType", enumType);
        CloudUtil.ajaxPost(uri,
                baseJSONObject,
                getRestRequestHeader(true),
                context,
                new CommonCallBack(listener),
                CommentLabelRes.class,
                getBaseSecurityConfig());
    }

    /**
     * 查询医生评论列表接口
     * 请求路径：http://baseurl/api/rest/bus/80120/120
     */
    public static void requestDoctorComments(Context context, Long docId, String cmtLevel, int pageSize, int pageNum, IHttpRequestListener<DocCommentListRes> listener) {
        // Same module as the save call, with sub code 120 for the list.
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_80120, SUB_CODE_120);
        BaseJSONObject baseJSONObject = new BaseJSONObject();
        baseJSONObject.put("docId", docId);
        baseJSONObject.put("cmtLevel", cmtLevel);
        // The page values are primitive ints, so they are always sent, even when 0 or negative,
        // unlike the archive requests, which drop out-of-range values.
        baseJSONObject.put("pageSize", pageSize);
        baseJSONObject.put("pageNum", pageNum);
        CloudUtil.ajaxPost(uri,
                baseJSONObject,
                getRestRequestHeader(true),
                context,
                new CommonCallBack(listener),
                DocCommentListRes.class,
                getBaseSecurityConfig());
    }
}
