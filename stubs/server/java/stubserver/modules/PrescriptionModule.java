/*
 * Stands in for: the hospital's prescription APIs, 80190/400-403 (a patient's prescriptions, paged
 * history, detail by id / hospital ids / visit), 80190/402 (online prescriptions), 80190/870 (the drug
 * detail of an online consultation's prescription) and 80370 (my prescription photos).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import stubserver.Call;
import stubserver.Fail;
import stubserver.Router;
import stubserver.State;

/**
 * Tables: prescriptions {pscriptId, accPscriptId, accessVisitId, patId, pcId, hosId, docName, depName,
 * createTime, diagnosis, feeType, opmFlag (Y: drugs can be bought online), isDctPres, expireDate,
 * warmReminder, docDigitalStamp, costId (its fee, see SelfpayModule), drugs [{pMedDetailId, medId,
 * medCode, medName, medChemName, medSpecificaions, medUsage, usageDesc, medCount, units, medSelfCost,
 * medHealCost}]}; prescription_pics {picId, usId, picUrl, picUrlSmall, createTime}.
 */
public class PrescriptionModule {

    public static void register(Router r) {
        // a patient's prescriptions within the dates
        r.on("80190", "400", c -> {
            JSONArray list = new JSONArray();
            list.addAll(listOf(c));
            return list;
        });
        r.on("80190", "410", c -> State.page(listOf(c), c.body));
        // detail of one prescription
        r.on("80190", "401", c -> {
            JSONObject p = owned(c, c.state.find("prescriptions", "pscriptId", c.body.getString("pscriptId")));
            List<JSONObject> group = new ArrayList<>();
            group.add(p);
            return detail(c.state, group);
        });
        // detail of prescriptions by the hospital's ids, or of a visit
        r.on("80190", "403", c -> {
            List<JSONObject> group = new ArrayList<>();
            JSONArray accIds = c.body.getJSONArray("accessPrescriptIds");
            String visitId = c.body.getString("accessVisitId");
            for (Object o : c.state.table("prescriptions")) {
                JSONObject p = (JSONObject) o;
                if ((accIds != null && accIds.contains(p.getString("accPscriptId"))) || (visitId != null && visitId.equals(p.getString("accessVisitId")))) {
                    group.add(owned(c, p));
                }
            }
            if (group.isEmpty()) {
                throw new Fail("801900403", "处方不存在");
            }
            return detail(c.state, group);
        });
        // online prescriptions by id
        r.on("80190", "402", c -> {
            JSONArray list = new JSONArray();
            String ids = String.valueOf(c.body.get("pscriptIds"));
            for (Object o : c.state.table("prescriptions")) {
                JSONObject p = (JSONObject) o;
                for (String id : ids.replaceAll("[\\[\\]\" ]", "").split(",")) {
                    if (id.equals(p.getString("pscriptId"))) {
                        list.add(item(c.state, owned(c, p)));
                    }
                }
            }
            return list;
        });
        // drugs of a prescription (key = pscriptId) with their prices
        r.on("80190", "870", c -> {
            JSONObject p = owned(c, c.state.find("prescriptions", "pscriptId", c.body.getString("prescriptionKey")));
            JSONObject res = new JSONObject(true);
            res.put("patName", patName(c.state, p));
            res.put("docName", p.get("docName"));
            res.put("createTime", p.get("createTime"));
            res.put("diagnosis", p.get("diagnosis"));
            JSONArray drugs = new JSONArray();
            for (Object o : p.getJSONArray("drugs")) {
                JSONObject d = (JSONObject) o;
                JSONObject v = new JSONObject(true);
                v.put("drugName", d.get("medName"));
                v.put("spec", d.get("medSpecificaions"));
                v.put("totalDose", new BigDecimal(d.getString("medCount")));
                v.put("price", d.getBigDecimal("medSelfCost").add(d.getBigDecimal("medHealCost"))
                        .divide(new BigDecimal(d.getString("medCount")), 2, BigDecimal.ROUND_HALF_UP));
                drugs.add(v);
            }
            res.put("prescriptions", drugs);
            return res;
        });
        // my prescription photos, newest first
        r.on("80370", "100", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject pic : c.state.where("prescription_pics", "usId", c.user().getString("usId"))) {
                rows.add(0, pic);
            }
            return State.page(rows, c.body);
        });
        // add uploaded photos ({picUrl} each)
        r.on("80370", "110", c -> {
            String usId = c.user().getString("usId");
            JSONArray picList = c.body.getJSONArray("picList");
            if (picList == null || picList.isEmpty()) {
                throw new Fail("803700110", "请选择图片");
            }
            JSONArray added = new JSONArray();
            for (Object o : picList) {
                String url = o instanceof JSONObject ? ((JSONObject) o).getString("picUrl") : String.valueOf(o);
                JSONObject pic = new JSONObject(true);
                pic.put("picId", c.state.nextId("prescription_pics"));
                pic.put("usId", usId);
                pic.put("picUrl", url);
                pic.put("picUrlSmall", url);
                pic.put("createTime", PayModule.now());
                c.state.insert("prescription_pics", pic);
                added.add(pic);
            }
            return added;
        });
    }

    private static List<JSONObject> listOf(Call c) {
        // without a patient: the prescriptions of all the account's patients
        List<JSONObject> pats = c.body.getString("patId") == null ? c.state.where("patients", "usId", c.user().getString("usId"))
                : java.util.Collections.singletonList(PatientModule.patient(c, c.body.getString("patId")));
        String pcId = c.body.getString("pcId"), hosId = c.body.getString("hosId");
        String st = c.body.getString("startDate"), ed = c.body.getString("endDate");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject pat : pats) {
            mine.addAll(c.state.where("prescriptions", "patId", pat.getString("patId")));
        }
        mine.sort((a, b) -> a.getString("createTime").compareTo(b.getString("createTime")));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : mine) {
            String day = p.getString("createTime").substring(0, 10);
            if ((pcId != null && !pcId.equals(p.getString("pcId"))) || (hosId != null && !hosId.equals(p.getString("hosId")))
                    || (st != null && day.compareTo(st) < 0) || (ed != null && day.compareTo(ed) > 0)) {
                continue;
            }
            rows.add(0, item(c.state, p));
        }
        return rows;
    }

    private static JSONObject item(State state, JSONObject p) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[] {"pscriptId", "accPscriptId", "docName", "depName", "createTime", "feeType"}) {
            v.put(k, p.get(k));
        }
        // Y: the drugs were bought online, so the row's 购药详情 opens their drug order
        v.put("opmFlag", OnlinePurchaseModule.orderOfPrescription(state, p) == null ? "N" : "Y");
        v.put("patName", patName(state, p));
        return v;
    }

    /** The patient's sex as the hospital writes it (男/女), or null. */
    static String gender(JSONObject pat) {
        return pat == null ? null : (pat.getIntValue("sex") == 1 ? "男" : "女");
    }

    private static JSONObject detail(State state, List<JSONObject> group) {
        JSONObject first = group.get(0);
        JSONObject pat = state.find("patients", "patId", first.getString("patId"));
        JSONObject card = state.find("cards", "pcId", first.getString("pcId"));
        JSONObject d = new JSONObject(true);
        d.put("patName", pat == null ? null : pat.get("patName"));
        d.put("patCardNo", card == null ? null : card.get("patCardNo"));
        d.put("patGender", gender(pat));
        d.put("patAge", pat == null ? null : OnlinetreatModule.age(pat.getString("birthday")));
        for (String k : new String[] {"createTime", "depName", "docName", "diagnosis", "docDigitalStamp", "warmReminder"}) {
            d.put(k, first.get(k));
        }
        d.put("isDctPres", first.getIntValue("isDctPres"));
        boolean paid = true;
        JSONArray list = new JSONArray();
        for (JSONObject p : group) {
            JSONObject fee = p.getString("costId") == null ? null : state.find("fees", "costId", p.getString("costId"));
            paid &= fee != null && fee.getIntValue("payStatus") != SelfpayModule.UNPAID;
            JSONObject item = new JSONObject(true);
            item.put("pscriptId", p.getLong("pscriptId"));
            item.put("accPscriptId", p.get("accPscriptId"));
            item.put("detailList", p.getJSONArray("drugs"));
            list.add(item);
        }
        d.put("isPayOff", paid ? 1 : 0);
        String expire = first.getString("expireDate");
        d.put("isExpired", expire != null && PayModule.now().substring(0, 10).compareTo(expire) > 0 ? 1 : 0);
        d.put("prescriptions", list);
        return d;
    }

    private static String patName(State state, JSONObject p) {
        JSONObject pat = state.find("patients", "patId", p.getString("patId"));
        return pat == null ? null : pat.getString("patName");
    }

    /** The prescription when it is one of the logged-in account's patients'. */
    private static JSONObject owned(Call c, JSONObject p) {
        if (p == null) {
            throw new Fail("801900401", "处方不存在");
        }
        JSONObject pat = c.state.find("patients", "patId", p.getString("patId"));
        if (pat == null || !pat.getString("usId").equals(c.user().getString("usId"))) {
            throw new Fail("801900401", "处方不存在");
        }
        return p;
    }
}
