/*
 * Names a deleted patient card by its pcId; the no-argument constructor leaves the id null.
 */
package com.wellebex.bridge.event;

public class PatientCardDeleteEvent {
    private Long pcId;

    public PatientCardDeleteEvent(Long pcId) {
        this.pcId = pcId;
    }

    public PatientCardDeleteEvent() {
    }

    public Long getPcId() {
        return pcId;
    }

    public void setPcId(Long pcId) {
        this.pcId = pcId;
    }
}
