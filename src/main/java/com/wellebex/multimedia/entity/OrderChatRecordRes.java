/*
 * Carries one consultation's chat record: the doctor's id, name and head photo, the patient's id
 * and name, and the list of ChatMsgRes messages. It is a mutable holder with plain accessors.
 * ChatHistoryMessageEntity carries an instance of it as its body.
 */
package com.wellebex.multimedia.entity;

import java.util.List;

/**
 * 咨询聊天记录 body
 */
public class OrderChatRecordRes {

    private Long docId;
    private String docHeadPhoto;
    private String docName;
    private Long patId;
    private String patName;
    /**
     * The setter stores the list reference it receives and the getter returns that same reference,
     * so changes made by a caller are visible here; it is null until set.
     */
    private List<ChatMsgRes> orderChatMsgs;

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public String getDocHeadPhoto() {
        return docHeadPhoto;
    }

    public void setDocHeadPhoto(String docHeadPhoto) {
        this.docHeadPhoto = docHeadPhoto;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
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

    public List<ChatMsgRes> getOrderChatMsgs() {
        return orderChatMsgs;
    }

    public void setOrderChatMsgs(List<ChatMsgRes> orderChatMsgs) {
        this.orderChatMsgs = orderChatMsgs;
    }
}
