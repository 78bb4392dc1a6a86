/*
 * Holds one symptom entry, made up of an issId, a sympId and the symptom name, which
 * BodyDiseasesRes lists under a body part.
 */
package com.wellebex.netbus.a1.response.iguide;

/**
 * 疾病症状
 */
public class DiseaseSymptomsRes {
    /**
     * Both ids are primitive longs and read 0 when unset.
     */
    private long issId;
    private long sympId;
    private String sympName;

    public long getIssId() {
        return issId;
    }

    public void setIssId(long issId) {
        this.issId = issId;
    }

    public long getSympId() {
        return sympId;
    }

    public void setSympId(long sympId) {
        this.sympId = sympId;
    }

    public String getSympName() {
        return sympName;
    }

    public void setSympName(String sympName) {
        this.sympName = sympName;
    }
}
