/*
 * Stands in for: the backend's coupon system, 80240: coupons to take, taking one, my coupons, the
 * coupons usable for an order; a chosen coupon is spent when the order's signature is asked for.
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import stubserver.Call;
import stubserver.Fail;
import stubserver.Handler;
import stubserver.Router;
import stubserver.State;

/**
 * Tables: coupon_batches {cpBatchId, cpBatchNo, cpName, cpContent, deductType (CASH, DISCOUNT,
 * FULLCASH), faceAmount, discountRate, condAmount, bizType (business type code, absent = any), supBizType (its name),
 * useStartDtime, useEndDtime, takeStartDate, takeEndDate, canRetakeFlag (Y/N), issueTotalNum,
 * takenNum, remark}; coupons {cpUseId, cpNo, usId, cpBatchId, takeTime, useFlag (Y/N),
 * usedOrderId} (a taken coupon; the batch gives the rest).
 */
public class CouponModule {
    /**
     * 80240/110 is also the revisit-card order call of the public server; a call naming a doctor
     * goes to this handler when the revisit part sets it.
     */
    public static Handler revisitCardOrder;

    public static void register(Router r) {
        // coupons the user may take now
        r.on("80240", "110", c -> {
            if (revisitCardOrder != null && c.body.containsKey("docId")) {
                return revisitCardOrder.handle(c);
            }
            String usId = c.user().getString("usId");
            JSONArray list = new JSONArray();
            String today = PayModule.now().substring(0, 10);
            for (Object o : c.state.table("coupon_batches")) {
                JSONObject b = (JSONObject) o;
                boolean inTime = !(b.getString("takeStartDate") != null && today.compareTo(b.getString("takeStartDate")) < 0)
                        && !(b.getString("takeEndDate") != null && today.compareTo(b.getString("takeEndDate")) > 0);
                if (inTime && !soldOut(b) && ("Y".equals(b.getString("canRetakeFlag")) || taken(c.state, usId, b) == null)) {
                    list.add(view(b, null));
                }
            }
            return list;
        });
        // take a coupon of a batch
        r.on("80240", "130", c -> {
            String usId = c.user().getString("usId");
            JSONObject b = c.state.find("coupon_batches", "cpBatchId", c.body.getString("cpBatchId"));
            if (b == null) {
                throw new Fail("802400130", "优惠券不存在");
            }
            if (soldOut(b)) {
                throw new Fail("802400131", "优惠券已领完");
            }
            if (!"Y".equals(b.getString("canRetakeFlag")) && taken(c.state, usId, b) != null) {
                throw new Fail("802400132", "您已领取过该优惠券");
            }
            JSONObject cp = new JSONObject(true);
            cp.put("cpUseId", c.state.nextId("coupons"));
            cp.put("cpNo", "CP" + cp.getString("cpUseId"));
            cp.put("usId", usId);
            cp.put("cpBatchId", b.getString("cpBatchId"));
            cp.put("takeTime", PayModule.now());
            cp.put("useFlag", "N");
            c.state.insert("coupons", cp);
            b.put("takenNum", b.getIntValue("takenNum") + 1);
            return null;
        });
        // my coupons, newest first
        r.on("80240", "140", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject cp : mine(c)) {
                rows.add(0, view(batch(c.state, cp), cp));
            }
            return State.page(rows, c.body);
        });
        // my coupons usable for an order (list, each with canUse)
        r.on("80240", "160", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject cp : mine(c)) {
                JSONObject v = view(batch(c.state, cp), cp);
                v.put("canUse", usable(c.state, cp, c.body.getInteger("bizType"), c.body.getBigDecimal("bizAmount")));
                list.add(v);
            }
            return list;
        });
        // my coupons split into usable and not usable for an order of bizType and bizAmount
        r.on("80240", "170", c -> {
            JSONArray can = new JSONArray(), cannot = new JSONArray();
            for (JSONObject cp : mine(c)) {
                JSONObject v = view(batch(c.state, cp), cp);
                boolean ok = usable(c.state, cp, c.body.getInteger("bizType"), c.body.getBigDecimal("bizAmount"));
                v.put("canUse", ok);
                (ok ? can : cannot).add(v);
            }
            JSONObject res = new JSONObject(true);
            res.put("canUseCoupons", can);
            res.put("canNotUseCoupons", cannot);
            return res;
        });
    }

    /**
     * Spends the user's coupon on the pay order, whose amount the app sent already net of the
     * coupon; records what the coupon took off.
     */
    static void use(Call c, String cpUseId, JSONObject order) {
        JSONObject cp = c.state.find("coupons", "cpUseId", cpUseId);
        if (cp == null || !cp.getString("usId").equals(c.user().getString("usId"))) {
            throw new Fail("802400160", "优惠券不存在");
        }
        boolean usedHere = order.getString("orderId").equals(cp.getString("usedOrderId"));
        BigDecimal net = order.getBigDecimal("amount");
        JSONObject b = batch(c.state, cp);
        BigDecimal off;
        String type = b.getString("deductType");
        if ("DISCOUNT".equalsIgnoreCase(type)) {
            // the app paid (1 - rate) of the fee
            BigDecimal rate = b.getBigDecimal("discountRate") == null ? BigDecimal.ZERO : b.getBigDecimal("discountRate");
            off = rate.compareTo(BigDecimal.ONE) >= 0 ? BigDecimal.ZERO : net.multiply(rate).divide(BigDecimal.ONE.subtract(rate), 2, RoundingMode.HALF_UP);
        } else if ("FULLCASH".equalsIgnoreCase(type)) {
            off = BigDecimal.ZERO;
        } else {
            off = b.getBigDecimal("faceAmount") == null ? BigDecimal.ZERO : b.getBigDecimal("faceAmount");
        }
        if (!usedHere && !usable(c.state, cp, order.getInteger("bizType"), net.add(off))) {
            throw new Fail("802400161", "优惠券不可用");
        }
        // the coupon is spent once this order is paid (spent)
        cp.put("usedOrderId", order.getString("orderId"));
        order.put("cpUseId", cpUseId);
        order.put("couponCost", off.setScale(2, RoundingMode.HALF_UP));
    }

    /** A paid pay order has spent its coupon. */
    static void spent(State state, JSONObject order) {
        JSONObject cp = order.getString("cpUseId") == null ? null : state.find("coupons", "cpUseId", order.getString("cpUseId"));
        if (cp != null) {
            cp.put("useFlag", "Y");
        }
    }

    private static boolean usable(State state, JSONObject cp, Integer bizType, BigDecimal amount) {
        JSONObject b = batch(state, cp);
        if ("Y".equals(cp.getString("useFlag")) || expireStatus(b) == -1) {
            return false;
        }
        String sup = b.getString("bizType");
        if (sup != null && bizType != null && !sup.equals(String.valueOf(bizType))) {
            return false;
        }
        BigDecimal cond = b.getBigDecimal("condAmount");
        return cond == null || amount == null || amount.compareTo(cond) >= 0;
    }

    private static List<JSONObject> mine(Call c) {
        return c.state.where("coupons", "usId", c.user().getString("usId"));
    }

    private static JSONObject batch(State state, JSONObject cp) {
        JSONObject b = state.find("coupon_batches", "cpBatchId", cp.getString("cpBatchId"));
        return b == null ? new JSONObject() : b;
    }

    private static JSONObject taken(State state, String usId, JSONObject b) {
        for (JSONObject cp : state.where("coupons", "usId", usId)) {
            if (b.getString("cpBatchId").equals(cp.getString("cpBatchId"))) {
                return cp;
            }
        }
        return null;
    }

    private static boolean soldOut(JSONObject b) {
        Integer total = b.getInteger("issueTotalNum");
        return total != null && b.getIntValue("takenNum") >= total;
    }

    /** -1 expired, 0 last day, 1 valid */
    private static int expireStatus(JSONObject b) {
        String end = b.getString("useEndDtime");
        if (end == null) {
            return 1;
        }
        String now = PayModule.now();
        if (now.compareTo(end) > 0) {
            return -1;
        }
        return now.substring(0, 10).equals(end.substring(0, Math.min(10, end.length()))) ? 0 : 1;
    }

    private static JSONObject view(JSONObject b, JSONObject cp) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[] {"cpBatchId", "cpBatchNo", "cpName", "cpContent", "cpIconUrl", "deductType", "faceAmount",
                "discountRate", "condAmount", "supBizType", "useStartDtime", "useEndDtime", "takeStartDate", "takeEndDate",
                "canRetakeFlag", "issueTotalNum", "remark"}) {
            v.put(k, b.get(k));
        }
        v.put("expireStatus", expireStatus(b));
        if (cp != null) {
            v.put("cpUseId", cp.get("cpUseId"));
            v.put("cpNo", cp.get("cpNo"));
            v.put("takeTime", cp.get("takeTime"));
            v.put("useFlag", cp.get("useFlag"));
        }
        return v;
    }
}
