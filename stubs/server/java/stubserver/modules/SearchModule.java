/*
 * Stands in for: the backend's global search API (80220/300: doctors, hospitals, platform
 * departments and health questions whose names hold the key, one page of each asked scope).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Call;
import stubserver.Fail;
import stubserver.Router;
import stubserver.State;

/**
 * Reads the shared tables: doctors (bizList with bizType "REG" = takes registrations), cons_bizs
 * {docId, consType, dcbStatus "NORMAL"} (online consultation), hospitals (modules), departments,
 * qa_questions, hos_districts (a hospital row's hosDists, as in the hospital list). Scopes: "DOC",
 * "HOS", "YUNSECT", "AQ" (absent = all); filter: hosId, docBizType (0 = doctors offering online
 * consultation only).
 * Service bit masks (8 chars, last char first): doctors 1 registration, 2 online consultation;
 * hospitals 1 registration, 2 same-day registration, 3 service window.
 */
public class SearchModule {

    public static void register(Router r) {
        r.on("80220", "300", c -> {
            String key = c.body.getString("searchKey");
            if (key == null || key.trim().isEmpty()) {
                throw new Fail("400220300", "请输入搜索内容");
            }
            key = key.trim();
            JSONArray scopes = c.body.getJSONArray("scopes");
            JSONObject filter = c.body.getJSONObject("filter");
            if (filter == null) {
                filter = new JSONObject();
            }
            JSONObject res = new JSONObject(true);
            if (asked(scopes, "DOC")) {
                res.put("doc", page(doctors(c, key, filter), c.body));
            }
            if (asked(scopes, "HOS")) {
                res.put("hos", page(hospitals(c.state, key, filter), c.body));
            }
            if (asked(scopes, "YUNSECT")) {
                res.put("yunsect", page(sections(c.state, key, filter), c.body));
            }
            if (asked(scopes, "AQ")) {
                res.put("qa", page(questions(c.state, key), c.body));
            }
            return res;
        });
    }

    private static boolean asked(JSONArray scopes, String scope) {
        return scopes == null || scopes.isEmpty() || scopes.contains(scope);
    }

    private static JSONObject page(List<JSONObject> rows, JSONObject body) {
        return State.page(rows, body);
    }

    private static boolean has(Object value, String key) {
        return value != null && String.valueOf(value).contains(key);
    }

    private static String mask(boolean... bits) {
        StringBuilder b = new StringBuilder("00000000");
        for (int i = 0; i < bits.length; i++) {
            if (bits[i]) {
                b.setCharAt(7 - i, '1');
            }
        }
        return b.toString();
    }

    private static List<JSONObject> doctors(Call c, String key, JSONObject filter) {
        String hosId = filter.getString("hosId");
        boolean onlineOnly = filter.get("docBizType") != null && filter.getIntValue("docBizType") == 0;
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : c.state.table("doctors")) {
            JSONObject d = (JSONObject) o;
            if (!(has(d.get("name"), key) || has(d.get("goodAt"), key) || has(d.get("sectName"), key) || has(d.get("hosName"), key))) {
                continue;
            }
            if (hosId != null && !hosId.equals(d.getString("hosId"))) {
                continue;
            }
            boolean online = false;
            for (JSONObject b : c.state.where("cons_bizs", "docId", d.getString("docId"))) {
                online |= "NORMAL".equals(b.getString("dcbStatus"));
            }
            if (onlineOnly && !online) {
                continue;
            }
            boolean reg = false;
            JSONArray bizList = d.getJSONArray("bizList");
            if (bizList != null) {
                for (Object b : bizList) {
                    reg |= b instanceof JSONObject && "REG".equals(((JSONObject) b).getString("bizType"));
                }
            }
            JSONObject row = new JSONObject(true);
            row.putAll(d);
            row.put("regCount", DoctorModule.regCount(c.state, d));
            row.put("bizBitMask", mask(reg, online));
            list.add(row);
        }
        return list;
    }

    private static List<JSONObject> hospitals(State state, String key, JSONObject filter) {
        String hosId = filter.getString("hosId");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : state.table("hospitals")) {
            JSONObject h = (JSONObject) o;
            if (!(has(h.get("name"), key) || has(h.get("hosName"), key) || has(h.get("feature"), key))) {
                continue;
            }
            if (hosId != null && !hosId.equals(h.getString("hosId"))) {
                continue;
            }
            JSONArray modules = h.getJSONArray("modules");
            boolean reg = modules != null && modules.contains("REG");
            JSONObject row = new JSONObject(true);
            row.putAll(h);
            row.put("regCountDesc", String.valueOf(h.getIntValue("regCount")));
            row.put("modulesBitMask", mask(reg, reg, true));
            row.put("hosDists", HosModule.districts(state, h.getString("hosId")));
            list.add(row);
        }
        return list;
    }

    /** one row per platform department whose name (or a hospital department's name) holds the key */
    private static List<JSONObject> sections(State state, String key, JSONObject filter) {
        String hosId = filter.getString("hosId");
        Map<String, JSONObject> sects = new LinkedHashMap<String, JSONObject>();
        for (Object o : state.table("departments")) {
            JSONObject d = (JSONObject) o;
            if (d.get("parentDeptId") != null || d.get("yunSectId") == null) {
                continue;
            }
            if (!(has(d.get("yunSectName"), key) || has(d.get("deptName"), key))) {
                continue;
            }
            if (hosId != null && !hosId.equals(d.getString("hosId"))) {
                continue;
            }
            if (!sects.containsKey(d.getString("yunSectId"))) {
                JSONObject row = new JSONObject(true);
                row.put("sectId", d.get("yunSectId"));
                row.put("name", d.get("yunSectName"));
                row.put("type", 1);
                row.put("bizBitMask", mask(true));
                sects.put(d.getString("yunSectId"), row);
            }
        }
        return new ArrayList<JSONObject>(sects.values());
    }

    private static List<JSONObject> questions(State state, String key) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : state.table("qa_questions")) {
            JSONObject q = (JSONObject) o;
            if (!has(q.get("symptom"), key)) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("qaId", q.get("qaId"));
            row.put("symptom", q.get("symptom"));
            row.put("questionTxt", q.get("symptom"));
            row.put("visitorNum", q.get("visitorNum"));
            JSONObject doc = state.find("doctors", "docId", q.getString("docId"));
            if (doc != null) {
                row.put("docName", doc.get("name"));
                row.put("docHeadPhoto", doc.get("headPhoto"));
                row.put("docMediLevelName", doc.get("mediLevelName"));
            }
            list.add(row);
        }
        return list;
    }
}
