/*
 * Holds the appointment notice text as one Serializable String with a fixed serialVersionUID of
 * 1L.
 */
package com.wellebex.netbus.a1.response.system;

import java.io.Serializable;

/**
 * 预约须知
 */
public class AppointNoticeRes implements Serializable {
    private static final long serialVersionUID = 1L;
    private String notice;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
