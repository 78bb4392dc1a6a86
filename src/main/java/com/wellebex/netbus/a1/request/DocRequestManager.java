/*
 * Sends the doctor requests over a per-hospital REST bus. Each public method builds a
 * BaseJSONObject from its arguments and hands it to post with a module code, a sub code and the
 * class the answer should be read into. Most ID arguments go through validId first, so null, zero
 * or negative IDs are sent as null. post builds the address from the hospital ID that the server
 * manager returns on each call, then calls CloudUtil.ajaxPost with BaseRequestManager's shared
 * header and security settings and the caller's listener wrapped in CommonCallBack. The class
 * keeps no fields besides constants.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.doctor.DocClinicRes;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchListRes;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.doctor.DocIntroRes;
import com.wellebex.netbus.a1.response.doctor.DocListPageRes;
import com.wellebex.netbus.a1.response.doctor.DocNoSourceRes;
import com.wellebex.netbus.a1.response.doctor.DocNoticeRes;
import com.wellebex.netbus.a1.response.doctor.DocRegistrableNoticeRes;
import com.wellebex.netbus.a1.response.doctor.DocSpecialScheduleRes;
import com.wellebex.netbus.a1.response.doctor.DoctorDetailRes;
import com.wellebex.netbus.a1.response.hospital.CityRes;
import com.wellebex.netbus.a1.response.hospital.HosDocFollowRes;
import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;
import com.wellebex.netbus.a1.response.register.RegRecentlyDocRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import org.json.JSONArray;

/**
 * 医生相关的请求类：医生主页、简介、排班与号源、出诊科室、公告、关注、有号提醒、
 * 专科排班、最近预约医生，以及挂号用的城市与科室列表
 */
public class DocRequestManager extends BaseRequestManager {

    /**
     * Module codes select the service in the address; 80060 serves every doctor call here, while
     * 80050 serves only the city and department lists at the end of the class.
     */
    private static final String BUS_80050 = "80050";// 医院模块
    private static final String BUS_80060 = "80060";// 医生模块

    /**
     * Sub codes are unique only within a module, so the same text can reach a different endpoint
     * when it is paired with another module code.
     */
    private static final String SUB_CODE_100 = "100";// 医生详情（基本信息）
    private static final String SUB_CODE_101 = "101";// 医生主页（基本信息、统计、公告、文章）
    private static final String SUB_CODE_102 = "102";// 医生简介
    private static final String SUB_CODE_110 = "110";// 医生排班列表
    private static final String SUB_CODE_111 = "111";// 排班的号源（分时段）列表
    private static final String SUB_CODE_112 = "112";// 医生出诊科室
    private static final String SUB_CODE_120 = "120";// 查询有号提醒
    private static final String SUB_CODE_121 = "121";// 开启/关闭有号提醒
    private static final String SUB_CODE_130 = "130";// 医生公告列表
    private static final String SUB_CODE_140 = "140";// 关注状态
    private static final String SUB_CODE_141 = "141";// 关注医生
    private static final String SUB_CODE_142 = "142";// 取消关注
    private static final String SUB_CODE_143 = "143";// 我关注的医生
    private static final String SUB_CODE_150 = "150";// 专科排班
    private static final String SUB_CODE_160 = "160";// 最近预约医生
    /**
     * Same value as SUB_CODE_120, but it is only ever paired with BUS_80050, so it reaches the
     * city list rather than the registrable-notice query under 80060.
     */
    private static final String SUB_CODE_120_CITY = "120";// 医院所在城市（医院模块）
    private static final String SUB_CODE_201 = "201";// 科室列表（医院模块）

    /**
     * ID小于等于0时按未传处理
     */
    private static Long validId(Long id) {
        // The null test must run first, because id <= 0 unboxes the Long and would throw
        // NullPointerException on null. For example, 0 or -3 become null and 17 stays 17.
        return id == null || id <= 0 ? null : id;
    }

    /**
     * The raw listener type lets every typed listener in this class share one path; resultClass is
     * null for the follow and unfollow calls, whose listeners are typed Boolean.
     */
    private static void post(Context context, String module, String sub, BaseJSONObject body,
                             IHttpRequestListener listener, Class<?> resultClass) {
        // The hospital ID is looked up per request, so a change of current hospital applies to the
        // next call made, not to a URL already built.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), module, sub);
        // The header is built with the flag true, and it and the security config come from
        // BaseRequestManager; CommonCallBack wraps the listener for ajaxPost.
        CloudUtil.ajaxPost(url, body, getRestRequestHeader(true), context, new CommonCallBack(listener),
                resultClass, getBaseSecurityConfig());
    }

