/*
 * Event carrying a date string and a flag saying whether to show the popup. currDate is public, so
 * it can be set directly or through its setter.
 */
package com.wellebex.hospitalized.a1.event;

/**
 * 住院列表实名化弹窗事件
 */
public class HospitalizedShowPopupwindowEvent {
    public String currDate;

    /** 弹窗标志 */
    private boolean showPopupwindow;

    public boolean isShowPopupwindow() {
        return showPopupwindow;
    }

    public String getCurrDate() {
        return currDate;
    }

    public void setCurrDate(String currDate) {
        this.currDate = currDate;
    }

    public void setShowPopupwindow(boolean showPopupwindow) {
        this.showPopupwindow = showPopupwindow;
    }
}
