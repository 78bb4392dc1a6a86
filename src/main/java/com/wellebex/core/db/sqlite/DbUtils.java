/*
 * Maps plain Java classes to SQLite tables through reflection. TableInfo, cached per class in a
 * static map, decides the table name, the columns and the primary key. The public methods build
 * INSERT, UPDATE, DELETE, CREATE and SELECT statements from it, passing values as bound arguments.
 * Each DbUtils wraps one open SQLiteDatabase and remembers which tables it has created or seen, so
 * tables are created on first write. Selector queries and deletes on a missing table return empty
 * or do nothing. Data methods are synchronized on the instance; batch saves and deletes share one
 * transaction only after configAllowTransaction(true).
 */
package com.wellebex.core.db.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.wellebex.core.db.annotation.Id;
import com.wellebex.core.db.annotation.Unique;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基于SQLite的简单ORM:一个实体类对应一张表,表名为类的完整名称("."换成"_"),列名为字段名
 * (含父类字段,不含static/transient字段及不支持的类型)。主键为带@Id的字段,没有时为名为id或_id的字段;
 * int/long主键自增,插入时由数据库分配。表在第一次用到时创建。取值一律以参数("?")传入SQL。
 * 数据库出错时抛出android.database.SQLException。每次create打开一个新连接,由调用方(Ioc)缓存。
 */
public class DbUtils {

    /**
     * 数据库版本升级时调用
     */
    public interface DbUpgradeListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    /**
     * Shared by every DbUtils instance; all access goes through getTable, which locks on the map
     * itself.
     */
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

    private final SQLiteDatabase database;

    /**
     * Names of the tables this connection knows to exist, filled by createTableIfNotExist and
     * tableIsExist; dropTable removes a name again so the next write recreates that table.
     */
    private final Set<String> createdTables = new HashSet<String>();

