/*
 * Stands in for: the backend's pay center (60082 pay channels, signatures, sync, order status, credit-pay
 * signing, Huabei instalments; 60310/100 and 80110/110 order creation). Third-party payment is not
 * rebuilt: an order stays unpaid until a test marks it paid with PayModule.markPaid(state, orderId),
 * except orders that need no money (an amount of 0 as the app sends it, credit medical).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

import stubserver.Call;
import stubserver.Fail;
import stubserver.Router;
import stubserver.State;

/**
 * Tables: pay_channels {channel, title, subTitle, picUrl, bizTypes (array, absent = all)},
 * pay_orders {orderId, usId, hosId, bizType, bizId, costIds, patId, pcId, amount, channel,
 * tradeStatus (0 unpaid, 2 paid, 3 failed, 5 refunded), createTime, payTime},
 * pay_signs {usId, hosId, resourceType, channel, signStatus ("0" pending, "1" signed)}.
 * Business types (app's PayBizType): 1 register, 2 clinic fees, 3 inpatient deposit, 4 drug order,
 * 5 online consultation, 6 online diagnosis, 7 referral, 8 withholding.
 */
public class PayModule {
    public static final int TRADE_UNPAID = 0;
    public static final int TRADE_PAID = 2;
    public static final int TRADE_REFUNDED = 5;

    /** pay channels that settle on the server without a client SDK (app's PayChannel codes) */
    static final int CHANNEL_FOR_FREE = 1, CHANNEL_MEDCARD = 14, CHANNEL_COUPON = 20, CHANNEL_CREDIT = 30;

    /** What a paid order changes in its business, per business type; modules add theirs in register(). */
    public static final Map<Integer, BiConsumer<State, JSONObject>> ON_PAID = new LinkedHashMap<>();

    public static void register(Router r) {
        // channels usable for the business
        r.on("60082", "100", c -> {
            c.user();
            int bizType = c.body.getIntValue("bizType");
            JSONArray list = new JSONArray();
            for (Object o : c.state.table("pay_channels")) {
                JSONObject ch = (JSONObject) o;
                JSONArray bizTypes = ch.getJSONArray("bizTypes");
                if (bizTypes == null || bizTypes.contains(bizType)) {
                    JSONObject item = new JSONObject(true);
                    item.put("channel", ch.get("channel"));
                    item.put("title", ch.get("title"));
                    item.put("subTitle", ch.get("subTitle"));
                    item.put("picUrl", ch.get("picUrl"));
                    list.add(item);
                }
            }
            return list;
        });
        // create a pay order: single hospital (tradeFee, channel) or cloud hospital (bizAmount, payBy)
        r.on("60310", "100", c -> createOrder(c, c.body.getBigDecimal("tradeFee"), c.body.getInteger("channel")));
        r.on("80110", "110", c -> createOrder(c, c.body.getBigDecimal("bizAmount"), c.body.getInteger("payBy")));
        // signature for the chosen channel
        r.on("60082", "101", PayModule::signature);
        // the app reports the client-side result: the order's state is only read
        r.on("60082", "102", c -> status(order(c, c.body.getString("orderId"))));
        r.on("60082", "003", c -> status(order(c, c.body.getString("orderId"))));
        // credit (password-free) pay signing
        r.on("60082", "122", c -> {
            JSONObject sign = findSign(c);
            JSONObject res = new JSONObject(true);
            res.put("signStatus", sign == null ? "0" : sign.getString("signStatus"));
            return res;
        });
        r.on("60082", "120", c -> {
            JSONObject sign = findSign(c);
            if (sign == null) {
                sign = new JSONObject(true);
                sign.put("usId", c.user().getString("usId"));
                sign.put("hosId", c.body.getString("hosId"));
                sign.put("resourceType", c.body.getString("resourceType"));
                sign.put("channel", c.body.getString("channel"));
                sign.put("signStatus", "0");
                c.state.insert("pay_signs", sign);
            }
            JSONObject res = new JSONObject(true);
            // the signing page of the pay service; it comes back to returnUrl when the user signed
            res.put("sign", "alipays://platformapi/startapp?appId=20000067&signNo=" + UUID.randomUUID()
                    + "&returnUrl=" + c.body.getString("returnUrl"));
            return res;
        });
        r.on("60082", "124", c -> {
            JSONObject sign = findSign(c);
            if (sign == null) {
                throw new Fail("600820124", "未签约");
            }
            c.state.table("pay_signs").remove(sign);
            return new JSONObject();
        });
        // Huabei instalments for the amount: stages 3, 6, 12 with their service fee rates
        r.on("60082", "207", c -> {
            BigDecimal total = c.body.getBigDecimal("total");
            if (total == null || total.signum() <= 0) {
                throw new Fail("600820207", "金额不正确");
            }
            JSONArray list = new JSONArray();
            int[] stages = {3, 6, 12};
            String[] rates = {"0.023", "0.045", "0.075"};
            for (int i = 0; i < stages.length; i++) {
                BigDecimal service = total.multiply(new BigDecimal(rates[i])).setScale(2, RoundingMode.HALF_UP);
                BigDecimal each = total.add(service).divide(new BigDecimal(stages[i]), 2, RoundingMode.HALF_UP);
                JSONObject item = new JSONObject(true);
                item.put("stage", stages[i]);
                item.put("each", each.toPlainString());
                item.put("service", service.divide(new BigDecimal(stages[i]), 2, RoundingMode.HALF_UP).toPlainString());
                list.add(item);
            }
            return list;
        });
    }

