/*
 * Stands in for: the backend's patient APIs (80040 patients of an account and their hospital medical
 * cards: list/add/edit/delete patients, default patient, bind/unbind/create cards, SMS verification;
 * 90040/130 patient detail for doctors; 90120/100 disease search for the condition report).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import stubserver.Call;
import stubserver.Fail;
import stubserver.Router;
import stubserver.State;

/**
 * Tables: patients {patId, usId, patName, idCardNo, phoneNo, relation (its name), sex, birthday,
 * defaultPatFlag, psvFlag, height, weight, bloodType, guardianName, guardianIdCardNo, ...},
 * cards {pcId, usId, patId, hosId, hosName, hosLogo, patCardType, patCardName, patCardNo,
 * psvFlag, defaultFlag, phoneNo, issuedOnline (Y: issued by 80040/290), ...},
 * card_types {hcId, hosId, cardType, cardName, needPsvFlag,
 * canCreateCard, canDefaultFlag, ...}, patient_sms_codes {patId, pcId, phoneNo, code, createTime}
 * (every code sent; the newest one of a patient/card is the valid one; tests read it from here),
 * diseases {icdCode, icdName} (searched by 90120/100).
 */
public class PatientModule {

    /** most patients one account may hold */
    static final int PATIENT_MAX_NUM = 5;

