/*
 * Adapts stored analytics log lines to the upload request: each JSON string becomes an object in
 * one array, which is sent with an intercept flag through AnalyticsRequestManager to the server
 * given at construction.
 */
package com.wellebex.bridge.analytics;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.analytics.listener.LogReportUploader;
import com.wellebex.netbus.a1.request.AnalyticsRequestManager;

import java.util.List;

import org.json.JSONArray;

/**
 * 统计日志自定义上传器
 *
 */
public class CustomLogReportUploader implements LogReportUploader {

    private Context mContext;

    private String analyticsServer;


    public CustomLogReportUploader(String analyticsServer, Context context) {
        this.analyticsServer = analyticsServer;
        mContext = context;
    }

    @Override
    public boolean upload(String iniString, List<String> jsonStrings) {
        // Returns false without sending when the context or server is missing, for example when
        // server resolution produced null.
        if (mContext == null || this.analyticsServer == null)
            return false;

        BaseJSONObject jsonObject = new BaseJSONObject();
        jsonObject.put("isInterceptMsg", true);

        JSONArray jsonController = new JSONArray();
        try {
            for (int index = 0; index < jsonStrings.size(); index++) {
                try {
                    // A line that fails to parse is dropped and the rest are still sent.
                    jsonController.put(new BaseJSONObject(jsonStrings.get(index)));
                } catch (Exception e1) {
                }
            }
        } catch (Exception e) {
        }

        jsonObject.put("appJsonControlParamKey", jsonController);

        AnalyticsRequestManager.uploadAnalyticsRes(mContext, this.analyticsServer, jsonObject, null);
        return true;
    }

}
