/*
 * Builds a SELECT statement and a matching COUNT statement for one entity table, chained in the
 * style of the class comment. Column names given to select and orderBy are checked against
 * WhereBuilder's identifier pattern and double-quoted. Conditions live in one WhereBuilder whose
 * values become "?" placeholders. The caller passes the table name to toSql or toCountSql and
 * binds getArgs, whose order matches the placeholders of both. where replaces the current
 * condition and and extends it, so the order of those calls matters.
 */
package com.wellebex.core.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询:Selector.from(Entity.class).where("key", "=", value).orderBy("id", true).limit(10)
 */
public class Selector {

    private final Class<?> entityType;

    /**
     * Holds the final, already quoted and comma-joined column list, not the raw input.
     */
    private String columns = "*";

    private WhereBuilder where;

    private final List<String> orderBys = new ArrayList<String>();

    /**
     * -1 means no limit and 0 means no offset; toSql writes a LIMIT clause only when one of them
     * differs from its default.
     */
    private int limit = -1;

    private int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /**
     * 查询的列,如"*"或"id, name"
     */
    public Selector select(String columns) {
        // Null or blank input keeps the current list. A bad name throws before columns is
        // assigned, so a failed call changes nothing. Example: " id , name " becomes "\"id\",
        // \"name\"".
        if (columns != null && columns.trim().length() > 0) {
            String[] names = columns.split(",");
            StringBuilder sb = new StringBuilder();
            for (String name : names) {
                String n = name.trim();
                if (!"*".equals(n) && !WhereBuilder.isColumnName(n)) {
                    throw new IllegalArgumentException("invalid column name: " + n);
                }
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append("*".equals(n) ? n : WhereBuilder.quote(n));
            }
            this.columns = sb.toString();
        }
        return this;
    }

    /**
     * 设置条件(替换之前的条件)
     */
    public Selector where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    /**
     * 设置一个条件(替换之前的条件)
     */
    public Selector where(String columnName, String op, Object value) {
        // Replaces any earlier condition, including one passed to where(WhereBuilder).
        this.where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    /**
     * 追加AND条件
     */
    public Selector and(String columnName, String op, Object value) {
        // With no condition yet, this starts one. Otherwise it changes the current builder in
        // place, which may be an object the caller passed to where(WhereBuilder).
        if (where == null) {
            where = WhereBuilder.b(columnName, op, value);
        } else {
            where.and(columnName, op, value);
        }
        return this;
    }

    /**
     * 按该列排序,desc为true时降序;可多次调用,依次作为排序条件
     */
    public Selector orderBy(String columnName, boolean desc) {
        // The null check comes before trim; isColumnName itself rejects null.
        if (!WhereBuilder.isColumnName(columnName == null ? null : columnName.trim())) {
            throw new IllegalArgumentException("invalid column name: " + columnName);
        }
        // Each call adds one sort key, so call order gives priority: orderBy("age",
        // true).orderBy("id", false) yields ORDER BY "age" DESC, "id" ASC.
        orderBys.add(WhereBuilder.quote(columnName.trim()) + (desc ? " DESC" : " ASC"));
        return this;
    }

    /**
     * 最多返回的条数
     */
    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * 跳过的条数
     */
    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    Class<?> getEntityType() {
        return entityType;
    }

    /**
     * 查询SQL,条件取值以"?"表示(见getArgs)
     */
    String toSql(String tableName) {
        // The table name is only wrapped in double quotes here.
        StringBuilder sb = new StringBuilder("SELECT ").append(columns).append(" FROM ").append(WhereBuilder.quote(tableName));
        if (where != null && !where.isEmpty()) {
            sb.append(" WHERE ").append(where.getSql());
        }
        if (!orderBys.isEmpty()) {
            sb.append(" ORDER BY ");
            for (int i = 0; i < orderBys.size(); i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(orderBys.get(i));
            }
        }
        // SQLite needs a LIMIT before an OFFSET, and a negative LIMIT means no limit. With limit
        // -1 and offset 20 this writes " LIMIT -1 OFFSET 20". With limit 10 and offset 0 it writes
        // " LIMIT 10".
        if (limit >= 0 || offset > 0) {
            sb.append(" LIMIT ").append(limit >= 0 ? limit : -1);
            if (offset > 0) {
                sb.append(" OFFSET ").append(offset);
            }
        }
        return sb.toString();
    }

    /**
     * 条件的参数
     */
    Object[] getArgs() {
        // With no condition this returns an empty array, matching SQL that has no placeholders.
        return where == null ? new Object[0] : where.getArgs();
    }

    /**
     * 只数条数的查询SQL(不含排序和分页)
     */
    String toCountSql(String tableName) {
        // Columns, sort keys, limit and offset are ignored, but the WHERE clause is the same, so
        // getArgs serves this query too.
        StringBuilder sb = new StringBuilder("SELECT COUNT(*) FROM ").append(WhereBuilder.quote(tableName));
        if (where != null && !where.isEmpty()) {
            sb.append(" WHERE ").append(where.getSql());
        }
        return sb.toString();
    }
}
