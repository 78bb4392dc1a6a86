/*
 * Holds one stored message as a database row, linked to its other party through idenyityId, with
 * JSON content, a summary and a time in milliseconds.
 */
package com.wellebex.bridge.entity.db;

import com.wellebex.core.db.annotation.Id;

/**
 * 本地保存的一条消息;idenyityId关联MessageIdentityResDB(消息对方),classType为空的是系统消息,
 * 不为空的是问诊/咨询消息。content为JSON文本。
 */
public class MessageResDB {

    @Id
    private int id;
    private long idenyityId; // 对方信息的id
    private String uuid;
    private int isRead; // 1已读 0未读
    private String content;
    private long date; // 消息时间(毫秒)
    private String summary;
    private String usId;
    private String classType;

    public int getId() {
        return id;
    }

    public void setIdenyityId(long idenyityId) {
        this.idenyityId = idenyityId;
    }

    public long getIdenyityId() {
        return idenyityId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Returns an int despite the is prefix: compare with 1 rather than treating it as a flag.
     */
    public int isRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUsId(String usId) {
        this.usId = usId;
    }

    /**
     * Leaving classType unset keeps it null, so the row counts as a system message.
     */
    public void setClassType(String classType) {
        this.classType = classType;
    }
}
