/*
 * Stores one enum item per row, grouped by module. parseMap builds such rows from a code-to-name
 * map returned by the server.
 */
package com.wellebex.netbus.a1.config.db;

import com.wellebex.core.db.annotation.Id;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 系统枚举(如取消预约原因、与就诊人关系)的本地保存形式，每个枚举项一行
 */
public class SysEnumDB {

    @Id
    private int localId;

    private String module; // 枚举类型

    private String code; // 枚举值

    private String name; // 显示名称

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 将云端返回的 枚举值->名称 转换成本地数据，空数据返回null
     */
    public static List<SysEnumDB> parseMap(Map<String, String> data, String module) {
        // Null or empty input returns null, not an empty list, so callers must check for null.
        if (data == null || data.size() < 1) {
            return null;
        }
        List<SysEnumDB> dbEntities = new ArrayList<SysEnumDB>();
        // Row order follows the map's own iteration order. Example: {"1":"Father","2":"Mother"}
        // with module "relation" gives two rows with codes 1 and 2, both in module relation, and
        // localId stays 0.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            SysEnumDB item = new SysEnumDB();
            item.setModule(module);
            item.setCode(entry.getKey());
            item.setName(entry.getValue());
            dbEntities.add(item);
        }
        return dbEntities;
    }
}
