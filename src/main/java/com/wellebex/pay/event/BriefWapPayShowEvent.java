/*
 * Carries one flag telling listeners whether the brief web payment page should be shown; the
 * no-arg constructor leaves it false.
 */
package com.wellebex.pay.event;

/**
 * 简易H5页面的显示
 */

public class BriefWapPayShowEvent {
    private boolean isShow;

    public BriefWapPayShowEvent() {

    }

    public BriefWapPayShowEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
