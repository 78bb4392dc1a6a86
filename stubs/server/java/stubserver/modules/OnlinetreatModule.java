/*
 * Stands in for: the backend's online consultation and online treatment APIs (REST 80190 online
 * doctors, cloud departments, online treatment orders and their queue, consultation detail and end;
 * PUBLIC 90180 consultation orders, their list, detail, like, end, triage, description, doctors,
 * doctor services, chat records, prescription pictures, delete, question form; DOC 90030 consultation
 * departments; DOC 90190 health questions and answers).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import stubserver.Call;
import stubserver.Fail;
import stubserver.Router;
import stubserver.State;

/**
 * Tables: doctors (of DoctorModule), cons_docs {docId, conSectId1, conSectId2, conSectName, oltRecIdx}, cons_bizs
 * {dcbId, docId, consType, consTypeName, consTypeDesc, consPrice, dcbStatus}, cons_sects {conSectId,
 * pid (0 = top), name, conSectImg, hot}, yun_sects {yunSectId, yunSectName}, olt_diseases {disId,
 * disName}, consultations {consId (= regId), usId, consType, consTypeName, consStatus, endType, docId,
 * hosId, patId, patWords, uploadPics, consPrice, payStatus (0 unpaid, 2 paid), regStatus, oltStatus,
 * createTime, startTime, finishTime, cmtFlag, likeFlag, isAskQuestion, questionId, prescriptionPics, schId,
 * expectStime, expectEtime, deleted}, chat_records {consId, recordType, msgContent, msgType, msgSource,
 * sendTime, ext}, question_aims {questionId, consId, questionAimCode, questionAimDesc, questionDesc,
 * uploadPics}, qa_tags {tagId, tagName}, qa_questions {qaId, docId, secId, symptom, tagIds,
 * visitorNum, content [{from, sendTime, body, ext}]}.
 * A consultation order is created unpaid (consStatus NEW); paying it (business type 5, or 6 for an
 * online treatment order) starts it (CONSULTING); ending it makes it FINISH.
 */
public class OnlinetreatModule {

    static final String KIND_NO_CONS = "401801020001";
    static final String KIND_BAD_INPUT = "401801000001";

