/*
 * Holds the chat record for one order: the doctor's id, head photo and name, the patient's id and
 * name, and the messages as a list of ChatMsgRes. The ids are nullable Longs, unlike the primitive
 * ids in OnlinetreatDocChatRootRes, so a missing id shows as null.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

import java.util.List;

public class OrderChatRecordRes {
    private Long docId;
    private String docHeadPhoto;
    private String docName;
    private Long patId;
    private String patName;
    /**
     * Stored by reference and null when no messages were set, so iterate only after a null check.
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
