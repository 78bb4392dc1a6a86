/*
 * Holds one message between a doctor and a patient within a registration. Its boxed Long ids may
 * each be null.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

public class OnlineDocChatRes implements java.io.Serializable {

    private Long chatId;

    private Long regId;

    private Long docId;

    private Long patId;

    /**
     * msgType is a primitive int that reads 0 when unset. msgSource is a boxed Integer that stays
     * null until it is set.
     */
    private int msgType;

    private Integer msgSource;

    private String content;

    /**
     * The send time is kept as a string, so sorting messages by it depends on the text format, not
     * on a numeric value.
     */
    private String sendTime;

    public Long getChatId() {
        return chatId;
    }

    public void setChatId(Long chatId) {
        this.chatId = chatId;
    }

    public Long getRegId() {
        return regId;
    }

    public void setRegId(Long regId) {
        this.regId = regId;
    }

    public Long getDocId() {
        return docId;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public Long getPatId() {
        return patId;
    }

    public void setPatId(Long patId) {
        this.patId = patId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Integer getMsgSource() {
        return msgSource;
    }

    public void setMsgSource(Integer msgSource) {
        this.msgSource = msgSource;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
