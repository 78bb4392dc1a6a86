/*
 * Local database form of a cloud parameter record: it adds an integer primary key to the
 * AppParamsRes fields, so rows can be stored and then queried by DynamicConfigUtil. parseData
 * turns a downloaded list into these rows.
 */
package com.wellebex.netbus.a1.config.db;

import com.wellebex.core.db.annotation.Id;
import com.wellebex.netbus.a1.response.system.AppParamsRes;

import java.util.ArrayList;
import java.util.List;

public class SysConfigDB extends AppParamsRes {

    /**
     * Local primary key; the copy constructor leaves it at 0.
     */
    @Id
    private int                            localId;

    public SysConfigDB() {
    }

    /**
     * Copies the six fields name, hosId, module, paramcode, value and channel from the cloud
     * record.
     */
    public SysConfigDB(AppParamsRes appParamsRes) {
        this.name = appParamsRes.getName();
        this.hosId = appParamsRes.getHosId();
        this.module = appParamsRes.getModule();
        this.paramcode = appParamsRes.getParamcode();
        this.value = appParamsRes.getValue();
        this.channel = appParamsRes.getChannel();
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    /**
     * 将云端返回的数据转换成本地数据
     */
    public static List<SysConfigDB> parseData(List<AppParamsRes> all) {
        List<SysConfigDB> dbEntities = null;
        // Null and empty input both return null, not an empty list.
        if (all == null || all.size() < 1)
            return dbEntities;

        // Output keeps the input's order and size, one row per record.
        dbEntities = new ArrayList<SysConfigDB>();
        for (int i = 0; i < all.size(); i++) {
            dbEntities.add(new SysConfigDB(all.get(i)));
        }

        return dbEntities;
    }
}
