/*
 * Stands in for: the backend's message APIs (REST 80080/100 the messages kept for the user, 80080/200
 * the broadcast articles of a role, PUBLIC 80080/300 "my doctors", 80080/310 a patient reporting to a
 * doctor).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Call;
import stubserver.Fail;
import stubserver.Router;
import stubserver.State;

/**
 * Tables: messages {uuid, usId, topic, msgType, title, msg, createTime, bizId, bizKey, docId, patId,
 * hosId, url, delivered, ...: the fields of the app's MessageRes}, broadcasts {archiveId, role, title,
 * summary, url, createTime}, doc_relations {relationId, usId, docId, patId, treatmentDate, diseaseCode,
 * conditionDesc, uploadPics, createTime} (answered back in PatientModule 90040/130); the doctors of
 * a patient are those it reported to and those of its paid consultations (OnlinetreatModule).
 * A message is handed out once: fetching marks it delivered. {@link #send} adds one (tests).
 */
public class MessageModule {

    public static void register(Router r) {
        r.on("80080", "100", c -> {
            JSONObject user = c.user();
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject m : c.state.where("messages", "usId", user.getString("usId"))) {
                if (!m.getBooleanValue("delivered")) {
                    m.put("delivered", true);
                    JSONObject out = new JSONObject(true);
                    out.putAll(m);
                    out.remove("delivered");
                    list.add(out);
                }
            }
            return list;
        });
        r.on("80080", "200", c -> {
            JSONArray asks = c.body.getJSONArray("list");
            List<JSONObject> list = new ArrayList<JSONObject>();
            if (asks == null) {
                return list;
            }
            for (Object o : asks) {
                JSONObject ask = (JSONObject) o;
                String ids = ask.getString("ids");
                List<String> known = ids == null || ids.isEmpty() ? new ArrayList<String>() : Arrays.asList(ids.split(","));
                for (JSONObject b : c.state.where("broadcasts", "role", ask.getString("role"))) {
                    if (!known.contains(b.getString("archiveId"))) {
                        list.add(b);
                    }
                }
            }
            return list;
        });
        r.on("80080", "300", c -> {
            JSONObject user = c.user();
            Map<String, JSONObject> docs = new LinkedHashMap<String, JSONObject>();
            for (JSONObject rel : c.state.where("doc_relations", "usId", user.getString("usId"))) {
                put(c.state, docs, rel.getLong("relationId"), rel.getString("docId"), rel.getString("patId"));
            }
            for (JSONObject cons : c.state.where("consultations", "usId", user.getString("usId"))) {
                if (cons.getIntValue("payStatus") == 2 && cons.get("docId") != null) {
                    put(c.state, docs, cons.getLong("consId"), cons.getString("docId"), cons.getString("patId"));
                }
            }
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject d : docs.values()) {
                if (c.body.get("relationId") == null || c.body.getString("relationId").equals(d.getString("relationId"))) {
                    list.add(d);
                }
            }
            return list;
        });
        r.on("80080", "310", c -> {
            JSONObject user = c.user();
            JSONObject pat = c.state.find("patients", "patId", c.body.getString("patid"));
            if (pat == null || !user.getString("usId").equals(pat.getString("usId"))) {
                throw new Fail("400800310001", "就诊人不存在");
            }
            if (c.body.get("docid") == null || c.state.find("doctors", "docId", c.body.getString("docid")) == null) {
                throw new Fail("400800310002", "医生不存在");
            }
            for (JSONObject rel : c.state.where("doc_relations", "patId", pat.getString("patId"))) {
                if (rel.getString("docId").equals(c.body.getString("docid"))) {
                    throw new Fail("400800310003", "已向该医生报到");
                }
            }
            JSONObject rel = new JSONObject(true);
            rel.put("relationId", Long.valueOf(c.state.nextId("doc_relations")));
            rel.put("usId", user.getString("usId"));
            rel.put("docId", c.body.getLong("docid"));
            rel.put("patId", pat.getLong("patId"));
            rel.put("treatmentDate", c.body.getString("treatmentDate"));
            rel.put("diseaseCode", c.body.getString("diseaseCode"));
            rel.put("conditionDesc", c.body.getString("conditionDesc"));
            rel.put("uploadPics", c.body.getString("uploadPics"));
            rel.put("createTime", now());
            c.state.insert("doc_relations", rel);
            return "true";
        });
    }

    /** One doctor of a patient, as the app's MessageMyDocRes; the first relation found is kept. */
    private static void put(State state, Map<String, JSONObject> docs, Long relationId, String docId, String patId) {
        String key = docId + "/" + patId;
        JSONObject doc = state.find("doctors", "docId", docId);
        JSONObject pat = state.find("patients", "patId", patId);
        if (docs.containsKey(key) || doc == null || pat == null) {
            return;
        }
        JSONObject d = new JSONObject(true);
        d.put("relationId", relationId);
        d.put("docId", doc.getLong("docId"));
        d.put("docName", doc.getString("name"));
        d.put("mediLevelName", doc.getString("mediLevelName"));
        d.put("hosId", doc.getLong("hosId"));
        d.put("hosName", doc.getString("hosName"));
        d.put("docHeadPhoto", doc.getString("headPhoto"));
        d.put("sectName", doc.getString("sectName"));
        d.put("deptName", doc.getString("sectName"));
        d.put("usId", pat.getLong("usId"));
        d.put("patId", pat.getLong("patId"));
        d.put("patName", pat.getString("patName"));
        d.put("patPhoneNo", pat.getString("phoneNo"));
        d.put("patSex", pat.getInteger("sex"));
        d.put("isDeleted", "N");
        d.put("patIsDeleted", "N");
        d.put("sessionSwitch", 1);
        docs.put(key, d);
    }

    /** Keeps a message for the user: the next fetch (80080/100) hands it out. */
    public static JSONObject send(State state, String usId, String topic, String title, String msg) {
        JSONObject m = new JSONObject(true);
        m.put("uuid", state.nextId("messages"));
        m.put("usId", usId);
        m.put("topic", topic);
        m.put("msgType", 1);
        m.put("title", title);
        m.put("msg", msg);
        m.put("createTime", now());
        state.insert("messages", m);
        return m;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