    public static void register(Router r) {
        PayModule.ON_PAID.put(5, OnlinetreatModule::paid);
        PayModule.ON_PAID.put(6, OnlinetreatModule::paid);

        /* ---------------- doctors ---------------- */
        // online treatment doctors, filtered by hospital, cloud department, doctor
        r.on("80190", "110", c -> State.page(doctors(c, "OLT"), c.body));
        // consultation doctors (also the report-reading doctors)
        r.on("90180", "107", c -> State.page(doctors(c, c.body.get("sheetId") != null || c.body.get("reportType") != null
                ? "INTERPRET_REPORT" : null), c.body));
        r.on("90180", "117", c -> State.page(doctors(c, null), c.body));
        // a doctor's consultation services
        r.on("90180", "108", c -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject biz : c.state.where("cons_bizs", "docId", required(c, "docId"))) {
                list.add(biz);
            }
            return list;
        });
        r.on("80190", "160", c -> c.state.table("olt_diseases"));
        r.on("80190", "170", c -> State.page(new ArrayList<Object>(c.state.table("yun_sects")), c.body));
        // consultation departments: top level with their sections
        r.on("90030", "120", c -> {
            List<JSONObject> top = new ArrayList<JSONObject>();
            for (JSONObject s : rows(c.state, "cons_sects")) {
                if (s.getLongValue("pid") == 0) {
                    JSONObject item = sect(s);
                    // the app names a top department by fname
                    item.put("fname", s.getString("name"));
                    JSONArray sections = new JSONArray();
                    for (JSONObject child : c.state.where("cons_sects", "pid", s.getString("conSectId"))) {
                        sections.add(sect(child));
                    }
                    item.put("sections", sections);
                    top.add(item);
                }
            }
            return top;
        });
        r.on("90030", "121", c -> {
            List<JSONObject> hot = new ArrayList<JSONObject>();
            for (JSONObject s : rows(c.state, "cons_sects")) {
                if (s.getBooleanValue("hot")) {
                    JSONObject item = new JSONObject(true);
                    item.put("conSectId", s.getLong("conSectId"));
                    item.put("conSectName", s.getString("name"));
                    item.put("conSectImg", s.getString("conSectImg"));
                    hot.add(item);
                }
            }
            return hot;
        });

        /* ---------------- consultation orders ---------------- */
        r.on("90180", "100", c -> {
            JSONObject cons = create(c, c.body.getString("consType"));
            JSONObject res = new JSONObject(true);
            res.put("consId", cons.getLong("consId"));
            res.put("consPrice", cons.getDouble("consPrice"));
            res.put("payRemainTime", cons.getDoubleValue("consPrice") > 0 ? 15 * 60 * 1000L : 0L);
            return res;
        });
        r.on("80190", "820", c -> {
            JSONObject cons = create(c, "PHOTO_TEXT");
            JSONObject res = new JSONObject(true);
            res.put("consId", cons.getLong("consId"));
            return res;
        });
        // my consultations of the given kinds, newest first
        r.on("90180", "101", c -> {
            JSONObject user = c.user();
            JSONArray consTypes = c.body.getJSONArray("consTypes");
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject cons : c.state.where("consultations", "usId", user.getString("usId"))) {
                if (!cons.getBooleanValue("deleted") && (consTypes == null || consTypes.isEmpty() || consTypes.contains(cons.getString("consType")))) {
                    list.add(view(c.state, cons));
                }
            }
            Collections.reverse(list);
            return State.page(list, c.body);
        });
        r.on("90180", "102", c -> view(c.state, mine(c)));
        r.on("80190", "850", c -> view(c.state, mine(c)));
        // like or cancel the like of a finished consultation
        r.on("90180", "103", c -> {
            JSONObject cons = mine(c);
            cons.put("likeFlag", "1".equals(c.body.getString("likeType")) || "Y".equals(c.body.getString("likeType")) ? "Y" : "N");
            return null;
        });
        r.on("90180", "104", c -> {
            JSONObject cons = finish(mine(c), c.body.getString("consFinishType"));
            JSONObject res = new JSONObject(true);
            res.put("consId", cons.getLong("consId"));
            res.put("consStatus", cons.getString("consStatus"));
            res.put("endType", cons.getString("endType"));
            res.put("finishTime", cons.getString("finishTime"));
            return res;
        });
        r.on("80190", "860", c -> {
            finish(mine(c), "FINISH");
            return true;
        });
        // the triage doctor hands the patient on to a doctor: a new consultation for the same patient
        r.on("90180", "105", c -> {
            JSONObject user = c.user();
            JSONObject ori = c.state.find("consultations", "consId", required(c, "oriConsId"));
            if (ori == null || !user.getString("usId").equals(ori.getString("usId"))) {
                throw new Fail(KIND_NO_CONS, "咨询不存在");
            }
            JSONObject doc = doctor(c.state, required(c, "docId"));
            JSONObject cons = newCons(c.state, user, c.body.getString("consType"), doc, ori.getString("patId"));
            cons.put("patWords", ori.getString("patWords"));
            cons.put("uploadPics", ori.get("uploadPics"));
            cons.put("triageId", c.body.getString("triageId"));
            cons.put("oriConsId", ori.getString("consId"));
            // the triage was paid; the handed-on consultation starts at once
            cons.put("consPrice", 0d);
            start(cons);
            c.state.insert("consultations", cons);
            return view(c.state, cons);
        });
        // the patient's description goes to the doctor as the first chat record
        r.on("90180", "106", c -> {
            JSONObject cons = mine(c);
            if (!cons.getBooleanValue("descSent")) {
                cons.put("descSent", true);
                JSONObject rec = new JSONObject(true);
                rec.put("consId", cons.getLong("consId"));
                rec.put("recordType", 1);
                rec.put("msgType", 0);
                rec.put("msgSource", 0);
                rec.put("msgContent", cons.getString("patWords"));
                rec.put("sendTime", System.currentTimeMillis());
                c.state.insert("chat_records", rec);
            }
            return true;
        });
        r.on("90180", "111", c -> {
            JSONObject user = c.user();
            JSONArray msgs = c.body.getJSONArray("orderChatMsgs");
            if (msgs == null) {
                msgs = new JSONArray();
                msgs.add(c.body);
            }
            for (Object o : msgs) {
                JSONObject m = (JSONObject) o;
                JSONObject cons = c.state.find("consultations", "consId", m.getString("consId"));
                if (cons == null || !user.getString("usId").equals(cons.getString("usId"))) {
                    throw new Fail(KIND_NO_CONS, "咨询不存在");
                }
                JSONObject rec = new JSONObject(true);
                for (String k : new String[] {"consId", "recordType", "msgContent", "msgType", "msgSource", "sendTime", "ext"}) {
                    rec.put(k, m.get(k));
                }
                c.state.insert("chat_records", rec);
            }
            return null;
        });
        r.on("90180", "112", c -> {
            JSONObject cons = mine(c);
            JSONObject doc = doctor(c.state, cons.getString("docId"));
            JSONObject res = new JSONObject(true);
            res.put("docId", cons.getLong("docId"));
            res.put("docName", doc == null ? null : doc.getString("name"));
            res.put("docHeadPhoto", doc == null ? null : doc.getString("headPhoto"));
            res.put("patId", cons.getLong("patId"));
            res.put("patName", patName(c.state, cons.getString("patId")));
            JSONArray msgs = new JSONArray();
            for (JSONObject rec : c.state.where("chat_records", "consId", cons.getString("consId"))) {
                if (c.body.get("recordType") == null || c.body.getString("recordType").equals(rec.getString("recordType"))) {
                    msgs.add(rec);
                }
            }
            res.put("orderChatMsgs", msgs);
            return res;
        });
        r.on("90180", "113", c -> {
            JSONObject cons = mine(c);
            JSONArray pics = pics(cons);
            for (Object url : urls(c)) {
                if (!pics.contains(url)) {
                    pics.add(url);
                }
            }
            return null;
        });
        r.on("90180", "114", c -> {
            JSONObject cons = mine(c);
            pics(cons).removeAll(urls(c));
            return null;
        });
        r.on("90180", "116", c -> !pics(mine(c)).isEmpty());
        // delete an order of the order centre, or a consultation from the list: only one no longer going on
        r.on("90180", "115", c -> {
            if (UserCenterModule.deleteOrder(c)) {
                return true;
            }
            JSONObject cons = mine(c);
            if ("CONSULTING".equals(cons.getString("consStatus"))) {
                throw new Fail("401801150001", "咨询进行中，不能删除");
            }
            cons.put("deleted", true);
            return true;
        });
        // the question form of a consultation
        r.on("90180", "118", c -> {
            JSONObject cons = mine(c);
            if (c.body.get("questionAim") == null) {
                throw new Fail(KIND_BAD_INPUT, "请选择咨询目的");
            }
            JSONObject q = new JSONObject(true);
            q.put("questionId", Long.valueOf(c.state.nextId("question_aims")));
            q.put("consId", cons.getLong("consId"));
            q.put("questionAimCode", c.body.getString("questionAim"));
            q.put("questionAimDesc", aimName(c.body.getString("questionAim")));
            q.put("questionDesc", c.body.getString("questionDesc"));
            q.put("uploadPics", c.body.getJSONArray("uploadPics"));
            c.state.insert("question_aims", q);
            cons.put("isAskQuestion", true);
            cons.put("questionId", q.getLong("questionId"));
            return q.getLong("questionId");
        });
        r.on("90180", "216", c -> {
            JSONObject q = c.state.find("question_aims", "questionId", required(c, "questionId"));
            if (q == null) {
                throw new Fail(KIND_NO_CONS, "问卷不存在");
            }
            return q;
        });

        /* ---------------- online treatment (cloud visit) orders ---------------- */
        r.on("80190", "202", c -> {
            JSONObject user = c.user();
            JSONObject sch = c.state.find("schedules", "schId", required(c, "schId"));
            if (sch == null) {
                throw new Fail(KIND_BAD_INPUT, "排班不存在");
            }
            JSONObject doc = doctor(c.state, sch.getString("docId"));
            JSONObject cons = newCons(c.state, user, "OLT", doc, required(c, "patId"));
            cons.put("consTypeName", "在线诊疗");
            cons.put("schId", sch.getString("schId"));
            cons.put("expectStime", c.body.getString("expectStime"));
            cons.put("expectEtime", c.body.getString("expectEtime"));
            cons.put("consPrice", sch.getDoubleValue("regFee"));
            cons.put("regStatus", 1);
            cons.put("oltStatus", 0);
            c.state.insert("consultations", cons);
            JSONObject res = new JSONObject(true);
            res.put("regId", cons.getLong("consId"));
            res.put("consId", cons.getLong("consId"));
            res.put("patId", cons.getLong("patId"));
            res.put("hosId", cons.getLong("hosId"));
            res.put("hosName", doc.getString("hosName"));
            res.put("regType", 2);
            res.put("regStatus", 1);
            res.put("regFee", cons.getDouble("consPrice"));
            return res;
        });
        // my online treatment orders; oltingFlag 0: only those still going on
        r.on("80190", "200", c -> {
            JSONObject user = c.user();
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject cons : c.state.where("consultations", "usId", user.getString("usId"))) {
                boolean going = !"FINISH".equals(cons.getString("consStatus"));
                if ("OLT".equals(cons.getString("consType")) && !cons.getBooleanValue("deleted")
                        && (c.body.get("oltingFlag") == null || (c.body.getIntValue("oltingFlag") == 0) == going)) {
                    list.add(view(c.state, cons));
                }
            }
            Collections.reverse(list);
            return State.page(list, c.body);
        });
        r.on("80190", "201", c -> view(c.state, mine(c, "regId")));
        // place in the doctor's queue: paid online treatment orders of the same doctor ahead of this one
        r.on("80190", "703", c -> {
            JSONObject cons = mine(c, "regId");
            int ahead = 0;
            for (JSONObject other : c.state.where("consultations", "docId", cons.getString("docId"))) {
                if (other.getLongValue("consId") < cons.getLongValue("consId") && "OLT".equals(other.getString("consType"))
                        && other.getIntValue("payStatus") == 2 && other.getIntValue("oltStatus") == 0) {
                    ahead++;
                }
            }
            JSONObject res = new JSONObject(true);
            res.put("status", cons.getIntValue("oltStatus"));
            res.put("rangeCount", ahead);
            res.put("missFlag", false);
            return res;
        });

        /* ---------------- health questions and answers ---------------- */
        r.on("90190", "110", c -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject tag : rows(c.state, "qa_tags")) {
                JSONObject item = new JSONObject(true);
                item.put("tagId", tag.getLong("tagId"));
                item.put("tagName", tag.getString("tagName"));
                int n = 0;
                for (JSONObject q : rows(c.state, "qa_questions")) {
                    if (has(q.getJSONArray("tagIds"), tag.get("tagId"))) {
                        n++;
                    }
                }
                item.put("qaNum", n);
                list.add(item);
            }
            return list;
        });
        r.on("90190", "100", c -> {
            JSONArray sects = c.body.getJSONArray("conSectIds");
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject q : rows(c.state, "qa_questions")) {
                if (sects != null && !sects.isEmpty() && !has(sects, q.get("secId"))) {
                    continue;
                }
                if (c.body.get("tagId") != null && !has(q.getJSONArray("tagIds"), c.body.get("tagId"))) {
                    continue;
                }
                list.add(qa(c.state, q));
            }
            // sort 1: most visited first
            if (c.body.getIntValue("sort") == 1) {
                Collections.sort(list, (a, b) -> b.getIntValue("visitorNum") - a.getIntValue("visitorNum"));
            }
            // "another batch": the list turned round
            if ("Y".equals(c.body.getString("isChange"))) {
                Collections.rotate(list, -Math.min(list.size(), Math.max(1, c.body.getIntValue("pageSize"))));
            }
            return State.page(list, c.body);
        });
        r.on("90190", "120", c -> {
            JSONObject q = c.state.find("qa_questions", "qaId", required(c, "qaId"));
            if (q == null) {
                throw new Fail(KIND_BAD_INPUT, "问答不存在");
            }
            q.put("visitorNum", q.getIntValue("visitorNum") + 1);
            return qa(c.state, q);
        });
    }

    /* ------------------------------------------------------------------ */

    /** A paid consultation or online treatment order starts. */
    static void paid(State state, JSONObject order) {
        JSONObject cons = state.find("consultations", "consId", order.getString("bizId"));
        if (cons != null && cons.getIntValue("payStatus") != 2) {
            start(cons);
        }
    }

    static void start(JSONObject cons) {
        cons.put("payStatus", 2);
        cons.put("consStatus", "CONSULTING");
        cons.put("startTime", now());
        if (cons.get("regStatus") != null) {
            cons.put("regStatus", 1);
        }
    }

    static JSONObject finish(JSONObject cons, String endType) {
        if (!"CONSULTING".equals(cons.getString("consStatus"))) {
            throw new Fail("401801040001", "咨询未在进行中");
        }
        cons.put("consStatus", "FINISH");
        cons.put("endType", endType == null ? "FINISH" : endType);
        cons.put("finishTime", now());
        // a finished consultation not yet rated may be rated (cmtFlag 1; CommentModule makes it 2)
        if (cons.getIntValue("cmtFlag") != 2) {
            cons.put("cmtFlag", 1);
        }
        if ("OLT".equals(cons.getString("consType"))) {
            cons.put("oltStatus", 1);
        }
        return cons;
    }

    /** A new consultation order of the caller for the request's doctor and patient. */
    static JSONObject create(Call c, String consType) {
        JSONObject user = c.user();
        if (consType == null || consType.isEmpty()) {
            throw new Fail(KIND_BAD_INPUT, "咨询类型不能为空");
        }
        String patWords = c.body.getString("patWords");
        // a drug-request note (MEDICINE) sends prescription photos instead of an illness text
        if ((patWords == null || patWords.trim().isEmpty()) && !("MEDICINE".equals(consType) && c.body.getJSONArray("uploadPics") != null)) {
            throw new Fail(KIND_BAD_INPUT, "请填写病情描述");
        }
        JSONObject doc = c.body.get("docId") == null ? null : doctor(c.state, c.body.getString("docId"));
        if (c.body.get("docId") != null && doc == null) {
            throw new Fail(KIND_BAD_INPUT, "医生不存在");
        }
        JSONObject cons = newCons(c.state, user, consType, doc, required(c, "patId"));
        cons.put("patWords", patWords);
        cons.put("uploadPics", c.body.getJSONArray("uploadPics") == null ? new JSONArray() : c.body.getJSONArray("uploadPics"));
        cons.put("sheetType", c.body.get("sheetType"));
        cons.put("sheetId", c.body.get("sheetId"));
        cons.put("allowShowEmr", c.body.getString("allowShowEmr"));
        double price = 0;
        JSONObject biz = doc == null ? null : biz(c.state, doc.getString("docId"), consType);
        if (biz != null) {
            price = biz.getDoubleValue("consPrice");
            cons.put("dcbId", biz.getString("dcbId"));
            cons.put("consTypeName", biz.getString("consTypeName"));
        }
        // a doctor's service package (custom_services) costs the option chosen (dcbsId)
        if (doc != null && c.body.get("dcbsId") != null) {
            for (JSONObject s : c.state.where("custom_services", "docId", doc.getString("docId"))) {
                if (!consType.equals(s.getString("consType"))) {
                    continue;
                }
                for (Object o : s.getJSONArray("frequencyPriceList")) {
                    JSONObject option = (JSONObject) o;
                    if (option.getString("dcbsId").equals(c.body.getString("dcbsId"))) {
                        price = option.getDoubleValue("servicePrice");
                        cons.put("dcbsId", option.get("dcbsId"));
                        cons.put("consTypeName", s.getString("serviceName"));
                    }
                }
            }
        }
        // a revisit card pays the consultation
        if (c.body.get("rprId") != null) {
            JSONObject card = c.state.find("revisit_cards", "rprId", c.body.getString("rprId"));
            if (card == null || !user.getString("usId").equals(card.getString("usId")) || !"NORMAL".equals(card.getString("status"))
                    || card.getIntValue("residuesTimes") <= 0) {
                throw new Fail(KIND_BAD_INPUT, "复诊卡不可用");
            }
            card.put("residuesTimes", card.getIntValue("residuesTimes") - 1);
            cons.put("rprId", card.getString("rprId"));
            price = 0;
        }
        cons.put("consPrice", price);
        c.state.insert("consultations", cons);
        return cons;
    }

    static JSONObject newCons(State state, JSONObject user, String consType, JSONObject doc, String patId) {
        JSONObject pat = state.find("patients", "patId", patId);
        if (pat == null || !user.getString("usId").equals(pat.getString("usId"))) {
            throw new Fail(KIND_BAD_INPUT, "就诊人不存在");
        }
        JSONObject cons = new JSONObject(true);
        cons.put("consId", Long.valueOf(state.nextId("consultations")));
        cons.put("usId", user.getString("usId"));
        cons.put("consType", consType);
        cons.put("consTypeName", consTypeName(consType));
        cons.put("consStatus", "NEW");
        cons.put("payStatus", 0);
        cons.put("docId", doc == null ? null : doc.getLong("docId"));
        cons.put("hosId", doc == null ? null : doc.getLong("hosId"));
        cons.put("patId", pat.getLong("patId"));
        cons.put("createTime", now());
        return cons;
    }

    /** The consultation (consId, or the given key) of the caller. */
    static JSONObject mine(Call c) {
        return mine(c, c.body.get("consId") != null ? "consId" : "regId");
    }

    static JSONObject mine(Call c, String key) {
        JSONObject user = c.user();
        JSONObject cons = c.state.find("consultations", "consId", required(c, key));
        if (cons == null || !user.getString("usId").equals(cons.getString("usId")) || cons.getBooleanValue("deleted")) {
            throw new Fail(KIND_NO_CONS, "咨询不存在");
        }
        return cons;
    }

    /** What the app reads of a consultation (ConsultationDetailRes and OnlineRegRes). */
    static JSONObject view(State state, JSONObject cons) {
        JSONObject v = new JSONObject(true);
        v.putAll(cons);
        v.put("regId", cons.getLong("consId"));
        v.put("consStatusName", statusName(cons.getString("consStatus")));
        v.put("uploadPics", JSON.toJSONString(cons.get("uploadPics") == null ? new JSONArray() : cons.get("uploadPics")));
        v.put("regFee", cons.getDoubleValue("consPrice"));
        v.put("serviceFee", 0d);
        v.put("isAskQuestion", cons.getBooleanValue("isAskQuestion"));
        v.put("isAskQuestionButton", !cons.getBooleanValue("isAskQuestion"));
        v.put("payRemainTime", cons.getIntValue("payStatus") == 2 ? 0L : 15 * 60 * 1000L);
        v.put("payCountDown", cons.getIntValue("payStatus") == 2 ? 0L : 15 * 60L);
        v.put("docFirstReplyTime", docFirstReplyTime(state, cons));
        JSONObject doc = cons.get("docId") == null ? null : doctor(state, cons.getString("docId"));
        if (doc != null) {
            v.put("docName", doc.getString("name"));
            v.put("headPhoto", doc.getString("headPhoto"));
            v.put("mediLevelName", doc.getString("mediLevelName"));
            v.put("titleShown", doc.getString("titleShown"));
            v.put("hosName", doc.getString("hosName"));
            v.put("sectId", doc.getLong("sectId"));
            v.put("sectName", doc.getString("sectName"));
            JSONObject consDoc = state.find("cons_docs", "docId", doc.getString("docId"));
            v.put("conSectName2", consDoc == null ? null : consDoc.getString("conSectName"));
        }
        JSONObject pat = state.find("patients", "patId", cons.getString("patId"));
        if (pat != null) {
            v.put("patName", pat.getString("patName"));
            v.put("patSex", pat.getInteger("sex"));
            v.put("idCardNo", pat.getString("idCardNo"));
            v.put("patAgeStr", age(pat.getString("birthday")));
        }
        return v;
    }

    /** When the doctor first wrote in the consultation (his first chat record, source 1), or null. */
    static String docFirstReplyTime(State state, JSONObject cons) {
        for (JSONObject rec : state.where("chat_records", "consId", cons.getString("consId"))) {
            if (rec.getIntValue("msgSource") == 1) {
                return rec.getString("sendTime");
            }
        }
        return null;
    }

    /** Doctors offering the consultation type (any consultation when null), with their services. */
    static List<JSONObject> doctors(Call c, String consType) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray conSectIds = c.body.getJSONArray("conSectIds");
        for (JSONObject doc : rows(c.state, "doctors")) {
            List<JSONObject> bizs = c.state.where("cons_bizs", "docId", doc.getString("docId"));
            JSONArray consBizs = new JSONArray();
            for (JSONObject b : bizs) {
                if ("NORMAL".equals(b.getString("dcbStatus")) && (consType == null ? !"OLT".equals(b.getString("consType"))
                        : consType.equals(b.getString("consType")))) {
                    consBizs.add(b);
                }
            }
            JSONObject consDoc = c.state.find("cons_docs", "docId", doc.getString("docId"));
            if (consDoc == null) {
                consDoc = new JSONObject();
            }
            if (consBizs.isEmpty()
                    || !matches(c.body, "hosId", doc.getString("hosId"))
                    || !matches(c.body, "docId", doc.getString("docId"))
                    || !matches(c.body, "yunSectId", doc.getString("yunSectId"))
                    || !matches(c.body, "conSectId1", consDoc.getString("conSectId1"))
                    || !matches(c.body, "conSectId2", consDoc.getString("conSectId2"))
                    || (conSectIds != null && !conSectIds.isEmpty() && !has(conSectIds, consDoc.get("conSectId2"))
                    && !has(conSectIds, consDoc.get("conSectId1")))) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.putAll(doc);
            item.putAll(consDoc);
            item.put("docName", doc.getString("name"));
            item.put("consBizs", consBizs);
            item.put("consPrice", ((JSONObject) consBizs.get(0)).getDouble("consPrice"));
            int count = 0;
            for (JSONObject cons : c.state.where("consultations", "docId", doc.getString("docId"))) {
                if (cons.getIntValue("payStatus") == 2) {
                    count++;
                }
            }
            item.put("totalConsCount", count);
            item.put("oltCount", count);
            list.add(item);
        }
        return list;
    }

    /** Whether the array holds the value (compared as text: seed numbers and request numbers differ in type). */
    static boolean has(JSONArray array, Object value) {
        if (array == null || value == null) {
            return false;
        }
        for (Object o : array) {
            if (String.valueOf(o).equals(String.valueOf(value))) {
                return true;
            }
        }
        return false;
    }

    static boolean matches(JSONObject body, String key, String value) {
        return body.get(key) == null || body.getString(key).isEmpty() || body.getString(key).equals(value);
    }

    static JSONObject biz(State state, String docId, String consType) {
        for (JSONObject b : state.where("cons_bizs", "docId", docId)) {
            if (consType.equals(b.getString("consType")) && "NORMAL".equals(b.getString("dcbStatus"))) {
                return b;
            }
        }
        return null;
    }

    static JSONObject doctor(State state, String docId) {
        return state.find("doctors", "docId", docId);
    }

    static String patName(State state, String patId) {
        JSONObject pat = state.find("patients", "patId", patId);
        return pat == null ? null : pat.getString("patName");
    }

    static JSONObject sect(JSONObject s) {
        JSONObject item = new JSONObject(true);
        item.put("conSectId", s.getLong("conSectId"));
        item.put("pid", s.getLong("pid"));
        item.put("name", s.getString("name"));
        item.put("fconSectId", s.getLongValue("pid") == 0 ? s.getLong("conSectId") : s.getLong("pid"));
        return item;
    }

    static JSONObject qa(State state, JSONObject q) {
        JSONObject item = new JSONObject(true);
        item.putAll(q);
        JSONObject doc = doctor(state, q.getString("docId"));
        if (doc != null) {
            item.put("docName", doc.getString("name"));
            item.put("headPhoto", doc.getString("headPhoto"));
            item.put("mediLevelName", doc.getString("mediLevelName"));
            item.put("hosName", doc.getString("hosName"));
            item.put("sectName", doc.getString("sectName"));
        }
        JSONArray tagInfo = new JSONArray();
        if (q.getJSONArray("tagIds") != null) {
            for (Object id : q.getJSONArray("tagIds")) {
                JSONObject tag = state.find("qa_tags", "tagId", id);
                if (tag != null) {
                    tagInfo.add(tag);
                }
            }
        }
        item.put("tagInfo", tagInfo);
        return item;
    }

    static JSONArray pics(JSONObject cons) {
        JSONArray pics = cons.getJSONArray("prescriptionPics");
        if (pics == null) {
            pics = new JSONArray();
            cons.put("prescriptionPics", pics);
        }
        return pics;
    }

    static JSONArray urls(Call c) {
        JSONArray urls = c.body.getJSONArray("urls");
        if (urls == null || urls.isEmpty()) {
            throw new Fail(KIND_BAD_INPUT, "图片不能为空");
        }
        return urls;
    }

    static List<JSONObject> rows(State state, String table) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : state.table(table)) {
            list.add((JSONObject) o);
        }
        return list;
    }

    static String required(Call c, String key) {
        String v = c.body.getString(key);
        if (v == null || v.isEmpty()) {
            throw new Fail(KIND_BAD_INPUT, key + " 不能为空");
        }
        return v;
    }

    public static String consTypeName(String consType) {
        if ("PHOTO_TEXT".equals(consType)) {
            return "图文咨询";
        } else if ("VIDEO".equals(consType)) {
            return "视频咨询";
        } else if ("TELEPHONE".equals(consType)) {
            return "电话咨询";
        } else if ("INTERPRET_REPORT".equals(consType)) {
            return "报告解读";
        } else if ("REVISIT".equals(consType)) {
            return "复诊";
        } else if ("TRIAGE_CONSULT".equals(consType)) {
            return "分诊咨询";
        } else if ("OLT".equals(consType)) {
            return "在线诊疗";
        }
        return "在线咨询";
    }

    static String statusName(String status) {
        if ("NEW".equals(status)) {
            return "待付款";
        } else if ("CONSULTING".equals(status)) {
            return "问诊中";
        } else if ("FINISH".equals(status)) {
            return "已问诊";
        }
        return status;
    }

    static String aimName(String code) {
        if ("1".equals(code)) {
            return "咨询病情";
        } else if ("2".equals(code)) {
            return "复诊开药";
        } else if ("3".equals(code)) {
            return "解读报告";
        }
        return "其他";
    }

    static String age(String birthday) {
        if (birthday == null || birthday.length() < 4) {
            return null;
        }
        int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
        return (year - Integer.parseInt(birthday.substring(0, 4))) + "岁";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
