/*
 * Event carrying a date string and a feeDetailToTop flag. It has getters and setters only, with no
 * logic.
 */
package com.wellebex.hospitalized.a1.event;

public class HospitalizedGoneBasePatMessaegEvent {
    private String currDate;

    private boolean feeDetailToTop;

    public boolean isFeeDetailToTop() {
        return feeDetailToTop;
    }

    public void setFeeDetailToTop(boolean feeDetailToTop) {
        this.feeDetailToTop = feeDetailToTop;
    }

    public String getCurrDate() {
        return currDate;
    }

    public void setCurrDate(String currDate) {
        this.currDate = currDate;
    }
}
