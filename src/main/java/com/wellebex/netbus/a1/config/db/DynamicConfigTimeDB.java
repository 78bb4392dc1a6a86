/*
 * Stores, for each config key, a time in milliseconds as one local database row whose primary key
 * is localId.
 */
package com.wellebex.netbus.a1.config.db;

import com.wellebex.core.db.annotation.Id;

/**
 * 动态配置项最近一次更新成功的时间
 */
public class DynamicConfigTimeDB {

    @Id
    private int localId;

    private String key; // 配置项

    private long time; // 更新时间(毫秒)

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
