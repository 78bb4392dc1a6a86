/*
 * Static helpers that open report screens from any WellebexBaseActivity. Each one builds a new
 * BaseJSONObject of ids and options and passes it to openNewActivity with an action constant. One
 * opens the Eimg web screen, two overloads open the report item detail, and one opens the
 * medical-type screen. Enum options are stored under the fully qualified name of their enum class,
 * the same key ReportListFragment uses for ReportType, so the receiving screen must read them by
 * that name.
 */
package com.wellebex.report.a1.util;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.EimgActionContants;
import com.wellebex.bridge.contants.ReportActionContants;

/**
 * 报告模块静态工具类
 */

public class ReportUtil {

    /**
     * 跳转到报告单页面
     */
    public static void startToEimgWebActivity(WellebexBaseActivity context, Long hosId, Long patId, String sheetId,String articleTitle,String url) {
        BaseJSONObject intentJson = new BaseJSONObject();
        // sheetId is stored under reportId, the same key the list fragment uses for a report's id;
        // articleTitle and url go under their own keys for the web screen.
        intentJson.put("reportId", sheetId);
        intentJson.put("hosId", hosId);
        intentJson.put("patId", patId);
        intentJson.put("articleTitle", articleTitle);
        intentJson.put("articlelUrl", url);
        context.openNewActivity(EimgActionContants.ACTION_EIMG_WEB_A1.val(), intentJson);
    }


    /**
     * 跳转到报告单页面
     */
    public static void startToReportItemDetailActivity(WellebexBaseActivity context,BridgeContants.ReportType reportType, Long hosId, Long patId, Long pcId,String sheetId,BridgeContants.ReportVisitType visitType) {
        BaseJSONObject intentJson = new BaseJSONObject();
        // This overload identifies the report by sheetId and also passes the visit type under its
        // enum class name.
        intentJson.put(BridgeContants.ReportType.class.getName(), reportType);
        intentJson.put("reportId", sheetId);
        intentJson.put("hosId", hosId);
        intentJson.put("patId", patId);
        intentJson.put("pcId", pcId);
        intentJson.put(BridgeContants.ReportVisitType.class.getName(), visitType);
        context.openNewActivity(ReportActionContants.ACTION_REPORT_ITEM_DETAIL_A1.val(), intentJson);
    }


    /**
     * 跳转到报告单页面
     */
    public static void startToReportItemDetailActivity(WellebexBaseActivity context,BridgeContants.ReportType reportType,BridgeContants.ReportVisitType emrType,BridgeContants.HosMedicalType medicalType, Long hosId, Long patId, Long pcId,String accessEmrId,String accessVisitId) {
        BaseJSONObject intentJson = new BaseJSONObject();
        // This overload sends no reportId. The report is identified by accessEmrId and
        // accessVisitId together with the visit and medical types, and it uses the same detail
        // action as the other overload.
        intentJson.put(BridgeContants.ReportType.class.getName(), reportType);
        intentJson.put(BridgeContants.ReportVisitType.class.getName(), emrType);
        intentJson.put(BridgeContants.HosMedicalType.class.getName(), medicalType);
        intentJson.put("accessEmrId", accessEmrId);
        intentJson.put("accessVisitId", accessVisitId);

        intentJson.put("hosId", hosId);
        intentJson.put("patId", patId);
        intentJson.put("pcId", pcId);
        context.openNewActivity(ReportActionContants.ACTION_REPORT_ITEM_DETAIL_A1.val(), intentJson);
    }

    /**
     * 跳转到更多报告单页面
     */
    public static void startToReportHosMedicalTypeActivity(WellebexBaseActivity context, Long hosId, Long patId, Long pcId,String accessEmrId,String accessVisitId) {
        BaseJSONObject intentJson = new BaseJSONObject();
        // Sends the same ids as the access-id detail overload, but with no enum options and a
        // different target action.
        intentJson.put("accessEmrId", accessEmrId);
        intentJson.put("accessVisitId", accessVisitId);
        intentJson.put("hosId", hosId);
        intentJson.put("patId", patId);
        intentJson.put("pcId", pcId);
        context.openNewActivity(ReportActionContants.ACTION_REPORT_MEDICAL_TYPE_A1.val(), intentJson);
    }
}