    /**
     * 医生详情（基本信息）
     */
    public static void getDocDetailsRes(Context context, Long docId, IHttpRequestListener<DocDetailRes> listener) {
        BaseJSONObject body = new BaseJSONObject();
        // A docId of null, zero or less is sent as null instead of a number.
        body.put("docId", validId(docId));
        post(context, BUS_80060, SUB_CODE_100, body, listener, DocDetailRes.class);
    }

    /**
     * 医生主页：基本信息、统计、公告与文章
     */
    public static void getNewDocDetailsRes(Context context, Long docId, IHttpRequestListener<DoctorDetailRes> listener) {
        BaseJSONObject body = new BaseJSONObject();
        body.put("docId", validId(docId));
        // Same body as getDocDetailsRes; only the sub code (101 instead of 100) and the result
        // class differ.
        post(context, BUS_80060, SUB_CODE_101, body, listener, DoctorDetailRes.class);
    }

    /**
     * 医生简介
     */
    public static void getDocIntroRes(Context context, Long docId, IHttpRequestListener<DocIntroRes> listener) {
        BaseJSONObject body = new BaseJSONObject();
        body.put("docId", validId(docId));
        // Same body again; sub code 102 and DocIntroRes select the introduction.
        post(context, BUS_80060, SUB_CODE_102, body, listener, DocIntroRes.class);
    }

    /**
     * 医生排班列表
     *
     * @param yunSectId 云科室ID
     * @param deptId    科室ID
     * @param hosDistId 院区ID
     * @param schDates  就诊日期筛选（yyyy-MM-dd 数组），null为不筛选
     * @param todaySch  当日/全部排班（BridgeContants.TodaySch）
     * @param isRefresh 1：下拉刷新
     */
    public static void getClinicDocSchRes(Context context, Long yunSectId, Long hosId, Long deptId, Long docId,
                                          Long hosDistId, JSONArray schDates, int todaySch, Integer isRefresh,
                                          Integer pageSize, Integer pageIndex,
                                          IHttpRequestListener<DocClinicSchListRes> listener) {
        BaseJSONObject body = new BaseJSONObject();
        // All five IDs go through validId, so a caller can pass 0 for any filter it does not use;
        // e.g. deptId 0 with docId 88 sends deptId null and docId 88.
        body.put("yunSectId", validId(yunSectId));
        body.put("hosId", validId(hosId));
        body.put("deptId", validId(deptId));
        body.put("docId", validId(docId));
        body.put("hosDistId", validId(hosDistId));
        // The dates array is put in as given; a null array leaves the date filter off.
        body.put("schDates", schDates);
        // todaySch is a primitive int and is always sent with a number, while the boxed refresh
        // and paging values below may be sent as null.
        body.put("todaySch", todaySch);
        body.put("isRefresh", isRefresh);
        body.put("pageSize", pageSize);
        body.put("pageIndex", pageIndex);
        post(context, BUS_80060, SUB_CODE_110, body, listener, DocClinicSchListRes.class);
    }

    /**
     * 一条排班的分时段号源
     */
    public static void getNoSourceListRes(Context context, Long hosId, Long schId, String accessSchId,
                                          IHttpRequestListener<DocNoSourceRes> listener) {
        BaseJSONObject body = new BaseJSONObject();
        body.put("hosId", validId(hosId));
        // Only hosId is checked here; schId and accessSchId are sent as given, so a zero schId
        // goes out as 0.
        body.put("schId", schId);
        body.put("accessSchId", accessSchId);
        post(context, BUS_80060, SUB_CODE_111, body, listener, DocNoSourceRes.class);
    }

    /**
     * 医生出诊科室
     *
     * @param type 挂号类型（0：普通，1：当日，2：网络门诊）
     */
    public static void getDocClinicRes(Context context, Long docId, Long hosId, int type,
                                       IHttpRequestListener<DocClinicRes> listener) {
        BaseJSONObject body = new BaseJSONObject();
        body.put("docId", validId(docId));
        body.put("hosId", validId(hosId));
        // The type argument travels under the key regType, not type.
        body.put("regType", type);
        post(context, BUS_80060, SUB_CODE_112, body, listener, DocClinicRes.class);
    }

    /**
     * 查询当前用户对该医生（科室）的有号提醒
     */
    public static void getRegistrableNoticeState(Context context, Long docId, Long deptId,
                                                 IHttpRequestListener<DocRegistrableNoticeRes> listener) {
        BaseJSONObject body = new BaseJSONObject();
        body.put("docId", validId(docId));
        body.put("deptId", validId(deptId));
        post(context, BUS_80060, SUB_CODE_120, body, listener, DocRegistrableNoticeRes.class);
    }

