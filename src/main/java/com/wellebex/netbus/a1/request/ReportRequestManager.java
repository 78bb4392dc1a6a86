/*
 * Builds and posts report-module requests: report sheet lists and details, report images, eimg
 * lookups and medical record details. Each public static method picks a business type code and
 * passes it, with the fixed service code "80090" and WellebexServerManager.getWellebexHosId(), to
 * WellebexUrlManager.getRestBusUrl to get the URL. It then fills a BaseJSONObject with its
 * arguments and hands both to CloudUtil.ajaxPost, along with the inherited REST header and
 * security config. The reply is parsed into the named class and delivered later through a
 * CommonCallBack wrapping the caller's listener. The methods share no state and need no call
 * order.
 */
package com.wellebex.netbus.a1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.a1.response.report.ReportEimgRes;
import com.wellebex.netbus.a1.response.report.ReportSheetDetailRes;
import com.wellebex.netbus.a1.response.report.ReportSheetListRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

/**
 * 报告模块Api
 */
public class ReportRequestManager extends BaseRequestManager {

    /**
     * @param sheetType JYReport：200  JCReport：100  MHReport：410
     * @param pageIndex 影像为pageNum
     */
    public static void getReportSheetListRes(Context context, long hosId, long patId, long pcId, String startDate, String endDate, int pageIndex, int pageSize, BridgeContants.ReportType sheetType, String accessRecordId, IHttpRequestListener<ReportSheetListRes> listener) {

        BaseJSONObject params = new BaseJSONObject();
        String busTypeCode;
        String pageNumName;
        // The sheet type sets both the business type code and the name of the page-number key.
        // JYReport and JCReport send pageIndex, while MHReport sends pageNum, so pageIndex 2 with
        // MHReport puts pageNum=2. Any other type returns before any request is made and never
        // calls the listener. A null sheetType makes the switch throw NullPointerException.
        switch (sheetType) {
            case JYReport: {
                busTypeCode = "200";
                pageNumName = "pageIndex";
                break;
            }
            case JCReport: {
                busTypeCode = "100";
                pageNumName = "pageIndex";
                break;
            }
            case MHReport:
                busTypeCode = "410";
                pageNumName = "pageNum";
                break;
            default:
                return;
        }
        // This put happens only after the switch, because the key name is known only once a branch
        // has run.
        params.put(pageNumName, pageIndex);

        // The URL uses the server's own hospital id from WellebexServerManager, not the hosId
        // argument, which travels only in the body.
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80090",busTypeCode);
        // A zero or negative id is replaced by null before it is put. For example, patId 0 puts
        // null for patId, while patId 15 puts 15.
        params.put("hosId", hosId<=0?null:hosId);
        params.put("patId", patId<=0?null:patId);
        params.put("pcId", pcId<=0?null:pcId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("pageSize", pageSize);
        params.put("accessRecordId", accessRecordId);
        params.put("isInterceptMsg", true);
        // The call returns at once, and the outcome arrives later through the CommonCallBack,
        // parsed as ReportSheetListRes.
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context, new CommonCallBack(listener), ReportSheetListRes.class, getBaseSecurityConfig());
    }

