/*
 * Stores one message's read state as a database row: an @Id key left at 0 by the constructor, plus
 * the message id, type name, time and read flag given when it is built.
 */
package com.wellebex.bridge.entity.db;

import com.wellebex.core.db.annotation.Id;

/**
 * 本地记录的一条即时消息的已读状态
 */
public class IMMessageResDB {

    @Id
    private int id;
    private String messageId;
    private String messageType; // MessageDetailType的名称
    private long time;
    private boolean isRead;

    public IMMessageResDB() {
    }

    public IMMessageResDB(String messageId, String messageType, long time, boolean isRead) {
        this.messageId = messageId;
        this.messageType = messageType;
        this.time = time;
        this.isRead = isRead;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public boolean isRead() {
        return isRead;
    }
}
