/*
 * Holds one process-wide list of selected images, so separate screens can read and change the same
 * selection. The list is created once with the instance and never replaced.
 */
package com.wellebex.patient.a1.bean;

import com.wellebex.imageselect.bean.ImageFolderBean;

import java.util.ArrayList;

/**
 * 就诊人上报病情时选中的图片（单例）
 */
public class PatientImageSelectObservable {

    private static PatientImageSelectObservable instance;

    /**
     * 已选中的图片，按选中顺序
     */
    private final ArrayList<ImageFolderBean> selectImages = new ArrayList<ImageFolderBean>();

    private PatientImageSelectObservable() {
    }

    /**
     * Synchronized, so two threads calling it first cannot create two instances with separate
     * lists.
     */
    public static synchronized PatientImageSelectObservable getInstance() {
        if (instance == null) {
            instance = new PatientImageSelectObservable();
        }
        return instance;
    }

    /**
     * Returns the live list itself; callers add and remove directly, and every other holder sees
     * the change.
     */
    public ArrayList<ImageFolderBean> getSelectImages() {
        return selectImages;
    }
}
