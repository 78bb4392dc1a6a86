/*
 * Stands in for: the backend's health-archive APIs (80210: a patient's medical records and one
 * record's detail).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import stubserver.Fail;
import stubserver.Router;
import stubserver.State;

/**
 * Tables: med_records {mrid, patId, type (0 clinic, 1 inpatient, 2 online), hosId, hosName,
 * deptName, docId, docName, docTitle, expectTime, diagType (0 first visit, 1 follow-up),
 * diagResult, regId, accessRecordId}. Records of the visited registrations (regStatus 9) of the
 * patient are listed as clinic records too.
 */
public class ArchiveModule {

    public static void register(Router r) {
        r.on("80210", "100", c -> {
            JSONObject p = PatientModule.patient(c, c.body.getString("patId"));
            List<JSONObject> list = new ArrayList<JSONObject>(c.state.where("med_records", "patId", p.getString("patId")));
            for (JSONObject reg : c.state.where("registrations", "patId", p.getString("patId"))) {
                if (reg.getIntValue("regStatus") == 9 && c.state.find("med_records", "regId", reg.getString("regId")) == null) {
                    list.add(fromRegistration(c.state, reg));
                }
            }
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return String.valueOf(b.get("expectTime")).compareTo(String.valueOf(a.get("expectTime")));
                }
            });
            for (JSONObject rec : list) {
                rec.put("patName", p.get("patName"));
            }
            return State.page(list, c.body);
        });
        r.on("80210", "101", c -> {
            JSONObject rec = c.state.find("med_records", "mrid", c.body.getString("mrid"));
            if (rec == null) {
                throw new Fail("400210101", "就诊记录不存在");
            }
            JSONObject p = PatientModule.patient(c, rec.getString("patId"));
            rec.put("patName", p.get("patName"));
            return rec;
        });
    }

    /** A visited registration becomes a clinic record (kept, so its mrid stays the same). */
    private static JSONObject fromRegistration(State state, JSONObject reg) {
        JSONObject rec = new JSONObject(true);
        rec.put("mrid", Long.valueOf(state.nextId("med_records")));
        rec.put("patId", reg.get("patId"));
        rec.put("type", 0);
        rec.put("hosId", reg.get("hosId"));
        rec.put("hosName", reg.get("hosName"));
        rec.put("deptName", reg.get("deptName"));
        rec.put("docId", reg.get("docId"));
        rec.put("docName", reg.get("docName"));
        rec.put("docTitle", reg.get("titleShown"));
        rec.put("expectTime", reg.getString("expectDate") + " " + reg.getString("expectStime"));
        rec.put("diagType", 0);
        rec.put("regId", reg.get("regId"));
        return state.insert("med_records", rec);
    }
}
