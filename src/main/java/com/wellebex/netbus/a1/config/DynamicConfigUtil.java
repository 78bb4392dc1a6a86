/*
 * Reads configuration cached in the app's local SQLite database through the shared Ioc database
 * handle: enum rows filtered by module, and single parameter values resolved per tenant.
 * getSysConfig builds raw SQL and passes each caller string through escapeSql before quoting it.
 * Both readers catch every exception and return null.
 */
package com.wellebex.netbus.a1.config;

import com.wellebex.bridge.enums.SysEnumType;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.netbus.a1.config.db.SysConfigDB;
import com.wellebex.netbus.a1.config.db.SysEnumDB;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

import java.util.List;

/**
 * @function 动态配置工具类
 */
public class DynamicConfigUtil {

    /**
     * 获取枚举配置
     */
    public static List<SysEnumDB> getSysEnumConfig(SysEnumType module) {
        Selector selector = Selector.from(SysEnumDB.class);
        // With a null module no filter is added, so every enum row is read.
        if (module != null)
            selector.where("module", "=", module.getTypeName());

        // Stays null when findAll throws, so callers must handle a null list.
        List<SysEnumDB> configs = null;
        try {
            configs = Ioc.getIoc().getDb().findAll(selector);
        } catch (Exception e) {

        }

        return configs;
    }

    /**
     * 获取指定条件下的参数config 且 使用就近租户的参数
     */
    public static String getSysConfig(String module, String channel, String key) {
        String value = null;

        StringBuilder sqlBuilder = new StringBuilder("SELECT * ");
        // The dot is escaped because replaceAll takes a regex, where a bare dot would match every
        // character; a.b.C becomes a_b_C.
        sqlBuilder.append("FROM " + SysConfigDB.class.getCanonicalName().replaceAll("\\.", "_") + " ");
        // Matches both the current tenant's rows and the shared rows stored under hosId '0'.
        sqlBuilder.append("WHERE hosId IN ('" + WellebexServerManager.getWellebexHosId() + "', '0') ");
        if (module != null)
            sqlBuilder.append("AND module = '" + escapeSql(module) + "' ");
        if (channel != null)
            sqlBuilder.append("AND channel = '" + escapeSql(channel) + "' ");
        if (key != null)
            sqlBuilder.append("AND paramcode = '" + escapeSql(key) + "' ");
        // With hosId 123, a tenant row '123' sorts above the '0' default and wins; the '0' row is
        // used only when no tenant row matches.
        sqlBuilder.append("ORDER BY hosId DESC LIMIT 1");

        try {
            List<SysConfigDB> configs = Ioc.getIoc().getDb().findAll(sqlBuilder.toString(), SysConfigDB.class, SysConfigDB.class);
            // A null or empty result, or a thrown query, leaves value null.
            value = (configs == null || configs.size() <= 0) ? null : configs.get(0).getValue();
        } catch (Exception e) {

        }

        return value;
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSql(String value) {
        // Doubling each quote lets SQLite read O'Neil, sent as O''Neil, as one literal.
        return value.replace("'", "''");
    }
}
