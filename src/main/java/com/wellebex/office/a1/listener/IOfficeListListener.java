package com.wellebex.office.a1.listener;

import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;
import com.wellebex.netbus.a1.response.office.DepartmentVo;

import java.util.List;

/**
 * Callback for office picks: a leaf office is reported through onSelectOfficeInfo, a further tier
 * of sub-departments through onSelectSubOfficeList.
 */
public interface IOfficeListListener {
    /**
     * @param officeInfo    子科室科室信息
     * @param deptName      子科室的科室名称
     * @param reminder      个性化提示
     * @param officeedDepId 子科室父类的科室id
     */
    void onSelectOfficeInfo(HosOfficeChildRes officeInfo, String deptName, String reminder, String officeedDepId);
    /**
     * level gives the depth of the tier being passed, so the receiver can tell nested lists apart.
     */
    void onSelectSubOfficeList(List<DepartmentVo> officeData, HosOfficeChildRes lastSelectOffice, String subReminder, String deptName,int level);
}
