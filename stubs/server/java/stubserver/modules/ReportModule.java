/*
 * Stands in for: the backend's report APIs (80090 lab/exam report lists by patient, type and date,
 * report detail and images; 410 the visits with records; 420/430/440 clinic, emergency and
 * discharge records).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Call;
import stubserver.Fail;
import stubserver.Router;
import stubserver.State;

/**
 * Tables: reports {sheetId, patId, pcId, hosId, hosName, reportType ("JCReport" exam, "JYReport"
 * lab), sheetName, checkDate "yyyy-MM-dd HH:mm:ss", sectName, ytSheetId,
 * accessRecordId, htmlTemplate (detail), imageHtml (images)}, emr_records {accessEmrId,
 * accessVisitId, patId, hosId, emrType (420 clinic, 430 emergency, 440 discharge), deptName,
 * diagResult, expectDate "yyyy-MM-dd", html}.
 * Reports belong to the patient (of the logged-in account) they were made for.
 */
public class ReportModule {

    public static void register(Router r) {
        // lists: 100 exam, 200 lab, 410 the visits with records
        r.on("80090", "100", c -> list(c, "JCReport"));
        r.on("80090", "200", c -> list(c, "JYReport"));
        r.on("80090", "410", ReportModule::visits);
        // detail: 101 exam, 201 lab
        r.on("80090", "101", c -> detail(c, "htmlTemplate"));
        r.on("80090", "201", c -> detail(c, "htmlTemplate"));
        // images of a report
        r.on("80090", "102", c -> detail(c, "imageHtml"));
        // medical records by visit type
        r.on("80090", "420", c -> emr(c, 420));
        r.on("80090", "430", c -> emr(c, 430));
        r.on("80090", "440", c -> emr(c, 440));
    }

    /** the patient's reports of one type, newest first, filtered by card, hospital, dates and record */
    private static Object list(Call c, String type) {
        if (c.body.get("patId") == null) {
            throw new Fail("400900100", "请选择就诊人");
        }
        JSONObject patient = PatientModule.patient(c, c.body.getString("patId"));
        String pcId = c.body.getString("pcId");
        String hosId = c.body.getString("hosId");
        String startDate = c.body.getString("startDate");
        String endDate = c.body.getString("endDate");
        String accessRecordId = c.body.getString("accessRecordId");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : c.state.where("reports", "patId", patient.getString("patId"))) {
            if (!type.equals(row.getString("reportType"))) {
                continue;
            }
            if (pcId != null && row.get("pcId") != null && !pcId.equals(row.getString("pcId"))) {
                continue;
            }
            if (hosId != null && !hosId.equals(row.getString("hosId"))) {
                continue;
            }
            if (accessRecordId != null && !accessRecordId.equals(row.getString("accessRecordId"))) {
                continue;
            }
            String day = day(row.getString("checkDate"));
            if (startDate != null && !startDate.isEmpty() && (day == null || day.compareTo(day(startDate)) < 0)) {
                continue;
            }
            if (endDate != null && !endDate.isEmpty() && (day == null || day.compareTo(day(endDate)) > 0)) {
                continue;
            }
            rows.add(summary(row));
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return String.valueOf(b.getString("checkDate")).compareTo(String.valueOf(a.getString("checkDate")));
            }
        });
        return State.page(rows, c.body);
    }

    /** the visit type code the app reads of each record type: 0 clinic, 2 emergency, 1 inpatient */
    private static final Map<Integer, Integer> VISIT_TYPES = new HashMap<Integer, Integer>();

    static {
        VISIT_TYPES.put(420, 0);
        VISIT_TYPES.put(430, 2);
        VISIT_TYPES.put(440, 1);
    }

    /** the patient's visits that have records (one row a visit) at the hospital, newest first */
    private static Object visits(Call c) {
        JSONObject patient = PatientModule.patient(c, c.body.getString("patId"));
        String hosId = c.body.getString("hosId");
        Map<String, JSONObject> visits = new LinkedHashMap<String, JSONObject>();
        for (JSONObject row : c.state.where("emr_records", "patId", patient.getString("patId"))) {
            if ((hosId != null && !hosId.equals(row.getString("hosId"))) || visits.containsKey(row.getString("accessVisitId"))) {
                continue;
            }
            JSONObject v = new JSONObject(true);
            for (String k : new String[] {"accessEmrId", "accessVisitId", "hosId", "deptName", "diagResult", "expectDate"}) {
                v.put(k, row.get(k));
            }
            v.put("emrType", VISIT_TYPES.get(row.getIntValue("emrType")));
            visits.put(row.getString("accessVisitId"), v);
        }
        List<JSONObject> rows = new ArrayList<JSONObject>(visits.values());
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return String.valueOf(b.getString("expectDate")).compareTo(String.valueOf(a.getString("expectDate")));
            }
        });
        return State.page(rows, c.body);
    }

    /** the list fields of a report (no detail or images) */
    private static JSONObject summary(JSONObject row) {
        JSONObject s = new JSONObject(true);
        for (String k : new String[] {"sheetId", "ytSheetId", "reportType", "sheetName", "checkDate", "sectName", "hosId", "hosName"}) {
            s.put(k, row.get(k));
        }
        return s;
    }

    /** {htmlTemplate} of a report of the logged-in account's patients, from the given column */
    private static Object detail(Call c, String column) {
        JSONObject row = c.state.find("reports", "sheetId", c.body.getString("sheetId"));
        if (row == null) {
            throw new Fail("400900200", "报告单不存在");
        }
        PatientModule.patient(c, row.getString("patId"));
        JSONObject d = new JSONObject(true);
        d.put("htmlTemplate", row.getString(column));
        return d;
    }

    /** the record's HTML; the visit must be the patient's and of this type */
    private static Object emr(Call c, int emrType) {
        JSONObject patient = PatientModule.patient(c, c.body.getString("patId"));
        String emrId = c.body.getString("accessEmrId");
        String visitId = c.body.getString("accessVisitId");
        for (JSONObject row : c.state.where("emr_records", "patId", patient.getString("patId"))) {
            if (row.getIntValue("emrType") != emrType) {
                continue;
            }
            if ((emrId != null && emrId.equals(row.getString("accessEmrId")))
                    || (emrId == null && visitId != null && visitId.equals(row.getString("accessVisitId")))) {
                return row.getString("html");
            }
        }
        throw new Fail("400901002", "未查询到病历");
    }

    /** "yyyy-MM-dd" of a date or date-time text */
    private static String day(String text) {
        return text == null || text.length() < 10 ? text : text.substring(0, 10);
    }
}
