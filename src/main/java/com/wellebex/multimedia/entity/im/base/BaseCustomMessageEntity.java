/*
 * Serializable set of fields shared by the chat message types. The IM message handler fills it
 * from an incoming message and that message's remote extension, then passes it to a callback. The
 * revoke handler builds a bare instance the same way. The fields are protected, so the text, time
 * and tip entities inherit them. The accessors only read and write the fields, with no checks.
 */
package com.wellebex.multimedia.entity.im.base;

import com.wellebex.multimedia.contants.MessageSourceType;

import java.io.Serializable;
import java.util.Map;

public class BaseCustomMessageEntity implements Serializable {
    protected String msgId;
    protected int event;

    /**
     * Taken from the "patId" remote-extension entry; the handlers store 0 when that entry is
     * missing or blank.
     */
    protected long patId;
    /**
     * Filled from IMMessage.getSessionId() by both handlers.
     */
    protected String sessionId;   //对方im账号
    protected String classType;   //服务类型
    protected String orderId;     //订单id
    /**
     * Copied from IMMessage.getTime() rather than set locally.
     */
    protected long time;
    protected String pushTitle;   //推送标题
    protected String patName;

    /**
     * LEFT for incoming messages and RIGHT for outgoing ones; tip messages are then switched to
     * CENTER.
     */
    protected MessageSourceType messageSourceType;
    protected boolean isSend;
    protected String dcbId;
    /**
     * Boxed so that null can mean the extension value was absent or, in the message handler, not a
     * number.
     */
    protected Integer deprecated;
    /**
     * Read by both handlers from the extension key spelled "reokeId".
     */
    protected String revokeId;
    /**
     * Holds the message's whole remote-extension map, next to the individual values parsed out of
     * it.
     */
    protected Map<String, Object> remoteExtension;
    protected String content;
    /**
     * Defaults to true until a handler overwrites it with the message config's enablePush.
     */
    protected boolean showNotification = true;
    /**
     * 0 for P2P sessions and 1 for any other session type, as set by both handlers.
     */
    protected int chatType;

    public String toJsonString() {
        return null;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public long getPatId() {
        return patId;
    }

    public void setPatId(long patId) {
        this.patId = patId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public MessageSourceType getMessageSourceType() {
        return messageSourceType;
    }

    public void setMessageSourceType(MessageSourceType messageSourceType) {
        this.messageSourceType = messageSourceType;
    }

    public boolean getIsSend() {
        return isSend;
    }

    public void setIsSend(boolean isSend) {
        this.isSend = isSend;
    }

    public String getDcbId() {
        return dcbId;
    }

    public void setDcbId(String dcbId) {
        this.dcbId = dcbId;
    }

    public Integer getDeprecated() {
        return deprecated;
    }

    public void setDeprecated(Integer deprecated) {
        this.deprecated = deprecated;
    }

    public String getRevokeId() {
        return revokeId;
    }

    public void setRevokeId(String revokeId) {
        this.revokeId = revokeId;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }
}
