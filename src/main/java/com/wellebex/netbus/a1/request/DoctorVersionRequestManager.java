/*
 * Sends the doctor-version public service requests: online-consultation hospitals and departments,
 * the health Q&A list, labels and details, and configuration enums. Each public method fills a
 * BaseJSONObject and calls post. post builds the address with
 * BridgeUtil.getDoctorVersionRestBusUrl from the Context, module and sub code, then calls
 * CloudUtil.ajaxPost with BaseRequestManager's header and security settings and the listener
 * wrapped in CommonCallBack. No hospital ID is read and there is no validId helper; only qaId is
 * checked for non-positive values.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.hospital.HosListPageRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerDetailRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerLabelRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerListRes;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import org.json.JSONArray;

import java.util.LinkedHashMap;

/**
 * 医生版（公共）服务的请求类：在线问诊的医院与科室、健康问答、配置枚举。
 * 地址由 BridgeUtil.getDoctorVersionRestBusUrl 拼接，不带医院ID
 */
public class DoctorVersionRequestManager extends BaseRequestManager {

    private static final String BUS_90010 = "90010";// 公共配置
    private static final String BUS_90030 = "90030";// 在线问诊科室
    private static final String BUS_90050 = "90050";// 在线问诊医院
    private static final String BUS_90190 = "90190";// 健康问答

    /**
     * Sub codes repeat across modules: 100 is used with 90050, 90190 and 90010, so only the module
     * and sub pair identifies a call.
     */
    private static final String SUB_CODE_100 = "100";
    private static final String SUB_CODE_110 = "110";
    private static final String SUB_CODE_120 = "120";

    private static void post(Context context, String module, String sub, BaseJSONObject body,
                             IHttpRequestListener listener, Class<?> resultClass) {
        // The address depends on the Context passed in, not on a stored hospital ID.
        String url = BridgeUtil.getDoctorVersionRestBusUrl(context, module, sub);
        CloudUtil.ajaxPost(url, body, getRestRequestHeader(true), context, new CommonCallBack(listener),
                resultClass, getBaseSecurityConfig());
    }

    /**
     * 开通在线问诊的医院（分页）
     */
    public static void getHosListRes(Context context, int pageNum, int pageSize, IHttpRequestListener<HosListPageRes> listener) {
        BaseJSONObject body = new BaseJSONObject();
        body.put("pageNum", pageNum);
        body.put("pageSize", pageSize);
        post(context, BUS_90050, SUB_CODE_100, body, listener, HosListPageRes.class);
    }

    /**
     * 在线问诊的科室
     */
    public static void requestConsSect(Context context, IHttpRequestListener<OnlineSectRes> listener) {
        // Empty body, because the department list takes no arguments.
        post(context, BUS_90030, SUB_CODE_120, new BaseJSONObject(), listener, OnlineSectRes.class);
    }

    /**
     * 健康问答列表
     *
     * @param conSectIds 问诊科室ID数组，null为不限
     * @param tagId      问答标签ID，null为不限
     * @param isChange   "Y"：换一批
     * @param sort       排序方式
     */
    public static void getQAList(Context context, JSONArray conSectIds, Long tagId, String isChange, Integer sort,
                                 Integer pageNum, Integer pageSize, IHttpRequestListener<QuestionAnswerListRes> listener) {
        BaseJSONObject body = new BaseJSONObject();
        // Every value goes in unchecked; a null conSectIds or tagId means no filter.
        body.put("conSectIds", conSectIds);
        body.put("tagId", tagId);
        body.put("isChange", isChange);
        body.put("sort", sort);
        body.put("pageNum", pageNum);
        body.put("pageSize", pageSize);
        post(context, BUS_90190, SUB_CODE_100, body, listener, QuestionAnswerListRes.class);
    }

    /**
     * 健康问答标签
     */
    public static void getQALablesList(Context context, IHttpRequestListener<QuestionAnswerLabelRes> listener) {
        post(context, BUS_90190, SUB_CODE_110, new BaseJSONObject(), listener, QuestionAnswerLabelRes.class);
    }

    /**
     * 健康问答详情
     */
    public static void getQuestionAnswerDetailRes(Context context, long qaId, IHttpRequestListener<QuestionAnswerDetailRes> listener) {
        BaseJSONObject body = new BaseJSONObject();
        // qaId is a primitive long, so a non-positive value stands for not given: 0 or -1 becomes
        // null, and 42 stays 42.
        body.put("qaId", qaId <= 0 ? null : qaId);
        post(context, BUS_90190, SUB_CODE_120, body, listener, QuestionAnswerDetailRes.class);
    }

    /**
     * 配置枚举：按枚举类型返回 值-名称 的有序映射
     */
    public static void getConfigurationEnums(Context context, String enumType,
                                             IHttpRequestListener<LinkedHashMap<String, String>> listener) {
        BaseJSONObject body = new BaseJSONObject();
        body.put("enumType", enumType);
        // Generic types are erased at run time, so only the raw LinkedHashMap class can be passed
        // even though the listener expects String keys and values; a LinkedHashMap keeps entry
        // order.
        post(context, BUS_90010, SUB_CODE_100, body, listener, LinkedHashMap.class);
    }
}
