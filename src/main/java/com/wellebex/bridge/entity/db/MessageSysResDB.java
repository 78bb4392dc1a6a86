/*
 * Holds one shown push message id as a database row, with an @Id key and a setter for the id.
 */
package com.wellebex.bridge.entity.db;

import com.wellebex.core.db.annotation.Id;

/**
 * 已提示过的系统推送消息id,用于同一条推送不重复提示
 */
public class MessageSysResDB {

    @Id
    private int id;
    private String msgId;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
