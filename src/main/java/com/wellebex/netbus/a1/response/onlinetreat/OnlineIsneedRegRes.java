/*
 * Answers whether registration is already done and whether it is allowed, with an info message;
 * both flags are primitives that default to false when absent.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

public class OnlineIsneedRegRes {
    private boolean reged;
    private boolean canReg;
    private String info;

    public boolean isReged() {
        return reged;
    }

    public void setReged(boolean reged) {
        this.reged = reged;
    }

    public boolean isCanReg() {
        return canReg;
    }

    public void setCanReg(boolean canReg) {
        this.canReg = canReg;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
