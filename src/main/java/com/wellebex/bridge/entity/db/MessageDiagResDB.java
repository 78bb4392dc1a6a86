/*
 * Holds one row of a joined query result; it has no @Id key and no setters apart from setIsRead,
 * so its values are read, not built.
 */
package com.wellebex.bridge.entity.db;

/**
 * 问诊/咨询消息列表的一行:一个对方(MessageIdentityResDB)及与其最新的一条消息。
 * 由MessageDataBaseUtil按消息表与对方表联合查询得到。
 */
public class MessageDiagResDB {

    private long idenyityId; // 对方信息的id
    private String content; // 最新消息内容(JSON)
    private String summary; // 最新消息摘要
    private long date; // 最新消息时间(毫秒)
    /**
     * An int rather than a boolean, with 1 meaning every message is read; setIsRead lets a caller
     * change it on an existing row.
     */
    private int isRead; // 全部已读为1
    private String orderId;
    private String clg; // 对方头像
    private String dcbId;
    private String sessionId;

    public long getIdenyityId() {
        return idenyityId;
    }

    public String getContent() {
        return content;
    }

    public String getSummary() {
        return summary;
    }

    public long getDate() {
        return date;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getClg() {
        return clg;
    }

    public String getDcbId() {
        return dcbId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
