/*
 * Names a deleted patient by patId; the no-argument constructor leaves the id null until setPatId
 * runs.
 */
package com.wellebex.bridge.event;

public class PatientDeleteEvent {
    private Long patId;

    public PatientDeleteEvent(Long patId) {
        this.patId = patId;
    }

    public PatientDeleteEvent() {
    }

    public Long getPatId() {
        return patId;
    }

    public void setPatId(Long patId) {
        this.patId = patId;
    }
}
