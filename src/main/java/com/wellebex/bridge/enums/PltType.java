/*
 * Platform types; APPFWC's string differs from its identifier and holds "WXFWC".
 */
package com.wellebex.bridge.enums;

public enum PltType {
    APP("APP"),
    APPFWC("WXFWC");

    PltType(String PltType) {
        this.pltType = PltType;
    }

    private String pltType;

    public String getPltType() {
        return pltType;
    }
}
