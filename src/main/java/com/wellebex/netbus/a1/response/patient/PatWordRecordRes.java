/*
 * Groups the notes for one record from two sides: the patient's symptom text and uploaded pictures
 * with their log id, and the doctor's name, note id, description, pictures, history, registration,
 * examination, auxiliary-check and diagnosis fields. Every field is nullable and set
 * independently, and no link between the patient part and the doctor part is enforced. The list
 * setters store the given list as is, so later changes the caller makes to that list show through
 * the getters.
 */
package com.wellebex.netbus.a1.response.patient;

import java.util.ArrayList;
import java.util.List;

public class PatWordRecordRes {


    private String patWords    ;        // 症状
    /**
     * Declared as ArrayList rather than List, so setPatUploadPics accepts only an ArrayList,
     * unlike the doctor picture list.
     */
    private ArrayList<String> patUploadPics;   //图片
    private Long patPwId       ;        //us_patient_word表 主键（日志）

    private String docName     ;        //医生名称
    /**
     * Like patPwId, a boxed Long, so an absent key reads as null rather than 0.
     */
    private Long   docPwId       ;      //us_doctor_word主键
    private String docWords      ;      //医生症状描述
    private List<String> docUploadPics  ;    //医生上传图片
    private String docPastHistory     ;//既往史
    private String docDisease         ;//挂号信息
    private String docCheckBody       ;//检查体征
    private String docChecking        ;//辅助检查
    private String docTreat           ;// def诊断 及初步处理

    public Long getPatPwId() {
        return patPwId;
    }

    public void setPatPwId(Long patPwId) {
        this.patPwId = patPwId;
    }

    public String getPatWords() {
        return patWords;
    }

    public void setPatWords(String patWords) {
        this.patWords = patWords;
    }

    public ArrayList<String> getPatUploadPics() {
        return patUploadPics;
    }

    /**
     * Stores the reference directly; passing null clears the pictures.
     */
    public void setPatUploadPics(ArrayList<String> patUploadPics) {
        this.patUploadPics = patUploadPics;
    }

    public Long getDocPwId() {
        return docPwId;
    }

    public void setDocPwId(Long docPwId) {
        this.docPwId = docPwId;
    }

    public String getDocWords() {
        return docWords;
    }

    public void setDocWords(String docWords) {
        this.docWords = docWords;
    }

    public List<String> getDocUploadPics() {
        return docUploadPics;
    }

    public void setDocUploadPics(List<String> docUploadPics) {
        this.docUploadPics = docUploadPics;
    }

    public String getDocPastHistory() {
        return docPastHistory;
    }

    public void setDocPastHistory(String docPastHistory) {
        this.docPastHistory = docPastHistory;
    }

    public String getDocDisease() {
        return docDisease;
    }

    public void setDocDisease(String docDisease) {
        this.docDisease = docDisease;
    }

    public String getDocCheckBody() {
        return docCheckBody;
    }

    public void setDocCheckBody(String docCheckBody) {
        this.docCheckBody = docCheckBody;
    }

    public String getDocChecking() {
        return docChecking;
    }

    public void setDocChecking(String docChecking) {
        this.docChecking = docChecking;
    }

    public String getDocTreat() {
        return docTreat;
    }

    public void setDocTreat(String docTreat) {
        this.docTreat = docTreat;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }
}
