/*
 * Aggregates the data shown for one department: its DepartmentIntroRes introduction, the
 * HosListRes hospital it belongs to, recommended RecommendedDoctorRes entries and related
 * DocClinicRes departments. The class does no assembly itself; each part is set separately and any
 * of them may be left null.
 */
package com.wellebex.netbus.a1.response.iguide;

import com.wellebex.netbus.a1.response.doctor.DocClinicRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;

import java.util.List;

/**
 * 疾病科室-科室详情
 */
public class DepartmentDetailsRes {
    private DepartmentIntroRes section;//科室简介
    private HosListRes hos;//科室对应医院
    /**
     * Both lists are kept as the same references passed to their setters.
     */
    private List<RecommendedDoctorRes> doctors;//推荐专家
    private List<DocClinicRes> departments;//科室下的其他科室

    public List<RecommendedDoctorRes> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<RecommendedDoctorRes> doctors) {
        this.doctors = doctors;
    }

    public DepartmentIntroRes getSection() {
        return section;
    }

    public void setSection(DepartmentIntroRes section) {
        this.section = section;
    }

    public HosListRes getHos() {
        return hos;
    }

    public void setHos(HosListRes hos) {
        this.hos = hos;
    }

    public List<DocClinicRes> getDepartments() {
        return departments;
    }

    public void setDepartments(List<DocClinicRes> departments) {
        this.departments = departments;
    }
}
