/*
 * Wraps a hospital doctor-list response as a record for local storage. It adds a local key and can
 * copy a response's doctor, title, speciality and section fields into a new instance.
 */
package com.wellebex.main.a1.entity.db;

import com.wellebex.core.db.annotation.Id;
import com.wellebex.netbus.a1.response.hospital.HosDoctorListPageDocRes;

public class DoctorItemDB extends HosDoctorListPageDocRes {

    /**
     * Marked as the local storage identifier; neither constructor sets it, so it starts at 0.
     */
    @Id
    private int localId;

    public DoctorItemDB() {
    }

    public DoctorItemDB(HosDoctorListPageDocRes hosDocRes) {
        // A null source leaves every copied field at its default.
        if (hosDocRes != null) {
            docId = hosDocRes.getDocId();
            name = hosDocRes.getName();
            headPhoto = hosDocRes.getHeadPhoto();
            titleShown = hosDocRes.getTitleShown();
            goodAt = hosDocRes.getGoodAt();
            sectName = hosDocRes.getSectName();
            sectId = hosDocRes.getSectId();
        }
    }

}