    /**
     * 开启（open为true）或按usdId关闭有号提醒
     */
    public static void setRegistrableNoticeState(Context context, boolean open, Long docId, Long deptId, Long usdId,
                                                 IHttpRequestListener<DocRegistrableNoticeRes> listener) {
        BaseJSONObject body = new BaseJSONObject();
        // open is sent as a boolean together with all three IDs, whatever its value; usdId skips
        // validId, so a 0 is sent as 0.
        body.put("open", open);
        body.put("docId", validId(docId));
        body.put("deptId", validId(deptId));
        body.put("usdId", usdId);
        post(context, BUS_80060, SUB_CODE_121, body, listener, DocRegistrableNoticeRes.class);
    }

    /**
     * 医生公告列表
     */
    public static void getDocNoticeListRes(Context context, Long docId, int pageSize, int pageNum,
                                           IHttpRequestListener<DocNoticeRes> listener) {
        BaseJSONObject body = new BaseJSONObject();
        body.put("docId", validId(docId));
        // Arguments arrive as pageSize then pageNum, the reverse of getFollowDocListRes; both are
        // primitive ints and are always sent.
        body.put("pageSize", pageSize);
        body.put("pageNum", pageNum);
        post(context, BUS_80060, SUB_CODE_130, body, listener, DocNoticeRes.class);
    }

    /**
     * 当前用户是否已关注该医生
     */
    public static void getFollowStatusRes(Context context, Long docId, IHttpRequestListener<HosDocFollowRes> listener) {
        BaseJSONObject body = new BaseJSONObject();
        body.put("docId", validId(docId));
        post(context, BUS_80060, SUB_CODE_140, body, listener, HosDocFollowRes.class);
    }

    /**
     * 关注医生
     */
    public static void getFollowDocRes(Context context, Long hosId, String hosName, Long docId,
                                       IHttpRequestListener<Boolean> listener) {
        BaseJSONObject body = new BaseJSONObject();
        body.put("hosId", validId(hosId));
        body.put("hosName", hosName);
        body.put("docId", validId(docId));
        // No result class is passed here; the listener is typed Boolean.
        post(context, BUS_80060, SUB_CODE_141, body, listener, null);
    }

    /**
     * 取消关注医生
     */
    public static void getUnFollowDocRes(Context context, Long docId, IHttpRequestListener<Boolean> listener) {
        BaseJSONObject body = new BaseJSONObject();
        body.put("docId", validId(docId));
        // Like getFollowDocRes, no result class is given for the Boolean listener.
        post(context, BUS_80060, SUB_CODE_142, body, listener, null);
    }

    /**
     * 我关注的医生（分页）
     */
    public static void getFollowDocListRes(Context context, int pageNum, int pageSize,
                                           IHttpRequestListener<DocListPageRes> listener) {
        BaseJSONObject body = new BaseJSONObject();
        // Page number comes before page size here, unlike getDocNoticeListRes.
        body.put("pageNum", pageNum);
        body.put("pageSize", pageSize);
        post(context, BUS_80060, SUB_CODE_143, body, listener, DocListPageRes.class);
    }

    /**
     * 科室的专科（专家）排班
     *
     * @param queryType 查询类型，1：专家排班
     */
    public static void requestDoctorSpecialSchedule(Context context, Long queryType, Long deptId,
                                                    IHttpRequestListener<DocSpecialScheduleRes> listener) {
        BaseJSONObject body = new BaseJSONObject();
        // queryType is sent as given, null included; only deptId is checked.
        body.put("queryType", queryType);
        body.put("deptId", validId(deptId));
        post(context, BUS_80060, SUB_CODE_150, body, listener, DocSpecialScheduleRes.class);
    }

    /**
     * 最近预约过的医生
     *
     * @param regType 挂号类型（0：普通，1：当日）
     */
    public static void requestRecentlyDoctors(Context context, int businessType, IHttpRequestListener<RegRecentlyDocRes> listener) {
        BaseJSONObject body = new BaseJSONObject();
        // businessType is a primitive int and is always sent as given.
        body.put("businessType", businessType);
        post(context, BUS_80060, SUB_CODE_160, body, listener, RegRecentlyDocRes.class);
    }

    /**
     * 有医院的城市
     */
    public static void requestHosCity(Context context, IHttpRequestListener<CityRes> listener) {
        // Empty body, because the city list takes no arguments.
        post(context, BUS_80050, SUB_CODE_120_CITY, new BaseJSONObject(), listener, CityRes.class);
    }

    /**
     * 医院（院区）的科室列表
     */
    public static void requestOfficeList(Context context, Long hosId, Long hosDistId, String yunSectName,
                                         IHttpRequestListener<HosOfficeChildRes> listener) {
        BaseJSONObject body = new BaseJSONObject();
        // Both IDs are checked; yunSectName is sent as given, with no check.
        body.put("hosId", validId(hosId));
        body.put("hosDistId", validId(hosDistId));
        body.put("yunSectName", yunSectName);
        post(context, BUS_80050, SUB_CODE_201, body, listener, HosOfficeChildRes.class);
    }
}