    private static Object createOrder(Call c, BigDecimal amount, Integer channel) {
        JSONObject user = c.user();
        Integer bizType = c.body.getInteger("bizType");
        if (bizType == null) {
            throw new Fail("603100100", "业务类型不能为空");
        }
        // a self-pay order checked by its SMS code (80150/305) is the one paid, not a new one
        JSONObject order = bizType == 2 && c.body.getString("bizId") != null ? c.state.find("pay_orders", "orderId", c.body.getString("bizId")) : null;
        if (order == null || !user.getString("usId").equals(order.getString("usId")) || order.getIntValue("tradeStatus") != TRADE_UNPAID) {
            order = new JSONObject(true);
            order.put("orderId", c.state.nextId("pay_orders"));
            order.put("usId", user.getString("usId"));
            order.put("hosId", c.body.getString("hosId"));
            order.put("bizType", bizType);
            order.put("bizId", c.body.getString("bizId"));
            order.put("costIds", c.body.getJSONArray("costIds"));
            order.put("patId", c.body.getString("patId"));
            order.put("pcId", c.body.getString("pcId"));
            order.put("tradeStatus", TRADE_UNPAID);
            order.put("createTime", now());
            c.state.insert("pay_orders", order);
        }
        order.put("amount", amount == null ? BigDecimal.ZERO : amount);
        order.put("channel", channel);
        // a free order (nothing to pay) is settled at once
        if ((channel != null && channel == CHANNEL_FOR_FREE) && order.getBigDecimal("amount").signum() <= 0) {
            markPaid(c.state, order.getString("orderId"));
        }
        JSONObject res = new JSONObject(true);
        res.put("orderId", order.getLong("orderId"));
        res.put("tradeTime", order.getString("createTime"));
        return res;
    }

