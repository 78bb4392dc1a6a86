/*
 * Wraps the list of PrescriptionPicRes photos. The list is null until setList is called.
 */
package com.wellebex.netbus.a1.response.prescription;

import java.util.List;

/**
 * 处方照片列表
 */
public class PrescriptionPicListRes {
    /**
     * 照片
     */
    private List<PrescriptionPicRes> list;

    public List<PrescriptionPicRes> getList() {
        return list;
    }

    public void setList(List<PrescriptionPicRes> list) {
        this.list = list;
    }
}
