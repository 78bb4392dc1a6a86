/*
 * Stands in for: the backend's doctor APIs (80060: doctor home page, introduction, schedules and
 * their number sources, clinic departments, slot-release notices, bulletins, follow/unfollow,
 * followed doctors, specialist schedules, recently booked doctors; 90010/100 configuration enums
 * of the doctor-version server).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import stubserver.Call;
import stubserver.Fail;
import stubserver.Router;
import stubserver.State;

/**
 * Tables: doctors {docId, name, headPhoto, titleShown, mediLevel, mediLevelName, goodAt, hosId,
 * hosName, hosDistId, deptId, sectId, sectName, yunSectId, isExpert, regCount, resume, bizList},
 * schedules {schId, docId, hosId, hosDistId, hosDistName, deptId, deptName, dayOffset (days from
 * today; schDate is set from it), dayType (1 am, 2 pm), startTime, endTime, regFee, serviceFee,
 * clinicAddr, schLevel, numSrcType (0: no numbers), slotCount, slotMinutes, remainNo (when
 * numSrcType 0), olPayFlag, stopped}, slots {signalId, schId, takeIndex, expectStime, expectEtime,
 * takenStatus (0 free, 1 taken)} made from the schedules, doc_notices {docId, notice, createTime},
 * doc_articles {docId, articleId, title, smallPic, url}, follows {usId, docId, hosId},
 * reg_notices {usdId, usId, docId, deptId}.
 */
public class DoctorModule {

