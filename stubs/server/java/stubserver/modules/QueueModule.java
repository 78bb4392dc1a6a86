/*
 * Stands in for: the backend's queue (calling) APIs (80140: my place in the waiting queues of today's
 * registrations, add and cancel a queue reminder).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.Call;
import stubserver.Fail;
import stubserver.Router;

/**
 * Tables: queue_calls {schId, currentNum} (the number the clinic is calling now; 0 when absent),
 * queue_alerts {queueId, patId, idCard, patName, num, setFormerNum, ringType}. A queue is one of
 * the patient's open registrations of today ({@link RegModule}); its queue id is "Q" + regId.
 */
public class QueueModule {

    public static void register(Router r) {
        r.on("80140", "100", c -> {
            c.user();
            JSONArray list = new JSONArray();
            String today = DoctorModule.today();
            for (Object o : c.state.table("registrations")) {
                JSONObject reg = RegModule.refresh(c.state, (JSONObject) o);
                if (!RegModule.isOpen(reg) || !today.equals(reg.getString("expectDate")) || !isPatient(c, reg)) {
                    continue;
                }
                if (c.body.get("hosId") != null && !c.body.getString("hosId").equals(reg.getString("hosId"))) {
                    continue;
                }
                list.add(queue(c, reg));
            }
            return list;
        });
        r.on("80140", "200", c -> {
            c.user();
            JSONObject reg = registration(c, c.body.getString("queueId"));
            if (c.state.find("queue_alerts", "queueId", c.body.getString("queueId")) != null) {
                throw new Fail("400140200", "已设置提醒");
            }
            JSONObject alert = new JSONObject(true);
            alert.put("queueId", c.body.getString("queueId"));
            alert.put("patId", reg.get("patId"));
            alert.put("idCard", c.body.getString("idCard"));
            alert.put("patName", reg.get("patName"));
            alert.put("num", c.body.getString("queuePatNum"));
            alert.put("setFormerNum", c.body.getString("setFormerNum"));
            alert.put("ringType", c.body.getInteger("ringType"));
            c.state.insert("queue_alerts", alert);
            return record(alert.getString("num"), alert.getString("patName"));
        });
        r.on("80140", "300", c -> {
            c.user();
            JSONObject alert = c.state.find("queue_alerts", "queueId", c.body.getString("queueId"));
            if (alert == null || (c.body.get("callNum") != null && !c.body.getString("callNum").equals(alert.getString("num")))) {
                throw new Fail("400140300", "提醒不存在");
            }
            c.state.table("queue_alerts").remove(alert);
            return null;
        });
    }

    private static boolean isPatient(Call c, JSONObject reg) {
        if (!c.user().getString("usId").equals(reg.getString("usId"))) {
            return false;
        }
        String patId = c.body.getString("patId");
        if (patId != null) {
            return patId.equals(reg.getString("patId"));
        }
        String idCard = c.body.getString("idCard");
        return idCard == null || idCard.equalsIgnoreCase(String.valueOf(reg.get("idCardNo")));
    }

    private static JSONObject registration(Call c, String queueId) {
        JSONObject reg = queueId == null || !queueId.startsWith("Q") ? null
                : c.state.find("registrations", "regId", queueId.substring(1));
        if (reg == null || !c.user().getString("usId").equals(reg.getString("usId"))) {
            throw new Fail("400140100", "排队信息不存在");
        }
        return reg;
    }

    private static JSONObject queue(Call c, JSONObject reg) {
        JSONObject call = c.state.find("queue_calls", "schId", reg.getString("schId"));
        int current = call == null ? 0 : call.getIntValue("currentNum");
        int mine = reg.getIntValue("takeIndex");
        JSONObject doc = c.state.find("doctors", "docId", reg.getString("docId"));
        String queueId = "Q" + reg.getString("regId");
        JSONObject alert = c.state.find("queue_alerts", "queueId", queueId);
        JSONObject q = new JSONObject(true);
        q.put("queId", queueId);
        q.put("name", reg.get("docName"));
        q.put("docName", reg.get("docName"));
        q.put("deptName", reg.get("deptName"));
        q.put("location", reg.get("expectAddr"));
        q.put("queuePhoto", doc == null ? null : doc.get("headPhoto"));
        q.put("schType", reg.get("schLevel"));
        q.put("dayType", reg.getIntValue("dayType") == 1 ? "上午" : "下午");
        q.put("intervalTime", reg.getString("expectStime") + "-" + reg.getString("expectEtime"));
        q.put("currentRecord", current > 0 ? record(String.valueOf(current), null) : null);
        q.put("patientRecord", record(reg.getString("takeIndex"), reg.getString("patName")));
        q.put("beforeTeamNum", Math.max(0, mine - current - 1));
        q.put("isQueued", alert != null);
        q.put("notifyRecord", alert == null ? null : record(alert.getString("num"), alert.getString("patName")));
        return q;
    }

    private static JSONObject record(String num, String patName) {
        JSONObject r = new JSONObject(true);
        r.put("num", num);
        r.put("patName", patName);
        return r;
    }
}
