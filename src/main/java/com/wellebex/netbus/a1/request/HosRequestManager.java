/*
 * Static helpers that each build a JSON payload for one hospital-side query and post it through
 * CloudUtil.ajaxPost; the queries cover hospital lists, hospital details, same-day registration
 * checks, districts, departments, doctors and phone registration info. Every method follows the
 * same path: getRestBusUrl combines the configured hospital id from WellebexServerManager with a
 * fixed code pair, a fresh BaseJSONObject collects the arguments, and a CommonCallBack wraps the
 * caller's listener for the response class passed alongside it. No state is kept between calls, so
 * the methods can be called in any order. Only the two department-list methods choose their
 * endpoint from their arguments.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.enums.ModuleType;
import com.wellebex.bridge.enums.PltType;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.doctor.DocListPageRes;
import com.wellebex.netbus.a1.response.hospital.HosAllowRegRes;
import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;
import com.wellebex.netbus.a1.response.hospital.HosInfoRes;
import com.wellebex.netbus.a1.response.hospital.HosListPageRes;
import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;
import com.wellebex.netbus.a1.response.hospital.HosOfficeParentRes;
import com.wellebex.netbus.a1.response.hospital.HosTelInfoRes;
import com.wellebex.netbus.a1.response.office.DepartmentVo;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import org.json.JSONArray;

/**
 * 医院管理接口请求类
 */

public class HosRequestManager extends BaseRequestManager {