    public static void register(Router r) {
        r.on("80060", "100", c -> doctorDetail(c.state, doctor(c.state, c.body.getString("docId"))));
        // DoctorVersionRequestManager.getConfigurationEnums: code -> name of an enum type (sys_enums)
        r.on("90010", "100", c -> {
            JSONObject map = new JSONObject(true);
            for (JSONObject row : c.state.where("sys_enums", "enumType", c.body.getString("enumType"))) {
                map.put(row.getString("code"), row.getString("name"));
            }
            return map;
        });
        // doctor home page
        r.on("80060", "101", c -> {
            JSONObject doc = doctor(c.state, c.body.getString("docId"));
            String docId = doc.getString("docId");
            JSONObject res = new JSONObject(true);
            res.put("docBasicInfo", doctorDetail(c.state, doc));
            res.put("bizList", copy(doc.getJSONArray("bizList")));
            JSONObject stat = new JSONObject(true);
            stat.put("regCount", regCount(c.state, doc));
            stat.put("oltCount", doc.getIntValue("oltCount"));
            stat.put("totalConsCount", doc.getIntValue("totalConsCount"));
            // the counts as the doctor's home and the consultation screens show them
            stat.put("regCountDesc", stat.getString("regCount"));
            stat.put("oltCountDesc", stat.getString("oltCount"));
            stat.put("totalConsCountDesc", stat.getString("totalConsCount"));
            res.put("statisticsInfo", stat);
            JSONObject comments = new JSONObject(true);
            List<JSONObject> positive = new ArrayList<JSONObject>();
            for (JSONObject cmt : c.state.where("comments", "docId", docId)) {
                if ("POSITIVE".equals(cmt.getString("cmtLevel"))) {
                    positive.add(0, cmt);
                }
            }
            comments.put("positiveCount", positive.size());
            comments.put("comments", new JSONArray(new ArrayList<Object>(positive.subList(0, Math.min(3, positive.size())))));
            res.put("commentInfo", comments);
            JSONObject user = userOrNull(c);
            res.put("followDocFlag", user != null && follow(c.state, user, docId) != null ? 1 : 0);
            res.put("articles", listOf(c.state.where("doc_articles", "docId", docId)));
            List<JSONObject> notices = c.state.where("doc_notices", "docId", docId);
            Collections.reverse(notices);
            res.put("bulletins", listOf(notices));
            return res;
        });
        r.on("80060", "102", c -> {
            JSONObject res = new JSONObject(true);
            res.put("resume", doctor(c.state, c.body.getString("docId")).getString("resume"));
            return res;
        });
        // schedules (of a doctor, a department, a date)
        r.on("80060", "110", c -> State.page(findSchedules(c), c.body));
        // free number sources of a schedule
        r.on("80060", "111", c -> {
            JSONObject sch = schedule(c.state, c.body.getString("schId"));
            JSONArray list = new JSONArray();
            for (JSONObject slot : c.state.where("slots", "schId", sch.getString("schId"))) {
                if (slot.getIntValue("takenStatus") == 0) {
                    list.add(slot);
                }
            }
            return list;
        });
        // departments the doctor sees patients in
        r.on("80060", "112", c -> {
            JSONObject doc = doctor(c.state, c.body.getString("docId"));
            JSONArray list = new JSONArray();
            List<String> seen = new ArrayList<String>();
            for (JSONObject sch : schedules(c.state)) {
                if (doc.getString("docId").equals(sch.getString("docId")) && !seen.contains(sch.getString("deptId"))) {
                    seen.add(sch.getString("deptId"));
                    JSONObject dept = new JSONObject(true);
                    dept.put("deptId", sch.get("deptId"));
                    dept.put("deptName", sch.get("deptName"));
                    dept.put("hosDistId", sch.get("hosDistId"));
                    dept.put("hosDistName", sch.get("hosDistName"));
                    dept.put("yunSectId", doc.get("yunSectId"));
                    list.add(dept);
                }
            }
            return list;
        });
        // slot-release notice of the user for the doctor
        r.on("80060", "120", c -> {
            JSONObject user = c.user();
            for (JSONObject n : c.state.where("reg_notices", "usId", user.getString("usId"))) {
                if (n.getString("docId").equals(c.body.getString("docId"))) {
                    return n;
                }
            }
            return new JSONObject();
        });
        r.on("80060", "121", c -> {
            JSONObject user = c.user();
            if (c.body.getBooleanValue("open")) {
                JSONObject doc = doctor(c.state, c.body.getString("docId"));
                JSONObject n = new JSONObject(true);
                n.put("usdId", Long.valueOf(c.state.nextId("reg_notices")));
                n.put("usId", user.get("usId"));
                n.put("docId", doc.get("docId"));
                n.put("deptId", c.body.get("deptId"));
                return c.state.insert("reg_notices", n);
            }
            JSONObject n = c.state.find("reg_notices", "usdId", c.body.getString("usdId"));
            if (n == null || !user.getString("usId").equals(n.getString("usId"))) {
                throw new Fail("400600121", "提醒不存在");
            }
            c.state.table("reg_notices").remove(n);
            return new JSONObject();
        });
        r.on("80060", "130", c -> {
            List<JSONObject> notices = c.state.where("doc_notices", "docId", c.body.getString("docId"));
            Collections.reverse(notices);
            return State.page(notices, c.body);
        });
        r.on("80060", "140", c -> {
            JSONObject res = new JSONObject(true);
            res.put("ifShoreUp", follow(c.state, c.user(), c.body.getString("docId")) != null);
            return res;
        });
        r.on("80060", "141", c -> {
            JSONObject user = c.user();
            JSONObject doc = doctor(c.state, c.body.getString("docId"));
            if (follow(c.state, user, doc.getString("docId")) == null) {
                JSONObject f = new JSONObject(true);
                f.put("usId", user.get("usId"));
                f.put("docId", doc.get("docId"));
                f.put("hosId", c.body.get("hosId") != null ? c.body.get("hosId") : doc.get("hosId"));
                c.state.insert("follows", f);
            }
            return null;
        });
        r.on("80060", "142", c -> {
            JSONObject f = follow(c.state, c.user(), c.body.getString("docId"));
            if (f != null) {
                c.state.table("follows").remove(f);
            }
            return null;
        });
        r.on("80060", "143", c -> {
            List<JSONObject> docs = new ArrayList<JSONObject>();
            for (JSONObject f : c.state.where("follows", "usId", c.user().getString("usId"))) {
                JSONObject doc = c.state.find("doctors", "docId", f.getString("docId"));
                if (doc != null) {
                    docs.add(listRow(c.state, doc));
                }
            }
            return State.page(docs, c.body);
        });
        // specialists of a department with their coming schedules
        r.on("80060", "150", c -> {
            String deptId = c.body.getString("deptId");
            JSONArray list = new JSONArray();
            for (Object o : c.state.table("doctors")) {
                JSONObject doc = (JSONObject) o;
                if (doc.getIntValue("isExpert") != 1 || (deptId != null && !deptId.equals(doc.getString("deptId")))) {
                    continue;
                }
                JSONObject row = listRow(c.state, doc);
                JSONArray schs = new JSONArray();
                for (JSONObject sch : schedules(c.state)) {
                    if (doc.getString("docId").equals(sch.getString("docId")) && sch.getIntValue("dayOffset") >= 0) {
                        schs.add(view(c.state, sch));
                    }
                }
                row.put("schedulers", schs);
                list.add(row);
            }
            return list;
        });
        // doctors the user booked recently, newest first, one row each: of registrations (business
        // type 0: regType 0 and same-day 1) or of online clinics (business type 1: regType 2)
        r.on("80060", "160", c -> {
            JSONObject user = c.user();
            JSONArray list = new JSONArray();
            List<String> seen = new ArrayList<String>();
            List<JSONObject> regs = c.state.where("registrations", "usId", user.getString("usId"));
            Collections.reverse(regs);
            for (JSONObject reg : regs) {
                if (c.body.get("businessType") != null && (c.body.getIntValue("businessType") == 1) != (reg.getIntValue("regType") == 2)) {
                    continue;
                }
                if (seen.contains(reg.getString("docId"))) {
                    continue;
                }
                seen.add(reg.getString("docId"));
                JSONObject doc = c.state.find("doctors", "docId", reg.getString("docId"));
                JSONObject row = new JSONObject(true);
                row.put("docId", reg.get("docId"));
                row.put("docName", reg.get("docName"));
                row.put("headPhoto", doc == null ? null : doc.get("headPhoto"));
                row.put("mediLevelName", reg.get("mediLevelName"));
                row.put("hosName", reg.get("hosName"));
                row.put("deptName", reg.get("deptName"));
                row.put("patName", reg.get("patName"));
                row.put("expectDate", reg.get("expectDate"));
                list.add(row);
            }
            return list;
        });
    }

