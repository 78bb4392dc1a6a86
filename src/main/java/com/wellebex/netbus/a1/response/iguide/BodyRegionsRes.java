/*
 * Holds one body part offered by the guidance feature, as a numeric id and a display name.
 */
package com.wellebex.netbus.a1.response.iguide;

/**
 * 导医人体部位
 */
public class BodyRegionsRes {

    /**
     * A primitive long, so an id that was never set reads 0 rather than null.
     */
    private long bodyPartId;
    private String bodyPartName;

    public long getBodyPartId() {
        return bodyPartId;
    }

    public void setBodyPartId(long bodyPartId) {
        this.bodyPartId = bodyPartId;
    }

    public String getBodyPartName() {
        return bodyPartName;
    }

    public void setBodyPartName(String bodyPartName) {
        this.bodyPartName = bodyPartName;
    }
}
