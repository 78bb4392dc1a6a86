/*
 * Extends DocBaseRes with recommendation data for one doctor: an access id and dcode, separate
 * star ratings and recommendation indexes for online consultation and appointment booking, resume
 * text, a state value and a title. It adds only fields with their getters and setters.
 */
package com.wellebex.netbus.a1.response.iguide;

import com.wellebex.netbus.a1.response.doctor.DocBaseRes;

public class RecommendedDoctorRes extends DocBaseRes {
    private String accessDocId;// 推荐专家ID
    private String dcode;// 医生统一编码
    /**
     * The four rating fields are primitive doubles, so a doctor with no rating reads 0.0 rather
     * than null and cannot be told apart from one rated zero.
     */
    private double oltRecIdx;// 在线问诊推荐指数
    private double oltStar; //在线问诊推荐星级
    private double regStar; //预约挂号推荐星级
    private double regRecIdx;//预约挂号推荐指数
    private String resume; // 专家简介
    /**
     * state is a boxed Integer and may be null, and its values are not checked here.
     */
    private Integer state;
    private String title; // 职称
    public String getAccessDocId() {
        return accessDocId;
    }

    public void setAccessDocId(String accessDocId) {
        this.accessDocId = accessDocId;
    }

    public String getDcode() {
        return dcode;
    }

    public void setDcode(String dcode) {
        this.dcode = dcode;
    }



    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getOltRecIdx() {
        return oltRecIdx;
    }

    public void setOltRecIdx(double oltRecIdx) {
        this.oltRecIdx = oltRecIdx;
    }

    public double getOltStar() {
        return oltStar;
    }

    public void setOltStar(double oltStar) {
        this.oltStar = oltStar;
    }

    public double getRegStar() {
        return regStar;
    }

    public void setRegStar(double regStar) {
        this.regStar = regStar;
    }

    public double getRegRecIdx() {
        return regRecIdx;
    }

    public void setRegRecIdx(double regRecIdx) {
        this.regRecIdx = regRecIdx;
    }

}
