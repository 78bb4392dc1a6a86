/*
 * Builds the field map for one analytics record on a single shared instance: getInstance clears
 * what the previous record left, refills the common fields (product, hospital, user, platform,
 * device, app version, a fresh click id and click time), and the chained setBpCode and setResId
 * add the per-event fields. Because every caller gets the same object, a record must be built and
 * handed off before the next getInstance call, or its fields are wiped.
 */
package com.wellebex.bridge.analytics;

import android.os.Build;

import com.wellebex.analytics.warp.HsAnalyticsLogWrap;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.UUID;

/**
 * 打点数据构造者，设置打点的各种值
 *
 */
public class CustomHsAnalyticsLogWrap extends HsAnalyticsLogWrap {

    private static CustomHsAnalyticsLogWrap ourInstance = new CustomHsAnalyticsLogWrap();

    public static CustomHsAnalyticsLogWrap getInstance() {
        try {
            if (ourInstance.get() != null) {
                ourInstance.get().clear();
            }
        } catch (Exception e) {
        }

        // 产品类型
        ourInstance.put("prdType", "YUN");
        // 打点接口参数：医院ID
        ourInstance.put("srcId", WellebexServerManager.getWellebexHosDigital());
        // 打点接口参数：用户登录id
        try {
            // If the user id is absent or not numeric the parse throws and usId is left out of the
            // record instead of failing the whole build.
            ourInstance.put("usId", Long.parseLong(WellebexUserManager.getInstance().getUsId()));
        } catch (Exception e) {
        }
        // 打点接口参数：平台号
        ourInstance.put("unicode", WellebexUserManager.getAppUniCode());
        // 打点接口参数：手机号码
        ourInstance.put("phoneNo", WellebexUserManager.getInstance().getPhoneNo());
        // 打点接口参数：点击标识，打点唯一标记
        String tmpUniqueId = null;
        try {
            tmpUniqueId = UUID.randomUUID().toString().replace("-", "");
        } catch (Exception ignored) {
        }
        // Fallback click id when UUID generation fails: the current time in milliseconds as a
        // decimal string.
        if (null == tmpUniqueId) {
            tmpUniqueId = String.valueOf(System.currentTimeMillis());
        }
        ourInstance.put("clickUniqueId", tmpUniqueId);
        // 打点接口参数：打点日志终端类型，1为手机客户端(Android)
        ourInstance.put("terminalType", 1);
        // 打点接口参数：手机品牌型号
        try {
            ourInstance.put("osVersion", Build.MODEL);
        } catch (Exception e) {
        }
        // 打点接口参数：客户端的版本号
        ourInstance.put("appVersion", Handler_System.getAppVersionNumber());
        // 打点接口参数：点击时间
        try {
            Handler_Time tmpTime = Handler_Time.getInstance(System.currentTimeMillis());
            // clickTime joins the date part with hour, minute and second separated by colons, so
            // the format depends on what Handler_Time returns.
            ourInstance.put("clickTime", tmpTime.getYYYYMMDD() + " " + tmpTime.getHourStr() + ":" + tmpTime.getMinuteStr() + ":" + tmpTime.getSecondStr());
        } catch (Exception e) {
        }
        return ourInstance;
    }

    public CustomHsAnalyticsLogWrap setBpCode(String bpCode) {
        // 业务码
        ourInstance.put("bpCode", bpCode);
        return ourInstance;
    }

    public CustomHsAnalyticsLogWrap setResId(Object resId) {
        // 资源id
        if (null != resId) {
            ourInstance.put("resId", String.valueOf(resId));
        }
        return ourInstance;
    }
}