    public static void register(Router r) {
        // patient list of the account (cardNum = cards at the hospital, or at all hospitals)
        r.on("80040", "110", c -> {
            JSONObject user = c.user();
            Long hosId = c.body.getLong("hosId");
            JSONArray list = new JSONArray();
            for (JSONObject p : patientsOf(c.state, user)) {
                list.add(withCardNum(c.state, p, hosId));
            }
            return list;
        });
        // patient detail
        r.on("80040", "120", c -> withCardNum(c.state, patient(c, c.body.getString("patId")), null));
        // patient detail for the doctor side
        r.on("90040", "130", c -> {
            JSONObject p = patient(c, c.body.getString("patId"));
            JSONObject d = new JSONObject(true);
            d.put("patId", p.get("patId"));
            d.put("usId", p.get("usId"));
            d.put("patName", p.get("patName"));
            d.put("patSex", p.get("sex"));
            Integer age = age(p.getString("birthday"));
            d.put("patAge", age);
            d.put("patAgeStr", age == null ? null : age + "岁");
            // what the patient reported to the doctor (MessageModule 80080/310): its words and pictures
            for (JSONObject rel : c.state.where("doc_relations", "patId", p.getString("patId"))) {
                if (rel.getString("docId").equals(c.body.getString("docId"))) {
                    JSONObject words = new JSONObject(true);
                    words.put("patWords", rel.getString("conditionDesc"));
                    String pics = rel.getString("uploadPics");
                    words.put("patUploadPics", pics == null || pics.isEmpty() ? null : pics.split(","));
                    d.put("relationId", rel.get("relationId"));
                    d.put("patWordRecordVo", words);
                }
            }
            // in a consultation (its orderId), what the patient wrote when asking: its words and pictures
            JSONObject cons = c.body.get("orderId") == null ? null : c.state.find("consultations", "consId", c.body.getString("orderId"));
            if (cons != null && p.getString("patId").equals(cons.getString("patId"))) {
                JSONObject words = new JSONObject(true);
                words.put("patWords", cons.getString("patWords"));
                JSONArray pics = cons.getJSONArray("uploadPics");
                words.put("patUploadPics", pics == null || pics.isEmpty() ? null : pics);
                d.put("patWordRecordVo", words);
            }
            return d;
        });
        // add patient: 130 standard form, 190 simple form (no id card needed)
        r.on("80040", "130", c -> addPatient(c, true));
        r.on("80040", "190", c -> addPatient(c, false));
        // modify patient: only the fields sent with a value change
        r.on("80040", "140", c -> {
            JSONObject p = patient(c, c.body.getString("patId"));
            String idCardNo = c.body.getString("idCardNo");
            if (idCardNo != null && !idCardNo.equals(p.getString("idCardNo"))) {
                checkIdCard(idCardNo);
                checkDuplicate(c.state, c.user(), idCardNo, p.getString("patId"));
            }
            String phoneNo = c.body.getString("phoneNo");
            if (phoneNo != null && !phoneNo.isEmpty()) {
                checkPhone(phoneNo);
            }
            for (String k : new String[] {"patName", "idCardNo", "phoneNo", "isMarry", "workUnit", "email",
                    "addr", "height", "weight", "bloodType", "guardianName", "guardianIdCardNo"}) {
                if (c.body.get(k) != null) {
                    p.put(k, c.body.get(k));
                }
            }
            if (c.body.get("relation") != null) {
                p.put("relation", relationName(c.state, c.body.getString("relation")));
            }
            if (idCardNo != null) {
                fillFromIdCard(p, idCardNo);
            }
            if (c.body.get("defaultPatFlag") != null) {
                setDefault(c.state, c.user(), p, "Y".equals(c.body.getString("defaultPatFlag")));
            }
            return withCardNum(c.state, p, null);
        });
        // delete patient with all its cards
        r.on("80040", "150", c -> {
            JSONObject p = patient(c, c.body.getString("patId"));
            for (Object o : c.state.table("registrations")) {
                JSONObject reg = (JSONObject) o;
                if (p.getString("patId").equals(reg.getString("patId")) && RegModule.isOpen(reg)) {
                    throw new Fail("400400150", "该就诊人有未完成的预约，不能删除");
                }
            }
            c.state.table("patients").remove(p);
            c.state.table("cards").removeAll(c.state.where("cards", "patId", p.getString("patId")));
            return null;
        });
        r.on("80040", "160", c -> {
            setDefault(c.state, c.user(), patient(c, c.body.getString("patId")), true);
            return null;
        });
        r.on("80040", "170", c -> {
            for (JSONObject p : patientsOf(c.state, c.user())) {
                if ("Y".equals(p.getString("defaultPatFlag"))) {
                    return withCardNum(c.state, p, null);
                }
            }
            return null;
        });
        r.on("80040", "180", c -> {
            setDefault(c.state, c.user(), patient(c, c.body.getString("patId")), false);
            return null;
        });
        // card types of a hospital
        r.on("80040", "200", c -> {
            c.user();
            return new JSONArray(new ArrayList<Object>(c.state.where("card_types", "hosId", c.body.getString("hosId"))));
        });
        // help page of binding a card at the hospital
        r.on("80040", "201", c -> {
            JSONObject hos = c.state.find("hospitals", "hosId", c.body.getString("hosId"));
            JSONObject res = new JSONObject(true);
            res.put("url", hos == null ? null : hos.getString("cardHelpUrl"));
            return res;
        });
        // cards of a patient (at one hospital when hosId is sent)
        r.on("80040", "210", c -> cardsOf(c, c.body.getString("patId"), c.body.getString("hosId")));
        r.on("80040", "295", c -> cardsOf(c, c.body.getString("patId"), c.body.getString("hosId")));
        r.on("80040", "220", c -> card(c, c.body.getString("pcId")));
        // bind an existing hospital card
        r.on("80040", "230", c -> {
            JSONObject p = patient(c, c.body.getString("patId"));
            String hosId = c.body.getString("hosId");
            String cardNo = c.body.getString("patCardNo");
            if (cardNo == null || cardNo.trim().isEmpty()) {
                throw new Fail("400400230", "请输入卡号");
            }
            JSONObject type = cardType(c.state, hosId, c.body.getString("patCardType"));
            for (JSONObject card : c.state.where("cards", "hosId", hosId)) {
                if (cardNo.equals(card.getString("patCardNo")) && type.getString("cardType").equals(card.getString("patCardType"))) {
                    // the patient's own card again; another person's card (by id card number): the number is wrong
                    if (p.getString("patId").equals(card.getString("patId"))) {
                        throw new Fail("400402033", "该就诊卡已添加");
                    }
                    throw samePerson(c.state, p, card) ? new Fail("400400231", "该卡已被绑定")
                            : new Fail("400402222", "就诊卡信息有误，请核对后重试");
                }
            }
            return newCard(c, p, type, cardNo.trim(), "Y".equals(type.getString("needPsvFlag")) ? "N" : "Y",
                    c.body.getString("defaultFlag"), c.body.getString("accessPatId"));
        });
        // apply online for a new card: the hospital issues the number, the card is verified
        r.on("80040", "290", c -> {
            JSONObject p = patient(c, c.body.getString("patId"));
            JSONObject type = cardType(c.state, c.body.getString("hosId"), c.body.getString("patCardType"));
            if (!"Y".equals(type.getString("canCreateCard"))) {
                throw new Fail("400400290", "该医院不支持在线办卡");
            }
            if (p.getString("idCardNo") == null && p.getString("guardianIdCardNo") == null) {
                throw new Fail("400400291", "办卡需要就诊人的身份证号");
            }
            // the hospital gives a person (by id card number) one card: the one it issued, or one bound
            for (JSONObject card : c.state.where("cards", "hosId", type.getString("hosId"))) {
                if (samePerson(c.state, p, card)) {
                    throw "Y".equals(card.getString("issuedOnline")) ? new Fail("600280040290006", "每位就诊人只能办理一张就诊卡")
                            : new Fail("600280040290002", "每位就诊人只能绑定一张就诊卡");
                }
            }
            if (c.body.get("province") == null || c.body.get("addr") == null
                    || c.body.getIntValue("isValidateAddr") == 1 && c.body.getString("addr").trim().isEmpty()) {
                throw new Fail("400400292", "请填写地址");
            }
            p.put("addr", c.body.getString("addr"));
            String cardNo = "NC" + c.state.nextId("cards");
            JSONObject card = newCard(c, p, type, cardNo, "Y", c.body.getString("defaultFlag"), null);
            card.put("issuedOnline", "Y");
            return card;
        });
        // send an SMS code to the card's (or the patient's) phone
        r.on("80040", "240", c -> {
            sendCode(c);
            return null;
        });
        // voice code: same code, read out by phone; answers the number it calls
        r.on("80040", "245", c -> sendCode(c).getString("phoneNo"));
        // verify the card (or patient) with the newest code sent
        r.on("80040", "250", c -> {
            JSONObject p = patient(c, c.body.getString("patId"));
            String pcId = c.body.getString("pcId");
            JSONObject target = pcId == null || "0".equals(pcId) ? p : card(c, pcId);
            JSONObject sent = null;
            for (Object o : c.state.table("patient_sms_codes")) {
                JSONObject code = (JSONObject) o;
                if (p.getString("patId").equals(code.getString("patId")) && same(pcId, code.getString("pcId"))) {
                    sent = code;
                }
            }
            String vcode = c.body.getString("vcode");
            if (sent == null || vcode == null || !vcode.equals(sent.getString("code"))) {
                throw new Fail("400400250", "验证码错误");
            }
            sent.put("used", true);
            target.put("psvFlag", "Y");
            return null;
        });
        // unbind a card
        r.on("80040", "260", c -> {
            JSONObject card = card(c, c.body.getString("pcId"));
            c.state.table("cards").remove(card);
            return null;
        });
        // default card of the patient at the hospital: the one flagged, else the first
        r.on("80040", "280", c -> {
            JSONArray cards = cardsOf(c, c.body.getString("patId"), c.body.getString("hosId"));
            for (Object o : cards) {
                if ("Y".equals(((JSONObject) o).getString("defaultFlag"))) {
                    return o;
                }
            }
            return cards.isEmpty() ? null : cards.get(0);
        });
        // refresh the card's status from the hospital: it vouches for the card (psvFlag Y) once it
        // keeps electronic medical records of the patient (emr_records)
        r.on("80040", "300", c -> {
            JSONObject card = card(c, c.body.getString("pcId"));
            if (!"Y".equals(card.getString("psvFlag"))) {
                boolean known = false;
                for (JSONObject emr : c.state.where("emr_records", "patId", card.getString("patId"))) {
                    known |= card.getString("hosId").equals(emr.getString("hosId"));
                }
                if (!known) {
                    throw new Fail("400400300", "医院没有该就诊人的病历，无法验证此卡");
                }
                card.put("psvFlag", "Y");
            }
            card.put("updateTime", now());
            return card;
        });
        // disease (diagnosis) search for the condition report: names containing the key, key marked
        r.on("90120", "100", c -> {
            String key = c.body.getString("searchKey");
            JSONArray list = new JSONArray();
            if (key == null || key.trim().isEmpty()) {
                return list;
            }
            key = key.trim();
            for (Object o : c.state.table("diseases")) {
                JSONObject d = (JSONObject) o;
                String name = d.getString("icdName");
                if (name != null && name.contains(key)) {
                    JSONObject row = new JSONObject(true);
                    row.put("icdCode", d.get("icdCode"));
                    row.put("icdName", name);
                    row.put("icdNameHighlight", name.replace(key, "<font color='#ff0000'>" + key + "</font>"));
                    list.add(row);
                }
            }
            return list;
        });
        r.on("80040", "400", c -> {
            JSONObject res = new JSONObject(true);
            res.put("patMaxNum", PATIENT_MAX_NUM);
            return res;
        });
    }

