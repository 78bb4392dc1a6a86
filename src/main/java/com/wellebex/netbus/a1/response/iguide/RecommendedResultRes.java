/*
 * Wraps the list of doctors recommended for a department; the list is null until setDocs is
 * called.
 */
package com.wellebex.netbus.a1.response.iguide;

import java.util.List;

/**
 * 科室推荐的医生列表
 */
public class RecommendedResultRes {

    private List<RecommendedDoctorRes> docs;

    public List<RecommendedDoctorRes> getDocs() {
        return docs;
    }

    public void setDocs(List<RecommendedDoctorRes> docs) {
        this.docs = docs;
    }
}
