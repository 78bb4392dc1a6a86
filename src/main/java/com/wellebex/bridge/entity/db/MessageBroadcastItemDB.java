/*
 * Holds one broadcast article as a database row, built by copying fields from a
 * MessageBroadcastRes, whose archive id becomes publishId.
 */
package com.wellebex.bridge.entity.db;

import com.wellebex.core.db.annotation.Id;
import com.wellebex.netbus.a1.response.message.MessageBroadcastRes;

/**
 * 本地缓存的一条广播消息(健康科普);date为消息所属日期(yyyy-MM-dd)
 */
public class MessageBroadcastItemDB {

    @Id
    private int localId;
    private String publishId; // 发布的文章id
    private String title;
    private String summary;
    private String url;
    private String createTime;
    private String date;

    public MessageBroadcastItemDB() {
    }

    public MessageBroadcastItemDB(MessageBroadcastRes res) {
        // A null response gives a row whose text fields are all null; date is never filled here,
        // only through setDate.
        if (res != null) {
            this.publishId = res.getArchiveId();
            this.title = res.getTitle();
            this.summary = res.getSummary();
            this.url = res.getUrl();
            this.createTime = res.getCreateTime();
        }
    }

    public String getPublishId() {
        return publishId;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