    private static Object addPatient(Call c, boolean standard) {
        JSONObject user = c.user();
        List<JSONObject> mine = patientsOf(c.state, user);
        if (mine.size() >= PATIENT_MAX_NUM) {
            throw new Fail("400400130", "就诊人已达上限");
        }
        String patName = c.body.getString("patName");
        if (patName == null || patName.trim().isEmpty()) {
            throw new Fail("400400131", "请输入姓名");
        }
        String idCardNo = c.body.getString("idCardNo");
        String guardianIdCardNo = c.body.getString("guardianIdCardNo");
        if (idCardNo != null && !idCardNo.isEmpty()) {
            checkIdCard(idCardNo);
            checkDuplicate(c.state, user, idCardNo, null);
        } else if (standard && (guardianIdCardNo == null || guardianIdCardNo.isEmpty())) {
            throw new Fail("400400132", "请输入身份证号");
        }
        if (guardianIdCardNo != null && !guardianIdCardNo.isEmpty()) {
            checkIdCard(guardianIdCardNo);
        }
        String phoneNo = c.body.getString("phoneNo");
        if (phoneNo != null && !phoneNo.isEmpty()) {
            checkPhone(phoneNo);
        } else if (standard && (guardianIdCardNo == null || guardianIdCardNo.isEmpty())) {
            throw new Fail("400400133", "请输入手机号");
        }
        JSONObject p = new JSONObject(true);
        p.put("patId", Long.valueOf(c.state.nextId("patients")));
        p.put("usId", user.get("usId"));
        p.put("patName", patName.trim());
        p.put("idCardNo", idCardNo == null || idCardNo.isEmpty() ? null : idCardNo);
        p.put("phoneNo", phoneNo);
        p.put("relation", relationName(c.state, c.body.getString("relation")));
        p.put("sex", c.body.getInteger("sex"));
        p.put("birthday", c.body.getString("birthday"));
        p.put("guardianName", c.body.getString("guardianName"));
        p.put("guardianIdCardNo", guardianIdCardNo);
        p.put("psvFlag", "N");
        p.put("isVerbosePat", standard ? 1 : 0);
        p.put("defaultPatFlag", "N");
        if (idCardNo != null && !idCardNo.isEmpty()) {
            fillFromIdCard(p, idCardNo);
        }
        c.state.insert("patients", p);
        // the first patient, or one sent with the flag, becomes the default
        setDefault(c.state, user, p, mine.isEmpty() || "Y".equals(c.body.getString("defaultPatFlag")));
        JSONObject res = new JSONObject(true);
        res.put("patId", p.get("patId"));
        return res;
    }