    public static void getReportSheetDetailRes(Context context, long hosId, long patId,long pcId, String sheetId,BridgeContants.ReportType sheetType, IHttpRequestListener<ReportSheetDetailRes> listener) {

        // Only JCReport selects "101"; every other value, MHReport and null included, gets "201".
        // Because this is an == comparison and not a switch, a null type does not throw here.
        String busTypeCode = sheetType==BridgeContants.ReportType.JCReport ? "101" : "201";
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80090",busTypeCode);

        BaseJSONObject params = new BaseJSONObject();
        params.put("hosId", hosId<=0?null:hosId);
        params.put("sheetId", sheetId);
        params.put("patId", patId<=0?null:patId);
        params.put("pcId", pcId<=0?null:pcId);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context, new CommonCallBack(listener), ReportSheetDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * This request uses business code "102" and sends only the hospital and sheet ids. The reply
     * is parsed as ReportSheetDetailRes, matching the listener's type.
     */
    public static void getReportImageRes(Context context,long hosId, String sheetId, IHttpRequestListener<ReportSheetDetailRes> listener) {
        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80090","102");

        BaseJSONObject params = new BaseJSONObject();
        params.put("hosId", hosId<=0?null:hosId);
        params.put("sheetId", sheetId);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context, new CommonCallBack(listener), ReportSheetDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * Only the QR link is sent, under business code "310".
     */
    public static void getQrEimgIdRes(Context context, String qrLink,IHttpRequestListener<ReportEimgRes> listener){

        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80090","310");
        BaseJSONObject params = new BaseJSONObject();
        params.put("qrLink", qrLink);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context, new CommonCallBack(listener), ReportEimgRes.class, getBaseSecurityConfig());

    }

    /**
     * Unlike the methods above, these ids are boxed Longs passed to put as given, with no check
     * for null, zero or negative values. The listener is an IHttpRequestTimeListener, still
     * wrapped in CommonCallBack.
     */
    public static void getPreEimgRes(Context context, Long hosId,Long patId,String sheetId,String imgId,IHttpRequestTimeListener<ReportEimgRes> listener){

        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80090","320");
        BaseJSONObject params = new BaseJSONObject();
        params.put("hosId",hosId);
        params.put("sheetId",sheetId);
        params.put("patId",patId);
        params.put("imgId",imgId);

        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context, new CommonCallBack(listener), ReportEimgRes.class, getBaseSecurityConfig());

    }

    /**
     * The image id and displayType are sent under business code "330", and hosId is put as given.
     */
    public static void getEimgUrlRes(Context context, Long hosId,String imgId,String displayType,IHttpRequestTimeListener<ReportEimgRes> listener){

        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80090","330");
        BaseJSONObject params = new BaseJSONObject();
        params.put("hosId",hosId);
        params.put("imgId",imgId);
        params.put("displayType",displayType);
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context, new CommonCallBack(listener), ReportEimgRes.class, getBaseSecurityConfig());

    }

    /**
     * 获取病历详情
     * @param emrType  门诊：420  急诊：430  住院（仅出院记录）：440
     */
    public static void getHosMedicalDetailRes(Context context, BridgeContants.ReportVisitType emrType, BridgeContants.HosMedicalType medicalType,long hosId, long patId, String accessEmrId, String accessVisitId, IHttpRequestListener<String> listener) {
        // Every failing branch calls listener.onFail and returns, so the request below is reached
        // only once typeCode has been assigned.
        String typeCode;
        switch (emrType){
            case 门诊:
                typeCode = "420";
                break;
            case 急诊:
                typeCode = "430";
                break;
            case 住院:
                // 住院 needs a medical type. A null type fails with both onFail arguments null,
                // Discharged maps to "440", and any other type fails with the code "400901001".
                if (medicalType == null){
                    listener.onFail(null,null);
                    return;
                }
                switch (medicalType) {
                    case Discharged:
                        typeCode = "440";
                        break;
                    default:
                        listener.onFail("400901001",null);
                        return;
                }
                break;
            default:
                // A null emrType has already thrown NullPointerException at the switch, so this
                // branch covers only other enum values.
                listener.onFail(null,null);
                return;
        }

        String serverUrl = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "80090",typeCode);

        BaseJSONObject params = new BaseJSONObject();
        params.put("hosId", hosId<=0?null:hosId);
        params.put("patId", patId<=0?null:patId);
        params.put("accessEmrId", accessEmrId);
        params.put("accessVisitId", accessVisitId);
        // The body is handed to the listener as a raw String rather than parsed into a response
        // class.
        CloudUtil.ajaxPost(serverUrl, params, getRestRequestHeader(true), context, new CommonCallBack(listener), String.class, getBaseSecurityConfig());
    }


}
