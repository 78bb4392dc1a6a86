/*
 * Stands in for: the backend's credit medical (treat now, pay later) APIs, module 80410 as the app's
 * CreditMedicalRequestManager calls them: hospitals offering it (opened or not), opening/cancelling
 * per hospital, authorising patients, a patient's state at a hospital, agreeing to or rejecting a
 * credit charge.
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import stubserver.Call;
import stubserver.Fail;
import stubserver.Router;
import stubserver.State;

/**
 * Tables: credit_hospitals {hosId, name, logo, hosLevelName, addr}, credit_user_hos {usId, hosId}
 * (hospitals the user opened), credit_patients {usId, patId} (authorised patients),
 * credit_pays {pprId, usId, hosId, patId, pcId, costIds, amount, orderId,
 * status (1 to pay, 2 cancelled, 3 paying, 4 paid, 5 refund to pay)}.
 */
public class CreditMedicalModule {

    public static void register(Router r) {
        // hospitals offering credit medical, split into not opened / opened by the user
        r.on("80410", "101", c -> {
            String usId = c.user().getString("usId");
            JSONArray unBind = new JSONArray(), bound = new JSONArray();
            for (Object o : c.state.table("credit_hospitals")) {
                JSONObject h = (JSONObject) o;
                (opened(c.state, usId, h.getString("hosId")) ? bound : unBind).add(h);
            }
            JSONObject res = new JSONObject(true);
            res.put("unBindHoses", unBind);
            res.put("boundHoses", bound);
            return res;
        });
        // open (authFlag 1) or cancel (0) credit medical at a hospital
        r.on("80410", "102", c -> {
            String usId = c.user().getString("usId");
            String hosId = c.body.getString("hosId");
            if (c.state.find("credit_hospitals", "hosId", hosId) == null) {
                throw new Fail("804100102", "该医院未开通信用就医");
            }
            boolean open = c.body.getIntValue("authFlag") == 1;
            JSONObject row = userHos(c.state, usId, hosId);
            if (open && row == null) {
                row = new JSONObject(true);
                row.put("usId", usId);
                row.put("hosId", hosId);
                c.state.insert("credit_user_hos", row);
            } else if (!open) {
                if (row == null) {
                    throw new Fail("804100103", "尚未开通");
                }
                for (JSONObject pay : c.state.where("credit_pays", "usId", usId)) {
                    if (hosId.equals(pay.getString("hosId")) && pay.getIntValue("status") == 1) {
                        throw new Fail("804100104", "有待支付的信用就医费用，不能取消");
                    }
                }
                c.state.table("credit_user_hos").remove(row);
            }
            return "";
        });
        // the user's patients with their authorisation flag
        r.on("80410", "103", c -> {
            JSONObject user = c.user();
            JSONArray list = new JSONArray();
            for (JSONObject p : PatientModule.patientsOf(c.state, user)) {
                JSONObject v = (JSONObject) p.clone();
                v.put("cmAuthFlag", authorised(c.state, user.getString("usId"), p.getString("patId")));
                list.add(v);
            }
            return list;
        });
        // authorise / withdraw a patient
        r.on("80410", "104", c -> {
            JSONObject p = PatientModule.patient(c, c.body.getString("patId"));
            String usId = c.user().getString("usId");
            if (patientRow(c.state, usId, p.getString("patId")) == null) {
                JSONObject row = new JSONObject(true);
                row.put("usId", usId);
                row.put("patId", p.getString("patId"));
                c.state.insert("credit_patients", row);
            }
            return "";
        });
        r.on("80410", "105", c -> {
            JSONObject p = PatientModule.patient(c, c.body.getString("patId"));
            JSONObject row = patientRow(c.state, c.user().getString("usId"), p.getString("patId"));
            if (row == null) {
                throw new Fail("804100105", "就诊人未授权");
            }
            c.state.table("credit_patients").remove(row);
            return "";
        });
        // the user's and the patient's state at a hospital
        r.on("80410", "106", c -> {
            String usId = c.user().getString("usId");
            String patId = c.body.getString("patId");
            JSONObject res = new JSONObject(true);
            res.put("userAuthFlag", opened(c.state, usId, c.body.getString("hosId")));
            res.put("cmAuthFlag", patId != null && authorised(c.state, usId, patId));
            res.put("patId", patId == null ? 0 : Long.parseLong(patId));
            return res;
        });
        // agree: the password-free charge goes to the pay service (paying); reject: cancelled
        r.on("80410", "107", c -> decide(c, 3));
        r.on("80410", "108", c -> decide(c, 2));
    }

    private static Object decide(Call c, int status) {
        JSONObject pay = c.state.find("credit_pays", "pprId", c.body.getString("pprId"));
        if (pay == null || !pay.getString("usId").equals(c.user().getString("usId"))) {
            throw new Fail("804100107", "授权支付记录不存在");
        }
        if (pay.getIntValue("status") != 1) {
            throw new Fail("804100108", "该费用已处理");
        }
        pay.put("status", status);
        JSONObject res = new JSONObject(true);
        for (String k : new String[] {"pprId", "status", "hosId", "patId", "pcId", "costIds"}) {
            res.put(k, pay.get(k));
        }
        return res;
    }

    /** The user opened credit medical at the hospital and authorised the patient. */
    static boolean isPatientAuthorised(State state, String usId, String hosId, String patId) {
        return opened(state, usId, hosId) && authorised(state, usId, patId);
    }

    /** Records what a credit-paid order leaves the user owing. */
    static void addCreditPay(State state, JSONObject order, BigDecimal amount) {
        JSONObject pay = new JSONObject(true);
        pay.put("pprId", state.nextId("credit_pays"));
        pay.put("usId", order.getString("usId"));
        pay.put("hosId", order.getString("hosId"));
        pay.put("patId", order.getString("patId"));
        pay.put("pcId", order.getString("pcId"));
        pay.put("costIds", order.get("costIds"));
        pay.put("amount", amount);
        pay.put("orderId", order.getString("orderId"));
        pay.put("status", 1);
        state.insert("credit_pays", pay);
    }

    private static boolean opened(State state, String usId, String hosId) {
        return hosId != null && userHos(state, usId, hosId) != null;
    }

    private static JSONObject userHos(State state, String usId, String hosId) {
        for (JSONObject row : state.where("credit_user_hos", "usId", usId)) {
            if (row.getString("hosId").equals(hosId)) {
                return row;
            }
        }
        return null;
    }

    private static boolean authorised(State state, String usId, String patId) {
        return patientRow(state, usId, patId) != null;
    }

    private static JSONObject patientRow(State state, String usId, String patId) {
        for (JSONObject row : state.where("credit_patients", "usId", usId)) {
            if (row.getString("patId").equals(patId)) {
                return row;
            }
        }
        return null;
    }
}