    /** The backend keeps a relation by its name (sys_enums RELATION); the app sends the code. */
    private static String relationName(State state, String code) {
        for (JSONObject row : state.where("sys_enums", "enumType", "RELATION")) {
            if (row.getString("code").equals(code)) {
                return row.getString("name");
            }
        }
        return code;
    }

    static List<JSONObject> patientsOf(State state, JSONObject user) {
        return state.where("patients", "usId", user.getString("usId"));
    }

    /** The patient of the logged-in account; Fail when it does not exist or is someone else's. */
    static JSONObject patient(Call c, String patId) {
        JSONObject user = c.user();
        JSONObject p = patId == null ? null : c.state.find("patients", "patId", patId);
        if (p == null || !user.getString("usId").equals(p.getString("usId"))) {
            throw new Fail("400400100", "就诊人不存在");
        }
        return p;
    }

    /** The card of the logged-in account; Fail when it does not exist or is someone else's. */
    static JSONObject card(Call c, String pcId) {
        JSONObject user = c.user();
        JSONObject card = pcId == null ? null : c.state.find("cards", "pcId", pcId);
        if (card == null || !user.getString("usId").equals(card.getString("usId"))) {
            throw new Fail("400400200", "就诊卡不存在");
        }
        return card;
    }

    private static JSONArray cardsOf(Call c, String patId, String hosId) {
        JSONObject p = patient(c, patId);
        JSONArray list = new JSONArray();
        for (JSONObject card : c.state.where("cards", "patId", p.getString("patId"))) {
            if (hosId == null || "0".equals(hosId) || hosId.equals(card.getString("hosId"))) {
                list.add(card);
            }
        }
        return list;
    }