    // 获取医院列表信息
    public static void getHosListRes(Context context, PltType pltType, ModuleType moduleCode, Integer pageIndex,
                                     Integer pageSize, IHttpRequestListener<HosListPageRes> listener) {
        // This overload and the patient-based one below both reply with HosListPageRes but use
        // different code pairs and different payloads. Here the page number goes under "pageNum",
        // while the other overload uses "pageIndex", so a key name must follow its endpoint, not
        // the sibling method.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80050", "105");
        BaseJSONObject param = new BaseJSONObject();
        // 风险点：pltType支持为null么
        param.put("pltType", pltType);
        // pltType and moduleCode are put as the enum objects themselves, whereas getRegHosList
        // sends moduleCode through toString and fixes pltType to a string, so how these two enums
        // end up in the JSON rests on BaseJSONObject.
        param.put("moduleCode", moduleCode);
        param.put("pageNum", pageIndex);
        param.put("pageSize", pageSize);
        // The listener is wrapped in a CommonCallBack typed to HosListPageRes and that class is
        // passed as well, so the caller's listener receives the reply as that type.
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<HosListPageRes>(listener), HosListPageRes.class, getBaseSecurityConfig());
    }

    // 获取医院列表信息
    public static void getHosListRes(Context context, Long patId, Integer pageIndex,
                                     Integer pageSize, Long yunSectId, Integer regStatus,
                                     IHttpRequestListener<HosListPageRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80050", "100");
        BaseJSONObject param = new BaseJSONObject();
        // Every argument is put as given, null included; unlike the department methods, this
        // overload has no check that turns a non-positive id into null.
        param.put("patId", patId);
        param.put("pageIndex", pageIndex);
        param.put("pageSize", pageSize);
        param.put("yunSectId", yunSectId);
        param.put("regStatus", regStatus);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<HosListPageRes>(listener), HosListPageRes.class, getBaseSecurityConfig());
    }

    // 获取医院基本信息
    public static void getHosInfo(Context context, Long hosId, IHttpRequestListener<HosInfoRes> listener) {
        // The payload carries only hosId; the URL always takes the hospital id from
        // WellebexServerManager, not from this argument.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80050", "101");
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<HosInfoRes>(listener), HosInfoRes.class, getBaseSecurityConfig());
    }

    // 获取可预约医院列表
    /**
     * @param sortType 1.出诊时间升序排列。 2.距离升序排列
     * @param moduleCode
     */
    public static void getRegHosList(Context context, ModuleType moduleCode, Double longitude, Double latitude,
                                     String cityCode, Integer sortType, int regType, Integer pageIndex,
                                     IHttpRequestListener<HosListPageRes> listener) {
        // sortType takes the values from the Javadoc: 1 orders by visit time and 2 by distance,
        // both ascending. longitude and latitude are the search point sent with it.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80050", "102");
        BaseJSONObject param = new BaseJSONObject();
        param.put("longitude", longitude);// 搜索医院经度
        param.put("latitude", latitude);// 搜索医院纬度
        param.put("sortType", sortType);
        param.put("cityCode", cityCode);// 城市代码
        param.put("regType", regType);//1.按日 2.按时
        param.put("pageNum", pageIndex);
        // pltType is fixed to "APP" whatever the caller passes elsewhere. moduleCode is added only
        // when non-null, so a null module leaves that key out of the payload altogether.
        param.put("pltType", "APP");
        if (null != moduleCode) {
            param.put("moduleCode", moduleCode.toString());
        }

        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<HosListPageRes>(listener), HosListPageRes.class, getBaseSecurityConfig());
    }

    /**
     * 判断是否允许当天挂号
     *
     * @param context
     * @param hosId
     * @param hosDistId
     * @param longitude
     * @param latitude
     * @param listener
     */
    public static void isAllowTodayReg(Context context, Long hosId, Long hosDistId, Double longitude, Double latitude, IHttpRequestListener<HosAllowRegRes> listener) {
        // The hospital, its district and the caller's coordinates all go in one payload, and the
        // reply is delivered as HosAllowRegRes.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80050", "103");
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId);
        param.put("hosDistId", hosDistId);
        param.put("longitude", longitude);
        param.put("latitude", latitude);

        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<HosAllowRegRes>(listener), HosAllowRegRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取医院诊区列表
     *
     * @param context
     * @param hosId
     * @param listener
     */
    public static void getHosDistList(Context context, Long hosId, IHttpRequestListener<HosDistrictRes> listener) {
        // Shares the HosDistrictRes reply type with IguideRequestManager.requestNearbyHosDistrict,
        // which finds districts by location instead of by hospital id.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80050", "110");
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<HosDistrictRes>(listener), HosDistrictRes.class, getBaseSecurityConfig());
    }

    // 获取可预约科室列表（上周期科室）
    public static void getParentOffList(Context context, long hosId, long hosDistId, IHttpRequestListener<HosOfficeParentRes> listener) {
        String url;
        // A positive hosId selects the per-hospital endpoint ("301"), and zero or a negative id
        // falls back to "200", which is then sent no hospital id. Example: hosId 0 with hosDistId
        // 7 posts to "200" with hosId null and hosDistId 7.
        if (hosId > 0) {
            url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80050", "301");
        } else {
            url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80050", "200");
        }
        BaseJSONObject param = new BaseJSONObject();
        // The ternary mixes a long with null, so its type is Long: the id is boxed and the null
        // branch is never unboxed, which keeps a non-positive id from throwing here.
        param.put("hosId", (hosId > 0) ? hosId : null);
        param.put("hosDistId", (hosDistId > 0) ? hosDistId : null);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context,
                new CommonCallBack<HosOfficeParentRes>(listener),
                HosOfficeParentRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取可预约科列表（本周期科室）
     *
     * @param yunSectTypeId
     * @param yunSectName
     * @param hosId
     * @param hosDeptType
     * @param hosDistId
     * @param listener
     */
    public static void getChildOffRes(Context context, String yunSectTypeId, String yunSectName, long hosId, String hosDeptType, long hosDistId, IHttpRequestListener<HosOfficeChildRes> listener) {
        String url;
        // Follows the same rule as getParentOffList: a hosId above zero uses "302", otherwise
        // "201". If the threshold changes, it should change in both methods together.
        if (hosId > 0) {
            url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80050", "302");
        } else {
            url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80050", "201");
        }
        BaseJSONObject param = new BaseJSONObject();
        // yunSectTypeId, yunSectName and hosDeptType are put as given, null included; only the two
        // numeric ids are turned into null when they are not positive.
        param.put("yunSectTypeId", yunSectTypeId);
        param.put("yunSectName", yunSectName);
        param.put("hosId", (hosId > 0) ? hosId : null);
        param.put("hosDeptType", hosDeptType);
        param.put("hosDistId", (hosDistId > 0) ? hosDistId : null);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<HosOfficeChildRes>(listener), HosOfficeChildRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取可预约科室详情列表
     *
     * @param context
     * @param hosId 医院ID
     * @param deptId 科室ID
     */
    public static void getRegOfficeSubListRes(Context context, Long hosId, Long deptId, IHttpRequestListener<DepartmentVo> listener) {
        // Takes boxed ids and applies no positivity check, unlike the department lists, so a 0 or
        // null hosId is put exactly as passed.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80050", "310");
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId);
        param.put("deptId", deptId);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<DepartmentVo>(listener), DepartmentVo.class, getBaseSecurityConfig());

    }


    /**
     * 获取医生列表（本周期创建）
     * @param yunSectId 云科室ID
     * @param deptId 二级院区科室Id
     * @param hosId 医院ID
     * @param hosDistId 二级院区Id
     * @param hasShift 排班标识
     * @param schDates 排班日期集合
     * @param pageSize 页量
     * @param pageIndex 页码
     */
    public static void getDoctorListRes(Context context, Long yunSectId, Long deptId, Long hosId, Long hosDistId,
                                        Integer hasShift, JSONArray schDates, String name, Integer isExpert,
                                        Integer mediLevel, Integer sortType, Integer pageIndex, Integer pageSize,
                                        IHttpRequestListener<DocListPageRes> listener) {
        // All twelve filters go into one flat payload, with schDates nested as a JSONArray. Paging
        // here uses "pageIndex", like the patient-based hospital list, not "pageNum".
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80050", "405");
        BaseJSONObject param = new BaseJSONObject();
        param.put("yunSectId", yunSectId);
        param.put("deptId", deptId);
        param.put("hosId", hosId);
        param.put("hosDistId", hosDistId);
        param.put("hasShift", hasShift);
        param.put("schDates", schDates);
        param.put("name", name);
        param.put("isExpert", isExpert);
        param.put("mediLevel", mediLevel);
        param.put("pageIndex", pageIndex);
        param.put("pageSize", pageSize);
        param.put("sortType", sortType);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<DocListPageRes>(listener), DocListPageRes.class, getBaseSecurityConfig());
    }


    /**
     * 获取电话挂号信息列表
     *
     * @param hosId
     * @param listener
     */
    public static void getTelInfos(Context context, Long hosId, IHttpRequestListener<HosTelInfoRes> listener) {
        // Only hosId is sent, and the listener receives the reply as HosTelInfoRes.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80050", "603");
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack<HosTelInfoRes>(listener), HosTelInfoRes.class, getBaseSecurityConfig());
    }
}
