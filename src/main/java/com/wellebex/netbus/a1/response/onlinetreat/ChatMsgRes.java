/*
 * Holds one chat record of a consultation as a flat value with no logic, mixing primitive and
 * boxed numbers.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

/**
 * 一条咨询聊天记录
 */
public class ChatMsgRes implements java.io.Serializable {

    private long consId;

    private String msgContent;

    /**
     * msgType and msgSource are boxed Integers and may be null. recordType and consId are
     * primitives and read 0 when unset.
     */
    private Integer msgType;

    private Integer msgSource;

    private int recordType;

    /**
     * sendTime is a boxed Long, unlike OnlineDocChatRes, whose send time is a string. No date text
     * parsing applies here, and the value may be null.
     */
    private Long sendTime;

    private String ext;

    public long getConsId() {
        return consId;
    }

    public void setConsId(long consId) {
        this.consId = consId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public Integer getMsgSource() {
        return msgSource;
    }

    public void setMsgSource(Integer msgSource) {
        this.msgSource = msgSource;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
