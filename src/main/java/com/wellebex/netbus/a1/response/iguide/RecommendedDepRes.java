/*
 * Collects the results of a department recommendation: two IguideOffRes sections, lists of
 * recommended and nearby hospitals, and a list of recommended doctors. isEmpty combines null
 * checks on the two sections with Handler_Verify.isListTNull on the three lists, so a caller can
 * tell whether any result was returned.
 */
package com.wellebex.netbus.a1.response.iguide;

import com.wellebex.core.util.Handler_Verify;

import java.util.ArrayList;
import java.util.List;

public class RecommendedDepRes {

    private IguideOffRes oltSection;

    private List<RecommendedHospitalRes> recommenedHospitals;
    /**
     * Declared as ArrayList rather than List, so its setter accepts only an ArrayList.
     */
    private ArrayList<RecommendedHospitalRes> nearbyHospitals;
    private List<RecommendedDoctorRes> recommenedDoctors;
    private IguideOffRes referenceSection;

    public IguideOffRes getReferenceSection() {
        return referenceSection;
    }

    public void setReferenceSection(IguideOffRes referenceSection) {
        this.referenceSection = referenceSection;
    }

    public List<RecommendedHospitalRes> getRecommenedHospitals() {
        return recommenedHospitals;
    }

    public void setRecommenedHospitals(List<RecommendedHospitalRes> recommenedHospitals) {
        this.recommenedHospitals = recommenedHospitals;
    }

    public ArrayList<RecommendedHospitalRes> getNearbyHospitals() {
        return nearbyHospitals;
    }

    public void setNearbyHospitals(ArrayList<RecommendedHospitalRes> nearbyHospitals) {
        this.nearbyHospitals = nearbyHospitals;
    }

    public List<RecommendedDoctorRes> getRecommenedDoctors() {
        return recommenedDoctors;
    }

    public void setRecommenedDoctors(List<RecommendedDoctorRes> recommenedDoctors) {
        this.recommenedDoctors = recommenedDoctors;
    }

    public IguideOffRes getOltSection() {
        return oltSection;
    }

    public void setOltSection(IguideOffRes oltSection) {
        this.oltSection = oltSection;
    }

    /** 所有科室、医院和医生数据都为空时返回 true */
    public boolean isEmpty(){
        // Every part must be absent for a true result, so a single non-null section or a single
        // list that isListTNull rejects makes it false. The checks short-circuit and stop at the
        // first part that holds data.
        return referenceSection == null
                && Handler_Verify.isListTNull(recommenedHospitals)
                && Handler_Verify.isListTNull(nearbyHospitals)
                && Handler_Verify.isListTNull(recommenedDoctors)
                && oltSection == null;
    }
}
