/*
 * Holds the participants and order of one IM chat session: the order and account, a chat type, the
 * sender name, and either patient details or doctor details. The nine-argument constructor fills
 * the patient side (patId, patName, patPhone, dcbId). The eight-argument constructor fills the
 * doctor side (docPhoto, docId, docName). Whichever side a constructor does not take stays null
 * until its setters are called. The class only stores values and has no serialization logic of its
 * own.
 */
package com.wellebex.multimedia.entity;

import com.wellebex.multimedia.enums.MultimediaChatTypeEnum;

/**
 * 过渡接口返回Entity
 */
public class IMUserInfoEntity {

    /**
     * Kept as a plain String and stored as given by both constructors; nothing here checks or
     * normalises it.
     */
    private String classType;
    private String orderId;
    private MultimediaChatTypeEnum chatType;
    private String account;
    private String senderName;
    /**
     * patId, patName and patPhone are filled only by the nine-argument constructor or their
     * setters, so an instance built with the doctor-side constructor returns null from these
     * getters.
     */
    private Long patId;
    private String patName;
    private String patPhone;
    private String dcbId;

    public IMUserInfoEntity() {
    }

    /**
     * Patient-side constructor: docPhoto, docId and docName are left at their default null.
     */
    public IMUserInfoEntity(String classType, String orderId, MultimediaChatTypeEnum chatType, String account, String senderName, Long patId, String patName, String patPhone, String dcbId) {
        this.classType = classType;
        this.orderId = orderId;
        this.chatType = chatType;
        this.account = account;
        this.senderName = senderName;
        this.patId = patId;
        this.patName = patName;
        this.patPhone = patPhone;
        this.dcbId = dcbId;
    }

    /**
     * Doctor-side constructor: patId, patName, patPhone and dcbId are left null. Because the doc
     * fields are declared lower in the class without initializers, their position does not affect
     * the values assigned here.
     */
    public IMUserInfoEntity(String classType, String orderId, MultimediaChatTypeEnum chatType, String account, String senderName, String docPhoto, Long docId, String docName) {
        this.classType = classType;
        this.orderId = orderId;
        this.chatType = chatType;
        this.account = account;
        this.senderName = senderName;
        this.docPhoto = docPhoto;
        this.docId = docId;
        this.docName = docName;
    }

    public Long getPatId() {
        return patId;
    }

    public void setPatId(Long patId) {
        this.patId = patId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getPatPhone() {
        return patPhone;
    }

    public void setPatPhone(String patPhone) {
        this.patPhone = patPhone;
    }

    /**
     * Doctor-side fields, written only by the eight-argument constructor or the setters below.
     */
    private String docPhoto;
    private Long docId;
    private String docName;


    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDcbId() {
        return dcbId;
    }

    public void setDcbId(String dcbId) {
        this.dcbId = dcbId;
    }

    public String getDocPhoto() {
        return docPhoto;
    }

    public void setDocPhoto(String docPhoto) {
        this.docPhoto = docPhoto;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public MultimediaChatTypeEnum getChatType() {
        return chatType;
    }

    public void setChatType(MultimediaChatTypeEnum chatType) {
        this.chatType = chatType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }


}
