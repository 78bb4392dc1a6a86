/*
 * Describes an added patient card: the patient, the card, an optional message, how a hint should
 * be shown, and whether it came from registration. Every field except showHintType starts null or
 * false. showHintType starts as None, so no hint is asked for unless setShowHintType changes it.
 */
package com.wellebex.bridge.event;

import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;

public class PatientCardAddEvent {
    private PatientRes patientData;
    private PatientCardRes card;
    private String msg;
    private ShowHintType showHintType = ShowHintType.None;
    private boolean isFromRegister;

    /**
     * Dialog, Toast and None carry the codes 0, 1 and 2, and getCode returns that number.
     */
    public enum ShowHintType {
        Dialog(0),
        Toast(1),
        None(2);

        private int code;

        ShowHintType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    public PatientCardAddEvent() {
    }

    /**
     * Leaves msg null, isFromRegister false and the hint type at None.
     */
    public PatientCardAddEvent(PatientRes patientData, PatientCardRes card) {
        this.patientData = patientData;
        this.card = card;
    }

    public PatientRes getPatientData() {
        return patientData;
    }

    public void setPatientData(PatientRes patientData) {
        this.patientData = patientData;
    }

    public PatientCardRes getCard() {
        return card;
    }

    public void setCard(PatientCardRes card) {
        this.card = card;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ShowHintType getShowHintType() {
        return showHintType;
    }

    public void setShowHintType(ShowHintType showHintType) {
        this.showHintType = showHintType;
    }

    public boolean isFromRegister() {
        return isFromRegister;
    }

    public void setFromRegister(boolean fromRegister) {
        isFromRegister = fromRegister;
    }
}
