/*
 * Stands in for: the backend's database (accounts, devices, tokens, hospitals, menus, params ...).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state in memory: named tables (JSON arrays of JSON objects), seeded from
 * stubs/server/data/&lt;table&gt;.json (one JSON array per file).
 */
public class State {
    /** ids handed out by nextId start above this (seed data uses smaller ids) */
    private static final long FIRST_ID = 10000;

    private final Map<String, JSONArray> tables = new HashMap<String, JSONArray>();
    private final Map<String, Long> lastIds = new HashMap<String, Long>();

    /** Loads every *.json file of dir as a table named after the file. */
    public State(File dataDir) {
        File[] files = dataDir == null ? null : dataDir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (!f.getName().endsWith(".json")) {
                continue;
            }
            try {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                JSONArray rows = JSON.parseArray(text);
                tables.put(f.getName().substring(0, f.getName().length() - 5), rows != null ? rows : new JSONArray());
            } catch (IOException e) {
                throw new IllegalStateException("cannot read seed data " + f, e);
            }
        }
    }

    /** The live list of a table; created empty if absent. */
    public synchronized JSONArray table(String name) {
        JSONArray t = tables.get(name);
        if (t == null) {
            t = new JSONArray();
            tables.put(name, t);
        }
        return t;
    }

    /** First row whose row[key] equals value (compared as strings), or null. */
    public synchronized JSONObject find(String table, String key, Object value) {
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (same(row.get(key), value)) {
                return row;
            }
        }
        return null;
    }

    /** All rows whose row[key] equals value (compared as strings). */
    public synchronized List<JSONObject> where(String table, String key, Object value) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (same(row.get(key), value)) {
                result.add(row);
            }
        }
        return result;
    }

    /** Appends row to table and returns it. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        table(table).add(row);
        return row;
    }

    /** A new id (as string) for table, larger than any id-like number in its rows. */
    public synchronized String nextId(String table) {
        Long last = lastIds.get(table);
        if (last == null) {
            last = FIRST_ID;
            for (Object o : table(table)) {
                for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
                    String k = e.getKey();
                    if (k.equals("id") || k.endsWith("Id")) {
                        try {
                            last = Math.max(last, Long.parseLong(String.valueOf(e.getValue())));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
        }
        last = last + 1;
        lastIds.put(table, last);
        return String.valueOf(last);
    }

    /**
     * One page of rows: {"list":[...],"total":N,"pageNum":p,"pageSize":s,"hasNextPage":b}.
     * The page number comes from pageNum, pageIndex or pageNo (1-based), the size from pageSize;
     * without pageSize all rows are returned.
     */
    public static JSONObject page(List<?> rows, JSONObject body) {
        int pageNum = 1;
        for (String k : new String[] {"pageNum", "pageIndex", "pageNo"}) {
            if (body != null && body.get(k) != null) {
                pageNum = Math.max(1, body.getIntValue(k));
                break;
            }
        }
        int pageSize = body != null && body.get("pageSize") != null ? body.getIntValue("pageSize") : 0;
        if (pageSize <= 0) {
            pageSize = Math.max(rows.size(), 1);
            pageNum = 1;
        }
        int from = Math.min(rows.size(), (pageNum - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        JSONObject page = new JSONObject(true);
        page.put("list", new JSONArray(new ArrayList<Object>(rows.subList(from, to))));
        page.put("total", rows.size());
        page.put("pageNum", pageNum);
        page.put("pageSize", pageSize);
        page.put("hasNextPage", to < rows.size());
        return page;
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == null && b == null;
        }
        return String.valueOf(a).equals(String.valueOf(b));
    }
}
