/*
 * Callback contract for taps on three kinds of chat card: a disposition-order card, a smart-triage
 * reply (passed with the patient and doctor ids), and a prompt to complete the patient's details.
 */
package com.wellebex.onlinetreatment.a1.listener;

import com.wellebex.multimedia.entity.im.ConsPrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatMessageEntity;
import com.wellebex.multimedia.entity.im.TriageDoctorEntity;

public interface ChatMessageOnClickListener {

    /**
     * 点击处置单
     */
    void onConsPresriptionClick(ConsPrescriptionMessageEntity cons);

    /**
     * 点击智能分诊回复
     */
    void onTriageDocOnClic(TriageDoctorEntity entity, final Long patientId, final Long docId);

    /**
     * 引导补充患者信息
     * @param msg
     */
    void ConsummatePatClick (ConsummatePatMessageEntity msg);
}
