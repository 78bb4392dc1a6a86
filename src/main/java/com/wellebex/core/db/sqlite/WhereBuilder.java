/*
 * Accumulates a SQL condition fragment and, in parallel, the values bound to its "?" placeholders.
 * Each added condition checks the column against an identifier pattern and normalizes the operator
 * against a fixed list. It joins the condition with AND or OR and converts each value with
 * toSqlValue. A null value becomes IS NULL or IS NOT NULL with no argument, and an IN list gets
 * one placeholder per element. Conditions are joined without parentheses, so SQL precedence
 * applies: b(a).or(b).and(c) means a OR (b AND c). getSql and getArgs belong together.
 */
package com.wellebex.core.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * SQL条件:WhereBuilder.b("keyWord", "=", value).and("age", ">", 3)。
 * 列名只能是标识符,运算符只能是比较运算符;取值一律作为参数("?")传给数据库,不拼进SQL。
 */
public class WhereBuilder {

    /**
     * A letter or underscore followed by letters, digits or underscores; spaces, dots and quotes
     * never pass.
     */
    private static final Pattern COLUMN = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    /**
     * Compared after normalizeOperator has uppercased and collapsed spaces; "==" and "<>" are
     * rewritten to "=" and "!=" before this list is checked.
     */
    private static final String[] OPERATORS = {"=", "==", "!=", "<>", "<", ">", "<=", ">=", "LIKE", "NOT LIKE",
            "IN", "NOT IN", "IS", "IS NOT"};

    private final StringBuilder sql = new StringBuilder();

    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    /**
     * 以一个条件开始
     */
    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        // A null join means the first condition gets no leading AND or OR.
        builder.append(null, columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append("AND", columnName, op, value);
        return this;
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        append("OR", columnName, op, value);
        return this;
    }

    private void append(String join, String columnName, String op, Object value) {
        if (columnName == null || !COLUMN.matcher(columnName.trim()).matches()) {
            throw new IllegalArgumentException("invalid column name: " + columnName);
        }
        String operator = normalizeOperator(op);
        if (sql.length() > 0 && join != null) {
            sql.append(' ').append(join).append(' ');
        }
        // The name is trimmed before quoting, so " age " becomes "\"age\"".
        sql.append(quote(columnName.trim())).append(' ');
        // With a null value, "=" (also "==") and "IS" give IS NULL, and "!=" (also "<>") and "IS
        // NOT" give IS NOT NULL. Any other operator throws. No argument is added, since the SQL
        // has no placeholder.
        if (value == null) {
            if ("=".equals(operator) || "IS".equals(operator)) {
                sql.append("IS NULL");
            } else if ("!=".equals(operator) || "IS NOT".equals(operator)) {
                sql.append("IS NOT NULL");
            } else {
                throw new IllegalArgumentException("null value for operator " + op);
            }
            return;
        }
        // Example: b("id", "in", new int[]{1, 2, 3}) gives "\"id\" IN (?,?,?)" with arguments 1,
        // 2, 3, each passed through toSqlValue.
        if ("IN".equals(operator) || "NOT IN".equals(operator)) {
            List<Object> values = toList(value);
            sql.append(operator).append(" (");
            for (int i = 0; i < values.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(toSqlValue(values.get(i)));
            }
            sql.append(')');
            return;
        }
        // Every other operator takes exactly one placeholder, as in "\"age\" > ?". This includes
        // IS with a non-null value.
        sql.append(operator).append(" ?");
        args.add(toSqlValue(value));
    }

    private static String normalizeOperator(String op) {
        if (op == null) {
            throw new IllegalArgumentException("null operator");
        }
        // Trims, collapses runs of whitespace and uppercases with Locale.US, so "not   like"
        // becomes "NOT LIKE" whatever the device locale.
        String o = op.trim().replaceAll("\\s+", " ").toUpperCase(Locale.US);
        if ("==".equals(o)) {
            return "=";
        }
        if ("<>".equals(o)) {
            return "!=";
        }
        for (String allowed : OPERATORS) {
            if (allowed.equals(o)) {
                return o;
            }
        }
        throw new IllegalArgumentException("invalid operator: " + op);
    }

    /**
     * A Collection is copied, an array of any element type is read through reflection, and any
     * other value becomes a one-element list. An empty result throws instead of producing "IN ()".
     */
    private static List<Object> toList(Object value) {
        List<Object> list = new ArrayList<Object>();
        if (value instanceof Collection) {
            list.addAll((Collection<?>) value);
        } else if (value.getClass().isArray()) {
            int len = Array.getLength(value);
            for (int i = 0; i < len; i++) {
                list.add(Array.get(value, i));
            }
        } else {
            list.add(value);
        }
        if (list.isEmpty()) {
            throw new IllegalArgumentException("empty value list for IN");
        }
        return list;
    }

    /**
     * Java值转成数据库中保存的值:布尔为1/0,日期为毫秒数,枚举为名称
     */
    static Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Character) {
            return String.valueOf(value);
        }
        return value;
    }

    /**
     * Wraps the text in double quotes as-is, without escaping.
     */
    static String quote(String identifier) {
        return "\"" + identifier + "\"";
    }

    static boolean isColumnName(String name) {
        return name != null && COLUMN.matcher(name).matches();
    }

    /**
     * 条件SQL(不含WHERE),参数以"?"表示
     */
    public String getSql() {
        return sql.toString();
    }

    /**
     * 与getSql中"?"依次对应的参数
     */
    public Object[] getArgs() {
        // Returns a new array on each call, in the order the placeholders appear in getSql.
        return args.toArray();
    }

    /**
     * 条件个数是否为0
     */
    public boolean isEmpty() {
        // Only true for a builder with no fragment; a builder from b that did not throw always has
        // one.
        return sql.length() == 0;
    }
}
