/*
 * Four independent flags: registration success, cancelling, cancel success and praise success. All
 * start false, so a reader sees only the flags the sender set to true. The setters never check how
 * the flags combine.
 */
package com.wellebex.bridge.event;

public class RegEvent {
    private boolean isRegSuccess;
    private boolean isCancelReg;
    private boolean isCancelSuccess;
    private boolean isPraiseSuccess;

    public boolean isRegSuccess() {
        return isRegSuccess;
    }

    public void setRegSuccess(boolean regSuccess) {
        isRegSuccess = regSuccess;
    }

    public boolean isCancelReg() {
        return isCancelReg;
    }

    public void setCancelReg(boolean cancelReg) {
        isCancelReg = cancelReg;
    }

    public boolean isCancelSuccess() {
        return isCancelSuccess;
    }

    public void setCancelSuccess(boolean cancelSuccess) {
        isCancelSuccess = cancelSuccess;
    }

    public boolean isPraiseSuccess() {
        return isPraiseSuccess;
    }

    public void setPraiseSuccess(boolean praiseSuccess) {
        isPraiseSuccess = praiseSuccess;
    }
}