    static JSONObject userOrNull(Call c) {
        try {
            return c.header("access_token") == null ? null : c.user();
        } catch (Fail f) {
            return null;
        }
    }

    static JSONObject doctor(State state, String docId) {
        JSONObject doc = docId == null ? null : state.find("doctors", "docId", docId);
        if (doc == null) {
            throw new Fail("400600100", "医生不存在");
        }
        return doc;
    }

    private static JSONObject doctorDetail(State state, JSONObject doc) {
        JSONObject d = copy(doc);
        d.put("regCount", regCount(state, doc));
        d.put("docBizList", copy(doc.getJSONArray("bizList")));
        return d;
    }

    /**
     * A deep copy: a row shared by two places of one answer would be written the second time as
     * a fastjson "$ref", which the app's typed parsing leaves null.
     */
    static <T> T copy(T value) {
        if (value == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        T copy = (T) JSON.parse(JSON.toJSONString(value));
        return copy;
    }

    /** Registrations taken with the doctor (seeded count plus the ones made here). */
    static int regCount(State state, JSONObject doc) {
        return doc.getIntValue("regCount") + state.where("registrations", "docId", doc.getString("docId")).size();
    }

    /** A doctor row for lists: regResStatus 1 when a coming schedule still has numbers. */
    static JSONObject listRow(State state, JSONObject doc) {
        JSONObject row = copy(doc);
        row.put("regCount", regCount(state, doc));
        boolean hasSch = false;
        boolean hasRes = false;
        for (JSONObject sch : schedules(state)) {
            if (doc.getString("docId").equals(sch.getString("docId")) && sch.getIntValue("dayOffset") >= 0) {
                hasSch = true;
                hasRes |= remainNo(state, sch) > 0 && !sch.getBooleanValue("stopped");
            }
        }
        row.put("schStatus", hasSch ? 1 : 0);
        row.put("regResStatus", hasRes ? 1 : 0);
        return row;
    }

    private static JSONObject follow(State state, JSONObject user, String docId) {
        for (JSONObject f : state.where("follows", "usId", user.getString("usId"))) {
            if (f.getString("docId").equals(docId)) {
                return f;
            }
        }
        return null;
    }

    private static JSONObject listOf(List<JSONObject> rows) {
        JSONObject res = new JSONObject(true);
        res.put("list", new JSONArray(new ArrayList<Object>(rows)));
        res.put("total", rows.size());
        return res;
    }

    /** Doctors for 80050/405: filters of the body, sorted by sortType (2 title, 3 registrations). */
    static List<JSONObject> findDoctors(Call c) {
        JSONObject b = c.body;
        List<String> dates = dates(b.getJSONArray("schDates"));
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : c.state.table("doctors")) {
            JSONObject doc = (JSONObject) o;
            if (!matches(doc, b, "hosId") || !matches(doc, b, "deptId") || !matches(doc, b, "yunSectId")
                    || !matches(doc, b, "hosDistId") || !matches(doc, b, "mediLevel") || !matches(doc, b, "isExpert")) {
                continue;
            }
            String name = b.getString("name");
            if (name != null && !name.isEmpty() && !doc.getString("name").contains(name)) {
                continue;
            }
            if (b.getIntValue("hasShift") == 1 || !dates.isEmpty()) {
                boolean found = false;
                for (JSONObject sch : schedules(c.state)) {
                    if (doc.getString("docId").equals(sch.getString("docId")) && sch.getIntValue("dayOffset") >= 0
                            && (dates.isEmpty() || onDates(dates, sch))) {
                        found = true;
                    }
                }
                if (!found) {
                    continue;
                }
            }
            list.add(listRow(c.state, doc));
        }
        final int sortType = b.getIntValue("sortType");
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                if (sortType == 2) {
                    return level(x) - level(y);
                }
                if (sortType == 3) {
                    return y.getIntValue("regCount") - x.getIntValue("regCount");
                }
                return y.getIntValue("regResStatus") - x.getIntValue("regResStatus");
            }
        });
        return list;
    }

    /** mediLevel 1 is the highest title; 0 (none) sorts last. */
    private static int level(JSONObject doc) {
        int l = doc.getIntValue("mediLevel");
        return l <= 0 ? Integer.MAX_VALUE / 2 : l;
    }

    private static boolean matches(JSONObject row, JSONObject body, String key) {
        String want = body.getString(key);
        return want == null || want.isEmpty() || "0".equals(want) || want.equals(row.getString(key));
    }

    private static List<String> dates(JSONArray array) {
        List<String> list = new ArrayList<String>();
        if (array != null) {
            for (Object o : array) {
                list.add(String.valueOf(o));
            }
        }
        return list;
    }

    /** Whether the schedule's day is one of dates, as yyyy-MM-dd or as the app's calendar gives it, M-d (CalendarSelectorView.DayInfo.getMonthDayString). */
    private static boolean onDates(List<String> dates, JSONObject sch) {
        java.time.LocalDate day = java.time.LocalDate.parse(sch.getString("schDate"));
        return dates.contains(day.toString()) || dates.contains(day.getMonthValue() + "-" + day.getDayOfMonth());
    }

    private static List<JSONObject> findSchedules(Call c) {
        JSONObject b = c.body;
        List<String> dates = dates(b.getJSONArray("schDates"));
        int todaySch = b.getIntValue("todaySch");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject sch : schedules(c.state)) {
            int offset = sch.getIntValue("dayOffset");
            if (offset < 0 || (todaySch == 1 && offset != 0) || (todaySch == 2 && offset != 1)) {
                continue;
            }
            if (!matches(sch, b, "hosId") || !matches(sch, b, "deptId") || !matches(sch, b, "docId") || !matches(sch, b, "hosDistId")) {
                continue;
            }
            if (b.get("yunSectId") != null) {
                JSONObject doc = c.state.find("doctors", "docId", sch.getString("docId"));
                if (doc == null || !b.getString("yunSectId").equals(doc.getString("yunSectId"))) {
                    continue;
                }
            }
            if (!dates.isEmpty() && !onDates(dates, sch)) {
                continue;
            }
            list.add(view(c.state, sch));
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                int d = x.getString("schDate").compareTo(y.getString("schDate"));
                return d != 0 ? d : x.getIntValue("dayType") - y.getIntValue("dayType");
            }
        });
        return list;
    }

    static JSONObject schedule(State state, String schId) {
        schedules(state);
        JSONObject sch = schId == null ? null : state.find("schedules", "schId", schId);
        if (sch == null) {
            throw new Fail("400600110", "排班不存在");
        }
        return sch;
    }

    /**
     * The schedules with their dates set from dayOffset, and the number sources of each made once
     * (slotCount numbers of slotMinutes from startTime).
     */
    public static synchronized List<JSONObject> schedules(State state) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : state.table("schedules")) {
            JSONObject sch = (JSONObject) o;
            if (sch.get("schDate") == null) {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_MONTH, sch.getIntValue("dayOffset"));
                sch.put("schDate", new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
                int dow = cal.get(Calendar.DAY_OF_WEEK);
                sch.put("weekType", dow - 1);
            }
            if (sch.getIntValue("numSrcType") != 0 && !sch.getBooleanValue("slotsMade")) {
                int minutes = sch.getIntValue("slotMinutes") > 0 ? sch.getIntValue("slotMinutes") : 10;
                String[] hm = sch.getString("startTime").split(":");
                int start = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
                for (int i = 0; i < sch.getIntValue("slotCount"); i++) {
                    JSONObject slot = new JSONObject(true);
                    slot.put("signalId", sch.getString("schId") + "-" + (i + 1));
                    slot.put("schId", sch.get("schId"));
                    slot.put("accessSchId", sch.get("accessSchId"));
                    slot.put("takeIndex", String.valueOf(i + 1));
                    slot.put("expectStime", String.format("%02d:%02d", (start + i * minutes) / 60, (start + i * minutes) % 60));
                    slot.put("expectEtime", String.format("%02d:%02d", (start + (i + 1) * minutes) / 60, (start + (i + 1) * minutes) % 60));
                    slot.put("dayType", sch.get("dayType"));
                    slot.put("takenStatus", 0);
                    slot.put("timeRemainNo", 1);
                    state.insert("slots", slot);
                }
                sch.put("slotsMade", true);
            }
            list.add(sch);
        }
        return list;
    }

    /** Numbers left: free slots, or the plain count for schedules without numbers. */
    static int remainNo(State state, JSONObject sch) {
        if (sch.getIntValue("numSrcType") == 0) {
            return sch.getIntValue("remainNo");
        }
        int n = 0;
        for (JSONObject slot : state.where("slots", "schId", sch.getString("schId"))) {
            if (slot.getIntValue("takenStatus") == 0) {
                n++;
            }
        }
        return n;
    }

    /** A schedule as the app shows it: state 1 bookable, 2 full, 3 stopped. */
    static JSONObject view(State state, JSONObject sch) {
        JSONObject v = copy(sch);
        JSONObject doc = state.find("doctors", "docId", sch.getString("docId"));
        JSONObject hos = state.find("hospitals", "hosId", sch.getString("hosId"));
        if (doc != null) {
            v.put("docName", doc.get("name"));
            v.put("sectId", doc.get("sectId"));
            v.put("sectName", doc.get("sectName"));
            v.put("isExpert", doc.get("isExpert"));
        }
        if (hos != null) {
            v.put("hosName", hos.get("hosName"));
            v.put("hosLogo", hos.get("logo"));
        }
        int remain = remainNo(state, sch);
        v.put("remainNo", remain);
        v.put("resNo", sch.getIntValue("numSrcType") == 0 ? sch.getIntValue("remainNo") + sch.getIntValue("takenNo") : sch.getIntValue("slotCount"));
        v.put("cost", sch.getDoubleValue("regFee") + sch.getDoubleValue("serviceFee"));
        if (sch.getBooleanValue("stopped")) {
            v.put("state", 3);
            v.put("stateShown", "停诊");
        } else if (remain > 0) {
            v.put("state", 1);
            v.put("stateShown", "预约");
        } else {
            v.put("state", 2);
            v.put("stateShown", "约满");
        }
        return v;
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
