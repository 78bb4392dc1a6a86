/*
 * Single-method callback that receives the chosen DocClinicSchRes when a schedule entry is picked.
 */
package com.wellebex.register.a1.listener;

import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;

public interface IRegTodayScheduleSelectListener {

    /**
     * 选中列表中的某项日程
     */
    void onItemSelected(DocClinicSchRes data);

}