    /**
     * False by default, so saveAll and deleteAll run each statement on its own until this is
     * enabled.
     */
    private boolean allowTransaction = false;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * 打开(或创建)应用数据库目录下的数据库
     *
     * @param context        context
     * @param dbName         数据库名
     * @param dbVersion      版本号,高于已有版本时调用upgradeListener
     * @param upgradeListener 升级回调,可为null
     */
    public static DbUtils create(Context context, String dbName, int dbVersion,
            final DbUpgradeListener upgradeListener) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, dbVersion) {
            // Left empty because tables are created on first use by createTableIfNotExist, not
            // when the file is created.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // Runs during getWritableDatabase when dbVersion is above the stored version; with a
            // null listener the old schema is left as it is.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (upgradeListener != null) {
                    upgradeListener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
        // getWritableDatabase opens the file, running onUpgrade first when needed; the helper
        // itself is not kept.
        return new DbUtils(helper.getWritableDatabase());
    }

    /**
     * 打开(或创建)指定目录下的数据库文件
     */
    public static DbUtils create(Context context, String dbDir, String dbName) {
        // Missing parent directories are made first, since SQLite can create the file but not its
        // directories. This form has no version or upgrade handling.
        File file = new File(dbDir, dbName);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
    }

    /**
     * 批量保存、删除时是否放在一个事务中
     */
    public void configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
    }

    // ------------------------------------------------------------------ 保存

    /**
     * 插入一行;自增主键由数据库分配,不写回实体
     */
    public synchronized void save(Object entity) {
        if (entity != null) {
            insert(entity);
        }
    }

    /**
     * 插入一行,并把数据库分配的自增主键写回实体
     */
    public synchronized void saveBindingId(Object entity) {
        if (entity == null) {
            return;
        }
        // The row id from executeInsert is the new key for an integer primary key, so it is
        // written back only for int or long keys; an entity saved with id 0 gets 7 when the
        // database assigns 7.
        long rowId = insert(entity);
        TableInfo table = getTable(entity.getClass());
        if (table.isAutoIncrement()) {
            table.setId(entity, rowId);
        }
    }

    /**
     * 逐个插入
     */
    public synchronized void saveAll(List<?> entities) {
        // A null or empty list does nothing and opens no transaction.
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // Without allowTransaction these three calls do nothing, so a failure part way leaves the
        // earlier rows inserted. With it, an exception skips setTransactionSuccessful and
        // endTransaction rolls all of them back.
        beginTransaction();
        try {
            for (Object entity : entities) {
                // Null entries are skipped rather than ending the batch.
                if (entity != null) {
                    insert(entity);
                }
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * 主键已有对应行时更新,否则插入(自增主键写回实体)
     */
    public synchronized void saveOrUpdate(Object entity) {
        if (entity == null) {
            return;
        }
        TableInfo table = getTable(entity.getClass());
        Object id = table.getIdValue(entity);
        // An update needs a key column, a non-empty key and an existing row; otherwise the entity
        // is inserted. For an int or long key, 0 counts as empty, so an entity with id 0 is always
        // inserted and receives a new id.
        if (table.hasId() && !table.isEmptyId(id) && findById(entity.getClass(), id) != null) {
            update(entity);
        } else {
            saveBindingId(entity);
        }
    }

    private long insert(Object entity) {
        TableInfo table = getTable(entity.getClass());
        createTableIfNotExist(table);
        List<Field> columns = new ArrayList<Field>();
        for (Field f : table.columns) {
            // An auto-increment key is left out so the database assigns it, whatever value the
            // entity holds.
            if (f == table.idField && table.isAutoIncrement()) {
                continue;
            }
            columns.add(f);
        }
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(WhereBuilder.quote(table.name));
        // When the auto key is the only column there is nothing to list, and DEFAULT VALUES still
        // inserts a row.
        if (columns.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            sql.append(" (");
            StringBuilder values = new StringBuilder();
            for (int i = 0; i < columns.size(); i++) {
                if (i > 0) {
                    sql.append(',');
                    values.append(',');
                }
                sql.append(WhereBuilder.quote(columns.get(i).getName()));
                values.append('?');
            }
            sql.append(") VALUES (").append(values).append(')');
        }
        SQLiteStatement statement = database.compileStatement(sql.toString());
        try {
            for (int i = 0; i < columns.size(); i++) {
                // Statement parameters are 1-based, so column i binds to index i + 1, in the same
                // order as the column names in the SQL.
                bind(statement, i + 1, table.getValue(entity, columns.get(i)));
            }
            long rowId = statement.executeInsert();
            // executeInsert gives -1 when no row was inserted; that becomes an exception instead
            // of a row id of -1 reaching saveBindingId.
            if (rowId == -1) {
                throw new SQLException("insert failed: " + table.name);
            }
            return rowId;
        } finally {
            statement.close();
        }
    }

    // ------------------------------------------------------------------ 更新

    /**
     * 按主键更新所有列
     */
    public synchronized void update(Object entity) {
        if (entity == null) {
            return;
        }
        TableInfo table = getTable(entity.getClass());
        // Without a key column there is no row to address, so requireId throws SQLException.
        table.requireId();
        createTableIfNotExist(table);
        StringBuilder sql = new StringBuilder("UPDATE ").append(WhereBuilder.quote(table.name)).append(" SET ");
        List<Object> args = new ArrayList<Object>();
        boolean first = true;
        for (Field f : table.columns) {
            // The key is used only in the WHERE clause, never in SET.
            if (f == table.idField) {
                continue;
            }
            if (!first) {
                sql.append(',');
            }
            first = false;
            sql.append(WhereBuilder.quote(f.getName())).append("=?");
            args.add(table.getValue(entity, f));
        }
        // If the key is the only column there is nothing to set, so no statement runs.
        if (first) {
            return;
        }
        sql.append(" WHERE ").append(WhereBuilder.quote(table.idField.getName())).append("=?");
        args.add(table.getValue(entity, table.idField));
        execNonQuery(sql.toString(), args.toArray());
    }

    // ------------------------------------------------------------------ 删除

    /**
     * 按主键删除
     */
    public synchronized void delete(Object entity) {
        if (entity == null) {
            return;
        }
        TableInfo table = getTable(entity.getClass());
        table.requireId();
        deleteById(entity.getClass(), table.getValue(entity, table.idField));
    }

    /**
     * 删除符合条件的行;条件为null时删除全部
     */
    public synchronized void delete(Class<?> entityType, WhereBuilder where) {
        TableInfo table = getTable(entityType);
        // Checking first avoids the "no such table" error that DELETE raises on a table that was
        // never created.
        if (!tableIsExist(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(WhereBuilder.quote(table.name));
        Object[] args = new Object[0];
        // An empty condition is treated like null, so every row is deleted.
        if (where != null && !where.isEmpty()) {
            sql.append(" WHERE ").append(where.getSql());
            args = where.getArgs();
        }
        execNonQuery(sql.toString(), args);
    }

    /**
     * 按主键值删除
     */
    public synchronized void deleteById(Class<?> entityType, Object idValue) {
        TableInfo table = getTable(entityType);
        table.requireId();
        if (!tableIsExist(table)) {
            return;
        }
        execNonQuery("DELETE FROM " + WhereBuilder.quote(table.name) + " WHERE "
                + WhereBuilder.quote(table.idField.getName()) + "=?", new Object[]{idValue});
    }

    /**
     * 清空表
     */
    public synchronized void deleteAll(Class<?> entityType) {
        delete(entityType, null);
    }

    /**
     * 按主键逐个删除
     */
    public synchronized void deleteAll(List<?> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        beginTransaction();
        try {
            for (Object entity : entities) {
                // A null entry is skipped by delete. An entity whose class has no key throws,
                // which under a transaction rolls back the earlier deletes.
                delete(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /**
     * 删除表
     */
    public synchronized void dropTable(Class<?> entityType) {
        TableInfo table = getTable(entityType);
        execNonQuery("DROP TABLE IF EXISTS " + WhereBuilder.quote(table.name), null);
        // Forgetting the name makes the next write run CREATE TABLE again.
        createdTables.remove(table.name);
    }

    // ------------------------------------------------------------------ 查询

    /**
     * 按主键查找,没有时为null
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findById(Class<T> entityType, Object idValue) {
        TableInfo table = getTable(entityType);
        table.requireId();
        // The lookup is a selector on the key column, so a missing table and a missing row both
        // give null.
        return (T) findFirst(Selector.from(entityType).where(table.idField.getName(), "=", idValue));
    }

    /**
     * 第一条符合查询的记录,没有(或表不存在)时为null
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(Selector selector) {
        // query stops reading the cursor after one row; the SQL itself carries no limit from here.
        List<Object> list = query(selector, 1);
        return list.isEmpty() ? null : (T) list.get(0);
    }

    /**
     * 所有符合查询的记录;表不存在时为空列表
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) {
        return (List<T>) (List<?>) query(selector, -1);
    }

    /**
     * 执行查询SQL(不带参数),每行按resultType的字段名取值;entityType的表不存在时先创建,使查询可以执行
     */
    public synchronized <T> List<T> findAll(String sql, Class<?> entityType, Class<T> resultType) {
        return findAll(sql, null, entityType, resultType);
    }

    /**
     * 执行带参数("?")的查询SQL,每行按resultType的字段名取值
     */
    public synchronized <T> List<T> findAll(String sql, Object[] args, Class<?> entityType, Class<T> resultType) {
        // Creating entityType's table first lets the query run on a fresh database instead of
        // failing on a missing table. Rows are mapped to resultType, whose table is never created
        // here.
        if (entityType != null) {
            createTableIfNotExist(getTable(entityType));
        }
        TableInfo resultTable = getTable(resultType);
        List<T> list = new ArrayList<T>();
        Cursor cursor = database.rawQuery(sql, toStringArgs(args));
        try {
            while (cursor.moveToNext()) {
                // Only result columns whose names match a field of resultType are copied, and
                // resultType needs a no-argument constructor.
                list.add(resultType.cast(resultTable.fromCursor(cursor)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 符合查询条件的条数(忽略排序和分页);表不存在时为0
     */
    public synchronized long count(Selector selector) {
        TableInfo table = getTable(selector.getEntityType());
        if (!tableIsExist(table)) {
            return 0;
        }
        Cursor cursor = database.rawQuery(selector.toCountSql(table.name), toStringArgs(selector.getArgs()));
        try {
            // A cursor with no row gives 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 表中的条数
     */
    public synchronized long count(Class<?> entityType) {
        return count(Selector.from(entityType));
    }

    /**
     * 执行不返回结果的SQL,args依次对应SQL中的"?"
     */
    public synchronized void execNonQuery(String sql, Object[] args) {
        // With no arguments execSQL is called without a bind array; otherwise each value first
        // goes through WhereBuilder.toSqlValue.
        if (args == null || args.length == 0) {
            database.execSQL(sql);
        } else {
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = WhereBuilder.toSqlValue(args[i]);
            }
            database.execSQL(sql, values);
        }
    }

    private List<Object> query(Selector selector, int maxRows) {
        TableInfo table = getTable(selector.getEntityType());
        List<Object> list = new ArrayList<Object>();
        if (!tableIsExist(table)) {
            return list;
        }
        Cursor cursor = database.rawQuery(selector.toSql(table.name), toStringArgs(selector.getArgs()));
        try {
            // maxRows below zero means no limit; findFirst passes 1, so reading stops after the
            // first row.
            while (cursor.moveToNext() && (maxRows < 0 || list.size() < maxRows)) {
                list.add(table.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * rawQuery只接受字符串参数;与INTEGER/REAL列比较时SQLite按列的类型转换,结果相同
     */
    private static String[] toStringArgs(Object[] args) {
        // rawQuery takes null to mean no arguments, so an empty array is turned into null.
        if (args == null || args.length == 0) {
            return null;
        }
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object v = WhereBuilder.toSqlValue(args[i]);
            values[i] = v == null ? null : String.valueOf(v);
        }
        return values;
    }

    // ------------------------------------------------------------------ 表

    /**
     * 实体的表不存在时创建
     */
    public synchronized void createTableIfNotExist(Class<?> entityType) {
        createTableIfNotExist(getTable(entityType));
    }

    private void createTableIfNotExist(TableInfo table) {
        // A cached name skips the statement. IF NOT EXISTS keeps it harmless when the table was
        // already made by another connection or an earlier run.
        if (createdTables.contains(table.name)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(WhereBuilder.quote(table.name))
                .append(" (");
        boolean first = true;
        for (Field f : table.columns) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            // sqlType is never null here, because TableInfo left unsupported fields out of the
            // columns.
            sql.append(WhereBuilder.quote(f.getName())).append(' ').append(TableInfo.sqlType(f.getType()));
            // An int or long key becomes INTEGER PRIMARY KEY AUTOINCREMENT, the only form SQLite
            // accepts AUTOINCREMENT on. Other key types get a plain key; a String id gives TEXT
            // PRIMARY KEY.
            if (f == table.idField) {
                sql.append(table.isAutoIncrement() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            } else if (f.isAnnotationPresent(Unique.class)) {
                sql.append(" UNIQUE");
            }
        }
        sql.append(')');
        database.execSQL(sql.toString());
        createdTables.add(table.name);
    }

    private boolean tableIsExist(TableInfo table) {
        // A known table skips the sqlite_master lookup. A found table is cached but a miss is not,
        // so a later call checks again.
        if (createdTables.contains(table.name)) {
            return true;
        }
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{table.name});
        try {
            boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            if (exists) {
                createdTables.add(table.name);
            }
            return exists;
        } finally {
            cursor.close();
        }
    }

    private void beginTransaction() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void endTransaction() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    /**
     * Double and Float are tested before the general Number case, or longValue would truncate
     * them: 2.5 would bind as 2. Anything unrecognised binds as its string form.
     */
    private static void bind(SQLiteStatement statement, int index, Object value) {
        Object v = WhereBuilder.toSqlValue(value);
        if (v == null) {
            statement.bindNull(index);
        } else if (v instanceof Double || v instanceof Float) {
            statement.bindDouble(index, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            statement.bindLong(index, ((Number) v).longValue());
        } else if (v instanceof byte[]) {
            statement.bindBlob(index, (byte[]) v);
        } else {
            statement.bindString(index, String.valueOf(v));
        }
    }

    private static TableInfo getTable(Class<?> entityType) {
        // Locking the shared map keeps two threads from building and storing TableInfo for the
        // same class at once.
        synchronized (TABLES) {
            TableInfo table = TABLES.get(entityType);
            if (table == null) {
                table = new TableInfo(entityType);
                TABLES.put(entityType, table);
            }
            return table;
        }
    }

    /**
     * 实体类与表的对应
     */
    private static class TableInfo {
        final Class<?> type;
        final String name;
        final List<Field> columns = new ArrayList<Field>();
        Field idField;

        TableInfo(Class<?> type) {
            this.type = type;
            // A local or anonymous class has no canonical name, so its binary name is used. Both
            // '.' and '$' become '_', so a nested class Outer.Inner in package a.b gives
            // a_b_Outer_Inner.
            String canonical = type.getCanonicalName() != null ? type.getCanonicalName() : type.getName();
            this.name = canonical.replace('.', '_').replace('$', '_');
            List<Class<?>> hierarchy = new ArrayList<Class<?>>();
            // Superclasses are placed first, so their fields come before the subclass's in column
            // order.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                hierarchy.add(0, c);
            }
            Set<String> names = new HashSet<String>();
            Field namedId = null;
            for (Class<?> c : hierarchy) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // A name already taken by a superclass field is skipped, so a subclass field
                    // that hides it gets no column and the superclass field is used.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || sqlType(f.getType()) == null || !names.add(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    columns.add(f);
                    // @Id takes precedence, and if several fields carry it the last one seen wins.
                    // The first field named id or _id is used only when no field has @Id.
                    if (f.isAnnotationPresent(Id.class)) {
                        idField = f;
                    } else if (namedId == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                        namedId = f;
                    }
                }
            }
            if (idField == null) {
                idField = namedId;
            }
        }

        boolean hasId() {
            return idField != null;
        }

        void requireId() {
            if (idField == null) {
                throw new SQLException("no id column in " + type.getName());
            }
        }

        boolean isAutoIncrement() {
            if (idField == null) {
                return false;
            }
            Class<?> t = idField.getType();
            return t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }

        boolean isEmptyId(Object id) {
            // The Number cast holds because only int and long keys reach it. Zero counts as empty,
            // so an unsaved entity with id 0 is inserted rather than updated.
            return id == null || (isAutoIncrement() && ((Number) id).longValue() == 0);
        }

        Object getIdValue(Object entity) {
            return idField == null ? null : getValue(entity, idField);
        }

        Object getValue(Object entity, Field f) {
            try {
                return f.get(entity);
            } catch (IllegalAccessException e) {
                throw new SQLException("cannot read " + f.getName() + ": " + e);
            }
        }

        void setId(Object entity, long id) {
            try {
                Class<?> t = idField.getType();
                if (t == int.class || t == Integer.class) {
                    // An int key takes the row id narrowed to int. Field.set unboxes the value for
                    // a primitive field.
                    idField.set(entity, (int) id);
                } else {
                    idField.set(entity, id);
                }
            } catch (IllegalAccessException e) {
                throw new SQLException("cannot set id: " + e);
            }
        }

        Object fromCursor(Cursor cursor) {
            // Rows are built with the class's no-argument constructor, so fields start with
            // whatever that constructor sets.
            Object entity = newInstance();
            for (Field f : columns) {
                int index = cursor.getColumnIndex(f.getName());
                // A field with no matching column in the result keeps the value the constructor
                // gave it.
                if (index < 0) {
                    continue;
                }
                try {
                    Object value = readValue(cursor, index, f.getType());
                    // SQL NULL cannot go into a primitive field, so that field keeps its default;
                    // a boxed or object field is set to null.
                    if (value != null || !f.getType().isPrimitive()) {
                        f.set(entity, value);
                    }
                } catch (IllegalAccessException e) {
                    throw new SQLException("cannot set " + f.getName() + ": " + e);
                }
            }
            return entity;
        }

        private Object newInstance() {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (Exception e) {
                throw new SQLException("no default constructor for " + type.getName() + ": " + e);
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Object readValue(Cursor cursor, int index, Class<?> t) {
            if (cursor.isNull(index)) {
                return null;
            }
            if (t == int.class || t == Integer.class) {
                return cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                return cursor.getLong(index);
            } else if (t == short.class || t == Short.class) {
                return cursor.getShort(index);
            } else if (t == byte.class || t == Byte.class) {
                return (byte) cursor.getInt(index);
            } else if (t == boolean.class || t == Boolean.class) {
                // Booleans are stored as integers; any non-zero value reads as true.
                return cursor.getInt(index) != 0;
            } else if (t == double.class || t == Double.class) {
                return cursor.getDouble(index);
            } else if (t == float.class || t == Float.class) {
                return cursor.getFloat(index);
            } else if (t == String.class) {
                return cursor.getString(index);
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                // Only the first character of the stored text is read back; an empty string gives
                // null.
                return s == null || s.length() == 0 ? null : s.charAt(0);
            } else if (t == Date.class) {
                // The stored integer is taken as epoch milliseconds, as the Date(long) constructor
                // expects.
                return new Date(cursor.getLong(index));
            } else if (t == java.sql.Date.class) {
                return new java.sql.Date(cursor.getLong(index));
            } else if (t == byte[].class) {
                return cursor.getBlob(index);
            } else if (t.isEnum()) {
                try {
                    // Enums are matched by constant name; a stored name with no matching constant
                    // reads as null instead of failing.
                    return Enum.valueOf((Class<Enum>) t, cursor.getString(index));
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }
            return null;
        }

        /**
         * 字段类型对应的列类型;不支持的类型为null(不建列)
         */
        static String sqlType(Class<?> t) {
            // Only these types become columns. Any other field type gives null, and TableInfo
            // leaves that field out of the table.
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                    || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                    || t == Boolean.class || t == Date.class || t == java.sql.Date.class) {
                return "INTEGER";
            }
            if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
                return "REAL";
            }
            if (t == String.class || t == char.class || t == Character.class || t.isEnum()) {
                return "TEXT";
            }
            if (t == byte[].class) {
                return "BLOB";
            }
            return null;
        }
    }
}
