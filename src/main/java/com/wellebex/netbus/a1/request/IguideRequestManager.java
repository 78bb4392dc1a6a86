/*
 * Static helpers for guided triage, grouped under two code prefixes. Calls under "80100" fetch
 * body regions and their sub-regions, symptoms and sub-symptoms narrowed by the crowd code from
 * IguideSexEnum, and the departments and doctors linked to a symptom. Calls under "80250" fetch
 * the disease map, recommendation results, department details and nearby hospital districts. Each
 * method builds its URL with getRestBusUrl from the configured hospital id and a code pair, fills
 * a BaseJSONObject when it has arguments, and posts through CloudUtil.ajaxPost with a
 * CommonCallBack around the listener. No state is held here.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;
import com.wellebex.netbus.a1.response.iguide.BodyDiseasesRes;
import com.wellebex.netbus.a1.response.iguide.BodyRegionsRes;
import com.wellebex.netbus.a1.response.iguide.DepartmentDetailsRes;
import com.wellebex.netbus.a1.response.iguide.DiseaseSymptomsRes;
import com.wellebex.netbus.a1.response.iguide.IguideOffRes;
import com.wellebex.netbus.a1.response.iguide.RecommendedDepRes;
import com.wellebex.netbus.a1.response.iguide.RecommendedResultRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 导医轻问诊请求类
 */

public class IguideRequestManager extends BaseRequestManager {

    /**
     * No payload is built: this ajaxPost overload takes no parameter object, so the request
     * carries only the URL and headers.
     */
    public static void getBodyListRes(Context mContext, IHttpRequestListener<BodyRegionsRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80100", "100");

        CloudUtil.ajaxPost(url, getRestRequestHeader(true), mContext, new CommonCallBack<BodyRegionsRes>(listener), BodyRegionsRes.class, getBaseSecurityConfig());

    }

    public static void getSubBodyListRes(Context mContext, long parBodyId,IHttpRequestListener<BodyRegionsRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80100", "110");
        BaseJSONObject param = new BaseJSONObject();
        // parBodyId is sent under the key "parBodyPartId"; the key, not the argument name, is what
        // the endpoint reads.
        param.put("parBodyPartId", parBodyId);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), mContext, new CommonCallBack<BodyRegionsRes>(listener), BodyRegionsRes.class, getBaseSecurityConfig());

    }

    /**
     * 性别，1为男，2为女，3为儿童
     */
    public enum IguideSexEnum {
        /**
         * Codes 1, 2 and 3 match the Javadoc above and are what val() returns for the
         * "suitableCrowd" key.
         */
        MALE(1),FEMALE(2),KID(3);
        /**
         * Set once by the constructor and read only through val().
         */
        private int sexCode;

        IguideSexEnum(int mSexCode) {
            this.sexCode = mSexCode;
        }

        public int val(){
            return sexCode;
        }
    }

    public static void getSymptomListRes(Context mContext, long bodyPartId, IguideSexEnum sex, IHttpRequestListener<DiseaseSymptomsRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80100", "120");

        BaseJSONObject param = new BaseJSONObject();
        param.put("bodyPartId", bodyPartId);
        // A null sex leaves "suitableCrowd" out of the payload, so the request goes out without
        // that filter instead of failing on sex.val().
        if(sex!=null) {
            param.put("suitableCrowd", sex.val());
        }
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), mContext, new CommonCallBack<DiseaseSymptomsRes>(listener), DiseaseSymptomsRes.class, getBaseSecurityConfig());

    }

    public static void getSubSymptomListRes(Context mContext, long parSympId, IguideSexEnum sex, IHttpRequestListener<DiseaseSymptomsRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80100", "130");

        BaseJSONObject param = new BaseJSONObject();
        param.put("parSympId", parSympId);
        // Same null rule as getSymptomListRes: with no sex given, the filter key is omitted.
        if(sex!=null) {
            param.put("suitableCrowd", sex.val());
        }
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), mContext, new CommonCallBack<DiseaseSymptomsRes>(listener), DiseaseSymptomsRes.class, getBaseSecurityConfig());

    }

    public static void getIguideOffListRes(Context mContext, long sympId, IHttpRequestListener<IguideOffRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80100", "140");
        BaseJSONObject param = new BaseJSONObject();
        // The sympId argument is sent under the key "issId", the same key getDocListRes fills from
        // its issId argument.
        param.put("issId", sympId);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), mContext, new CommonCallBack<IguideOffRes>(listener), IguideOffRes.class, getBaseSecurityConfig());

    }


    public static void getDocListRes(Context mContext, long issId, long yunSectId, Integer pageSize, Integer startIndex, IHttpRequestListener<RecommendedResultRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80100", "150");
        BaseJSONObject param = new BaseJSONObject();
        param.put("issId", issId);
        param.put("yunSectId", yunSectId);
        param.put("pageSize", pageSize);
        // Paging here uses "startIndex" rather than "pageIndex" or "pageNum". The two ids are
        // primitive longs, so they are always present.
        param.put("startIndex", startIndex);
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), mContext, new CommonCallBack<RecommendedResultRes>(listener), RecommendedResultRes.class, getBaseSecurityConfig());

    }



    public static void requestBodyDiseases(Context mContext, IHttpRequestListener<BodyDiseasesRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80250", "100");

        // Like getBodyListRes, this call posts with URL and headers only and no payload.
        CloudUtil.ajaxPost(url, getRestRequestHeader(true), mContext, new CommonCallBack<BodyDiseasesRes>(listener), BodyDiseasesRes.class, getBaseSecurityConfig());
    }


    public static void requestRecommendResult(Context mContext, Long sympId, boolean aquireUserLocation, Double longitude, Double latitude , IHttpRequestListener<RecommendedDepRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80250", "110");

        BaseJSONObject param = new BaseJSONObject();
        param.put("sympId", sympId);
        // aquireUserLocation is sent as given beside the coordinates, which are boxed and may be
        // null. isInterceptMsg is true on every call.
        param.put("aquireUserLocation", aquireUserLocation);
        param.put("longitude", longitude);
        param.put("latitude", latitude);
        param.put("isInterceptMsg", true);

        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), mContext, new CommonCallBack<RecommendedDepRes>(listener), RecommendedDepRes.class, getBaseSecurityConfig());
    }

    public static void requestDepartmentDetails(Context mContext, Long hosId, Long yunSectId,Long sectId, IHttpRequestListener<DepartmentDetailsRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80250", "120");

        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId);
        param.put("yunSectId", yunSectId);
        // hosId, yunSectId and sectId are all boxed Longs put as given, null included.
        param.put("sectId", sectId);

        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), mContext, new CommonCallBack<DepartmentDetailsRes>(listener), DepartmentDetailsRes.class, getBaseSecurityConfig());
    }

    /**
     * The parameters run latitude then longitude, the reverse of requestRecommendResult, and both
     * are Double, so a swapped call still compiles.
     */
    public static void requestNearbyHosDistrict (Context mContext, Double latitude, Double longitude, IHttpRequestListener<HosDistrictRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80250", "130");

        BaseJSONObject param = new BaseJSONObject();
        param.put("latitude", latitude);
        param.put("longitude", longitude);
        // isRegisterNow and distance are fixed Long values (1 and 500) on every call, so callers
        // cannot change either.
        param.put("isRegisterNow",1L);
        param.put("distance",500L);

        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), mContext, new CommonCallBack<HosDistrictRes>(listener), HosDistrictRes.class, getBaseSecurityConfig());

    }
}