    private static JSONObject withCardNum(State state, JSONObject p, Long hosId) {
        int n = 0;
        for (JSONObject card : state.where("cards", "patId", p.getString("patId"))) {
            if (hosId == null || hosId == 0 || String.valueOf(hosId).equals(card.getString("hosId"))) {
                n++;
            }
        }
        p.put("cardNum", n);
        p.put("age", age(p.getString("birthday"))); // from the birthday, which the simple form asks instead of an id card
        return p;
    }

    private static JSONObject cardType(State state, String hosId, String cardType) {
        for (JSONObject t : state.where("card_types", "hosId", hosId)) {
            if (cardType == null || cardType.equals(t.getString("cardType"))) {
                return t;
            }
        }
        throw new Fail("400400201", "医院不支持该卡类型");
    }

    private static JSONObject newCard(Call c, JSONObject p, JSONObject type, String cardNo, String psvFlag,
                                      String defaultFlag, String accessPatId) {
        JSONObject hos = c.state.find("hospitals", "hosId", type.getString("hosId"));
        JSONObject card = new JSONObject(true);
        card.put("pcId", Long.valueOf(c.state.nextId("cards")));
        card.put("usId", p.get("usId"));
        card.put("patId", p.get("patId"));
        card.put("hosId", type.get("hosId"));
        card.put("hosName", hos == null ? null : hos.getString("hosName"));
        card.put("hosLogo", hos == null ? null : hos.getString("logo"));
        card.put("patCardType", type.get("cardType"));
        card.put("patCardName", type.getString("cardName"));
        card.put("patCardNo", cardNo);
        card.put("accessPatId", accessPatId != null ? accessPatId : "A" + card.getString("pcId"));
        card.put("psvFlag", psvFlag);
        card.put("phoneNo", p.getString("phoneNo"));
        List<JSONObject> others = new ArrayList<JSONObject>();
        for (JSONObject other : c.state.where("cards", "patId", p.getString("patId"))) {
            if (other.getString("hosId").equals(card.getString("hosId"))) {
                others.add(other);
            }
        }
        boolean isDefault = others.isEmpty() || "Y".equals(defaultFlag);
        if (isDefault) {
            for (JSONObject other : others) {
                other.put("defaultFlag", "N");
            }
        }
        card.put("defaultFlag", isDefault ? "Y" : "N");
        c.state.insert("cards", card);
        return card;
    }

