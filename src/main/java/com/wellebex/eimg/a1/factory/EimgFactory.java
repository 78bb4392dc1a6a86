/*
 * Fetches the electronic image data for a report with two chained network requests and reports one
 * outcome through IEimgListener. getEimgTask first calls ReportRequestManager.getPreEimgRes with
 * the hospital, patient, sheet and image ids kept from the constructor. If a non-empty image id
 * comes back, getEimgUrlHttp requests the image record with the EIMG display type name. Each path
 * through both callbacks ends in an onEimgCompleted call: a failure passes false, and a success
 * with no id or no data passes true with null data. Only the six-argument constructor sets the
 * listener, so getEimgTask relies on it.
 */
package com.wellebex.eimg.a1.factory;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.eimg.a1.enums.EimgDisplayType;
import com.wellebex.eimg.a1.listener.IEimgListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.ReportRequestManager;
import com.wellebex.netbus.a1.response.report.ReportEimgRes;

import java.util.List;

/**
 * 电子影像工厂
 */
public class EimgFactory {

    private Context context;
    private long hosId;
    private long patId;
    private String sheetId;
    private String imgId;
    private IEimgListener eimgListener;

    public EimgFactory() {

    }

    public EimgFactory(Context context, long hosId, long patId, String sheetId, String imgId, IEimgListener eimgListener) {
        this.context = context;
        this.hosId = hosId;
        this.patId = patId;
        this.sheetId = sheetId;
        this.imgId = imgId;
        this.eimgListener = eimgListener;
    }

    /**
     * 电子影像
     */
    public void getEimgTask() {
        // Zero or negative ids are passed as null instead of a number; for example, hosId 0
        // becomes null and hosId 12 stays 12.
        Long hosId = this.hosId > 0 ? this.hosId : null;
        Long patId = this.patId > 0 ? this.patId : null;
        ReportRequestManager.getPreEimgRes(this.context, hosId, patId, this.sheetId, this.imgId, new IHttpRequestTimeListener<ReportEimgRes>() {
            @Override
            public void onSuccess(ReportEimgRes data, List<ReportEimgRes> dataList, String url, String message, String nowTime) {
                // A null response or an empty imgId counts as a success with no image, so the
                // second request is skipped.
                if (data == null || TextUtils.isEmpty(data.getImgId())) {
                    // 没有imgId，直接回调完成
                    eimgListener.onEimgCompleted(true, null, message);
                } else {
                    // 调取影像接口
                    getEimgUrlHttp(data.getImgId());
                }
            }

            @Override
            public void onFail(String type, String message) {
                eimgListener.onEimgCompleted(false, null, message);
            }
        });
    }

    /**
     * 影像数据
     */
    private void getEimgUrlHttp(String imgId) {
        // Uses the same rule that turns a non-positive hosId into null; the patient and sheet ids
        // are not sent with this request.
        Long hosId = this.hosId > 0 ? this.hosId : null;
        String imgType = EimgDisplayType.EIMG.getTypeName();
        ReportRequestManager.getEimgUrlRes(this.context, hosId, imgId, imgType, new IHttpRequestTimeListener<ReportEimgRes>() {
            @Override
            public void onSuccess(ReportEimgRes data, List<ReportEimgRes> dataList, String url, String message, String nowTime) {
                // Null data still reports success, so listeners must check eimgRes for null before
                // using it.
                if (data != null) {
                    // 成功过
                    eimgListener.onEimgCompleted(true, data, message);
                } else {
                    // 无数据
                    eimgListener.onEimgCompleted(true, null, message);
                }
            }

            @Override
            public void onFail(String type, String message) {
                eimgListener.onEimgCompleted(false, null, message);
            }
        });
    }

}
