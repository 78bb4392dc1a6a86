/*
 * Callback contract for the doctor-list filter controls. It covers selections in the department,
 * consultation-department, screening and hospital drop-downs, a tap on the first-level drop-down,
 * and a tap on a popular-department entry. Implementers receive the chosen response objects, plus
 * the isInitData flag and the what code as the caller passes them.
 */
package com.wellebex.onlinetreatment.a1.listener;

import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineYunsectListRes;

public interface IDocListSpinnerListener {
    /**
     * 科室一级下拉框事件监听
     */
    void onSectSpinner(OnlineYunsectListRes onlineYunsectListRes, boolean isInitData);

    /**
     * 会诊科室下拉事件监听
     */
    void onConsOfficeSpinner(OnlineSectRes secOneItem, OnlineSectRes secTwoItem);

    /**
     * 筛选科室下拉事件监听
     */
    void onScreenSpinner(OnlineYunsectListRes onlineYunsectListRes);

    /**
     * 选择医院下拉事件监听
     */
    void onHospitalSpinner(int what, HosListRes hosListRes);

    /**
     * 一级下拉框点击事件监听
     */
    void onSpinnerClick();

    /**
     * 点击热门科室
     */
    void onHotSectClick(NaviMenuRes naviMenuRes);

}