    private static Object signature(Call c) {
        JSONObject order = order(c, c.body.getString("orderId"));
        if (order.getIntValue("tradeStatus") == TRADE_PAID) {
            throw new Fail("600820101", "订单已支付");
        }
        Integer channel = c.body.getInteger("channel");
        if (channel == null) {
            throw new Fail("600820101", "支付渠道不能为空");
        }
        order.put("channel", channel);
        String cpUseId = c.body.getString("cpUseId");
        // the amount the app sent is what is due: it took the coupon off already
        BigDecimal due = order.getBigDecimal("amount");
        if (cpUseId != null && !cpUseId.isEmpty()) {
            CouponModule.use(c, cpUseId, order);
        }
        JSONObject res = new JSONObject(true);
        res.put("referer", "http://127.0.0.1/");
        if (due.signum() <= 0 || channel == CHANNEL_COUPON) {
            // nothing left to pay
            if (due.signum() > 0) {
                throw new Fail("600820101", "优惠券不足以支付");
            }
            markPaid(c.state, order.getString("orderId"));
            res.put("isPay", false);
            return res;
        }
        if (channel == CHANNEL_CREDIT) {
            // credit medical: the hospital lets an authorised patient pay later
            if (!CreditMedicalModule.isPatientAuthorised(c.state, order.getString("usId"), order.getString("hosId"), order.getString("patId"))) {
                throw new Fail("600820102", "就诊人未开通信用就医");
            }
            CreditMedicalModule.addCreditPay(c.state, order, due);
            markPaid(c.state, order.getString("orderId"));
            res.put("isPay", true);
            res.put("sign", "credit:" + order.getString("orderId"));
            return res;
        }
        if (channel == CHANNEL_MEDCARD) {
            // the hospital card: the deduction is handed to the hospital, the order stays unpaid
            // until the hospital confirms it (a test's markPaid)
            JSONObject card = order.getString("pcId") == null ? null : c.state.find("cards", "pcId", order.getString("pcId"));
            if (card == null || !order.getString("usId").equals(card.getString("usId"))) {
                throw new Fail("600820101", "就诊卡不存在");
            }
            order.put("due", due);
            res.put("isPay", true);
            return res;
        }
        order.put("due", due);
        String orderId = order.getString("orderId");
        String amount = due.setScale(2, RoundingMode.HALF_UP).toPlainString();
        String nonce = UUID.randomUUID().toString().replace("-", "");
        if (channel == 3 || channel == 37 || channel == 39 || channel == 43) {
            // WeChat's parameters, "|"-separated as the app parses them
            res.put("sign", "appid=wx0000000000000000|partnerid=1000000000|prepayid=wx" + orderId
                    + "|package=Sign=WXPay|noncestr=" + nonce + "|timestamp=" + (System.currentTimeMillis() / 1000)
                    + "|sign=" + stubserver.BackendServer.sha256Hex(orderId + nonce).substring(0, 32).toUpperCase());
        } else if (channel == 2 || channel == 32 || channel == 38 || channel == 42 || channel == 49) {
            // Alipay order string
            res.put("sign", "app_id=2016000000000000&biz_content={\"out_trade_no\":\"" + orderId + "\",\"total_amount\":\""
                    + amount + "\"}&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&sign=" + nonce);
        } else {
            // web (wap) pay page
            res.put("sign", "http://127.0.0.1:18080/pay/wap/" + orderId + "?amount=" + amount);
        }
        res.put("isPay", true);
        return res;
    }

    private static JSONObject status(JSONObject order) {
        JSONObject res = new JSONObject(true);
        res.put("orderId", order.getLong("orderId"));
        res.put("tradeStatus", order.getIntValue("tradeStatus"));
        return res;
    }

    private static JSONObject order(Call c, String orderId) {
        JSONObject user = c.user();
        JSONObject order = orderId == null ? null : c.state.find("pay_orders", "orderId", orderId);
        if (order == null || !user.getString("usId").equals(order.getString("usId"))) {
            throw new Fail("600820001", "订单不存在");
        }
        return order;
    }

    private static JSONObject findSign(Call c) {
        String usId = c.user().getString("usId");
        for (JSONObject s : c.state.where("pay_signs", "usId", usId)) {
            if (same(s.getString("hosId"), c.body.getString("hosId")) && same(s.getString("resourceType"), c.body.getString("resourceType"))) {
                return s;
            }
        }
        return null;
    }

    /**
     * Marks the order paid and applies it to its business (fees paid, deposit credited, drug order
     * paid...). The one way a payment becomes done besides a free order: tests call it.
     */
    public static JSONObject markPaid(State state, String orderId) {
        JSONObject order = state.find("pay_orders", "orderId", orderId);
        if (order == null) {
            throw new IllegalArgumentException("no pay order " + orderId);
        }
        if (order.getIntValue("tradeStatus") != TRADE_PAID) {
            order.put("tradeStatus", TRADE_PAID);
            order.put("payTime", now());
            CouponModule.spent(state, order);
            BiConsumer<State, JSONObject> effect = ON_PAID.get(order.getInteger("bizType"));
            if (effect != null) {
                effect.accept(state, order);
            }
        }
        return order;
    }

    /** The newest pay order of a business object (bizType, bizId), or null. */
    public static JSONObject orderOf(State state, int bizType, String bizId) {
        JSONObject found = null;
        for (JSONObject o : state.where("pay_orders", "bizType", bizType)) {
            if (same(o.getString("bizId"), bizId)) {
                found = o;
            }
        }
        return found;
    }

    static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