    /** Whether the card is held by the patient, or by a patient of the same id card number. */
    private static boolean samePerson(State state, JSONObject p, JSONObject card) {
        JSONObject holder = state.find("patients", "patId", card.getString("patId"));
        return holder != null && (holder.getString("patId").equals(p.getString("patId"))
                || p.getString("idCardNo") != null && p.getString("idCardNo").equals(holder.getString("idCardNo")));
    }

    private static JSONObject sendCode(Call c) {
        JSONObject p = patient(c, c.body.getString("patId"));
        String pcId = c.body.getString("pcId");
        String phoneNo = pcId == null || "0".equals(pcId) ? p.getString("phoneNo") : card(c, pcId).getString("phoneNo");
        if (phoneNo == null || phoneNo.isEmpty()) {
            throw new Fail("400400240", "没有可接收验证码的手机号");
        }
        JSONObject code = new JSONObject(true);
        code.put("patId", p.get("patId"));
        code.put("pcId", pcId == null || "0".equals(pcId) ? null : pcId);
        code.put("phoneNo", phoneNo);
        code.put("code", String.format("%06d", new Random().nextInt(1000000)));
        code.put("createTime", now());
        c.state.insert("patient_sms_codes", code);
        return code;
    }

    private static void setDefault(State state, JSONObject user, JSONObject p, boolean isDefault) {
        if (isDefault) {
            for (JSONObject other : patientsOf(state, user)) {
                other.put("defaultPatFlag", "N");
            }
        }
        p.put("defaultPatFlag", isDefault ? "Y" : "N");
    }

    private static void checkDuplicate(State state, JSONObject user, String idCardNo, String exceptPatId) {
        for (JSONObject other : patientsOf(state, user)) {
            if (idCardNo.equalsIgnoreCase(String.valueOf(other.get("idCardNo"))) && !other.getString("patId").equals(exceptPatId)) {
                throw new Fail("400400134", "该就诊人已存在");
            }
        }
    }

    /** 18-digit resident id: 17 digits and a check character by the national weighting. */
    static void checkIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            throw new Fail("400400135", "身份证号不正确");
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String check = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        if (Character.toUpperCase(id.charAt(17)) != check.charAt(sum % 11)) {
            throw new Fail("400400135", "身份证号不正确");
        }
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("400400136", "手机号不正确");
        }
    }

    /** Birthday and sex come from the 18-digit id (digit 17 odd: male 1, even: female 0). */
    private static void fillFromIdCard(JSONObject p, String id) {
        if (id.length() == 18) {
            p.put("birthday", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
            p.put("sex", (id.charAt(16) - '0') % 2 == 1 ? 1 : 0);
        }
        p.put("age", age(p.getString("birthday")));
    }

    static Integer age(String birthday) {
        if (birthday == null || birthday.length() < 10) {
            return null;
        }
        try {
            Calendar b = Calendar.getInstance();
            b.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday.substring(0, 10)));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            return Math.max(age, 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean same(String a, String b) {
        boolean aEmpty = a == null || "0".equals(a);
        boolean bEmpty = b == null || "0".equals(b);
        return aEmpty ? bEmpty : a.equals(b);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
