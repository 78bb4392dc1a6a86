/*
 * Keeps a map from corner-mark views to menu records and, on refresh, shows each record's small
 * image only while the server time falls inside the record's start and end window. putCornerMark
 * registers pairs and creates the map on first use, clearCornerMark empties the map, and
 * refreshCornerMarks walks every entry and calls loadCornerMark with either the image or null.
 */
package com.wellebex.main.a1.utils;

import android.text.TextUtils;

import com.wellebex.bridge.view.function.FunctionView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CornerMarkUtil {

    /**
     * Stays null until the first successful putCornerMark. Each view maps to one record, so
     * registering the same view again replaces its earlier record.
     */
    private Map<FunctionView, NaviMenuRes> cornerMarkDatas;

    /**
     * 注册区域角标视图
     * @param cornerMark
     * @param naviItemDB
     */
    public void putCornerMark(FunctionView cornerMark, NaviMenuRes naviItemDB) {
        if (cornerMark == null || naviItemDB == null) {
            return;
        }
        if (cornerMarkDatas == null) {
            cornerMarkDatas = new HashMap<>();
        }
        cornerMarkDatas.put(cornerMark, naviItemDB);
    }

    /**
     * 清除所有注册的角标视图
     */
    public void clearCornerMark() {
        if (cornerMarkDatas != null) {
            cornerMarkDatas.clear();
        }
    }

    /**
     * 刷新注册的角标视图
     */
    public void refreshCornerMarks() {
        if (cornerMarkDatas != null) {
            Iterator<Map.Entry<FunctionView, NaviMenuRes>> iter = cornerMarkDatas.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<FunctionView, NaviMenuRes> entry = iter.next();
                FunctionView minLogo = entry.getKey();
                NaviMenuRes naviItemDB = entry.getValue();

                // If any time or the image is missing, the mark is cleared rather than left
                // showing an old image.
                if (TextUtils.isEmpty(naviItemDB.getMinImgStime()) || TextUtils.isEmpty(naviItemDB.getMinImgEtime()) ||
                        TextUtils.isEmpty(naviItemDB.getServerTime()) || Handler_String.isEmpty(naviItemDB.getMinImg())) {
                    minLogo.loadCornerMark(null);
                    continue;
                }

                long serviceTime = Handler_Time.getInstance(naviItemDB.getServerTime()).getTimeInMillis();
                long minImgStime = Handler_Time.getInstance(naviItemDB.getMinImgStime()).getTimeInMillis();
                long minImgEtime = Handler_Time.getInstance(naviItemDB.getMinImgEtime()).getTimeInMillis();

                // The window is half-open, including the start and excluding the end; e.g. with
                // start 10:00, end 12:00 and server time 12:00, the mark is cleared.
                if (serviceTime >= minImgStime && serviceTime < minImgEtime) {
                    minLogo.loadCornerMark(naviItemDB.getMinImg());
                } else {
                    minLogo.loadCornerMark(null);
                }
            }
        }
    }
}
