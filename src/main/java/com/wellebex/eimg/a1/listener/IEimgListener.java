package com.wellebex.eimg.a1.listener;

import com.wellebex.netbus.a1.response.report.ReportEimgRes;

/**
 * 电子影像调用接口
 *
 *
 *
 */
@SuppressWarnings("all")
public interface IEimgListener {

    /**
     * 请求服务器完成
     *
     * @param isSuccess
     * @param eimgRes
     * @param message
     */
    void onEimgCompleted(boolean isSuccess, ReportEimgRes eimgRes, String message);

}
