package com.wellebex.selfpay;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;

import stubserver.modules.PayModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The patient's unpaid clinic fees, from the self-pay menu through the SMS code to the
 * result screen, and back to the list with nothing left to pay.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfPayTest extends PayTestSupport {

    @Test
    public void feesCheckedBySmsCodeArePaidOnThatOrder() {
        startAndLogin();
        long[] pat = newPatient("王五");
        // a card with medical insurance: paying asks for the code sent to the patient's phone
        server.state().find("cards", "pcId", pat[1]).put("medInsFlag", "Y");
        long drug = newFee(pat, "V1", "西药费", 60.25, 60.25);
        long lab = newFee(pat, "V1", "检验费", 80.00, 0);
        Activity list = pickPatient(homeMenu("门诊缴费"), "王五", "C" + pat[1]);
        // the visit's two fees: 60.25 + 80.00 to pay by the patient, paid from the visit's detail
        assertTrue(waitForText(list, "140.25", 5000));
        // the visit's fees are chosen, and its mark stands out from the screen
        android.widget.ImageView chosen = (android.widget.ImageView) list.findViewById(id(list, "itemChkBox"));
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(((android.graphics.drawable.GradientDrawable) chosen.getDrawable().getCurrent()).getColor().getDefaultColor(),
                list.getResources().getColor(com.wellebex.R.color.wellebex_app_theme_window_bg)) >= 3);
        // the visit's header unticks it (nothing left to pay); unticked, its mark's rim is still seen on the row
        tap((View) chosen.getParent());
        assertTrue(!list.findViewById(id(list, "selfpayBtn")).isEnabled());
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(drawn(list.findViewById(id(list, "itemChkBox")), 0, 0),
                list.getResources().getColor(com.wellebex.R.color.wellebex_app_theme_window_bg)) >= 3);
        tap((View) chosen.getParent());
        Activity detail = clickTextOpens(list, "¥80.00");
        // the group's fees are the list's footer (the code looks them up there), under its rows
        View total = detail.findViewById(id(detail, "totalCostTV"));
        assertTrue(shown(total) && total.getParent().getParent() == detail.findViewById(id(detail, "listView")));
        // the order's rows are titled: 李医生 under 医生
        assertTrue(texts(detail).toString(), findText(detail.getWindow().getDecorView(), detail.getString(com.wellebex.R.string.wellebex_reg_detail_doc_title)) != null);
        click(detail, "selfpayBtn");
        Activity sms = waitForNext(detail, 5000);
        // the tip names the phone the code went to; the user asks for a voice code instead
        assertTrue(texts(sms).toString(), waitUntil(() -> texts(sms).toString().contains("138****0009"), 5000));
        // the voice code is offered once the SMS code's minute is over
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertTrue(sms.findViewById(id(sms, "voiceCodeBtn")).isEnabled());
        tap(sms.findViewById(id(sms, "voiceCodeBtn")));
        // the hotline the code is called from: the number the login cached, not its response object
        String hotline = server.state().table("voice_phones").getJSONObject(0).getString("voiceDisplayPhoneNo");
        assertTrue(texts(sms).toString(), waitUntil(() -> texts(sms).toString().contains("热线收听：" + hotline + "，"), 5000));
        // the voice form lies over the SMS form, whose code field is not left beside it
        Rect voice = new Rect(), smsField = new Rect();
        sms.findViewById(id(sms, "voiceCodeFrame")).getGlobalVisibleRect(voice);
        sms.findViewById(id(sms, "selfpaySmsCodeInput")).getGlobalVisibleRect(smsField);
        assertTrue(voice + " " + smsField, voice.contains(smsField));
        waitUntil(() -> server.state().where("selfpay_codes", "verifyType", 1).size() > 0, 5000);
        List<JSONObject> codes = server.state().where("selfpay_codes", "patId", String.valueOf(pat[0]));
        assertEquals(1, codes.get(codes.size() - 1).getIntValue("verifyType"));
        type(sms.findViewById(id(sms, "codeEditText")), codes.get(codes.size() - 1).getString("code"));
        tap(sms.findViewById(id(sms, "nextBtn")));
        Activity pay = waitForNext(sms, 5000);
        // the code checked the fees into a self-pay order of 140.25
        JSONObject checked = lastPayOrder();
        assertEquals(0, new java.math.BigDecimal("140.25").compareTo(checked.getBigDecimal("amount")));
        int orders = server.state().table("pay_orders").size();
        assertTrue(waitForText(pay, "支付宝", 5000));
        // Alipay answers paid (its own call), and tells the hospital
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        tap(pay.findViewById(id(pay, "payBtn")));
        Activity result = waitForNext(pay, 5000);
        assertEquals(orders, server.state().table("pay_orders").size());
        assertEquals(checked.getString("orderId"), lastPayOrder().getString("orderId"));
        PayModule.markPaid(server.state(), checked.getString("orderId"));
        assertTrue(texts(result).toString(), waitForText(result, result.getString(com.wellebex.R.string.wellebex_selfpay_result_confirm_success), 12000));
        // the paid sum is titled
        assertTrue(texts(result).toString(), texts(result).contains(result.getString(com.wellebex.R.string.wellebex_selfpay_success_money_title)));
        // the result's last line, below the screen's edge, scrolls fully into view
        View hint = result.findViewById(id(result, "selfpayHintText"));
        hint.requestRectangleOnScreen(new Rect(0, 0, hint.getWidth(), hint.getHeight()), true);
        Rect seen = new Rect();
        assertTrue(hint.getGlobalVisibleRect(seen) && seen.height() == hint.getHeight());
        assertEquals(2, fee(drug).getIntValue("payStatus"));
        assertEquals(2, fee(lab).getIntValue("payStatus"));
        // 继续缴费 goes back to the unpaid list, which has nothing left to pay
        clickText(result, result.getString(com.wellebex.R.string.wellebex_selfpay_success_continue_pay));
        assertTrue(texts(list).toString(), waitForText(list, list.getString(com.wellebex.R.string.wellebex_selfpay_no_pay_info), 5000));
    }

    @Test
    public void theTurnedListDetailAndCodeScreensAreShownOnce() {
        startAndLogin();
        long[] pat = newPatient("孙七");
        server.state().find("cards", "pcId", pat[1]).put("medInsFlag", "Y");
        newFee(pat, "V1", "检验费", 80.00, 0);
        Activity list = pickPatient(homeMenu("门诊缴费"), "孙七", "C" + pat[1]);
        assertTrue(waitForText(list, "80.00", 5000));
        // the phone is turned: each screen is built again from its saved state, with one fragment
        Activity turnedList = turned(list);
        assertTrue(waitForText(turnedList, "80.00", 5000));
        assertEquals(1, ((ViewGroup) turnedList.findViewById(id(turnedList, "layout_framelayout"))).getChildCount());
        Activity detail = clickTextOpens(list, "¥80.00");
        idle(1000);
        Activity turnedDetail = turned(detail);
        assertEquals(1, ((ViewGroup) turnedDetail.findViewById(id(turnedDetail, "frameLayout"))).getChildCount());
        click(detail, "selfpayBtn");
        Activity sms = waitForNext(detail, 5000);
        Activity turnedSms = turned(sms);
        assertEquals(1, ((ViewGroup) turnedSms.findViewById(id(turnedSms, "layout_framelayout"))).getChildCount());
    }

    @Test
    public void theTurnedPayAndResultScreensAreShownOnce() {
        startAndLogin();
        long[] pat = newPatient("吴九");
        newFee(pat, "V1", "检验费", 80.00, 0);
        Activity list = pickPatient(homeMenu("门诊缴费"), "吴九", "C" + pat[1]);
        assertTrue(waitForText(list, "80.00", 5000));
        Activity detail = clickTextOpens(list, "¥80.00");
        idle(1000);
        click(detail, "selfpayBtn");
        Activity pay = waitForNext(detail, 5000);
        assertTrue(waitForText(pay, "支付宝", 5000));
        Activity turnedPay = turned(pay);
        assertEquals(1, ((ViewGroup) turnedPay.findViewById(id(turnedPay, "payFramelayout"))).getChildCount());
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        tap(pay.findViewById(id(pay, "payBtn")));
        Activity result = waitForNext(pay, 5000);
        PayModule.markPaid(server.state(), lastPayOrder().getString("orderId"));
        String paid = result.getString(com.wellebex.R.string.wellebex_selfpay_result_confirm_success);
        assertTrue(texts(result).toString(), waitForText(result, paid, 12000));
        Activity turned = turned(result);
        assertTrue(texts(turned).toString(), waitForText(turned, paid, 12000));
        assertEquals(1, ((ViewGroup) turned.findViewById(id(turned, "frameLayout"))).getChildCount());
    }

    /** The screen as the phone rebuilds it, turned, from its saved state. */
    private static Activity turned(Activity activity) {
        Bundle saved = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(activity, saved);
        Activity turned = Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(saved).get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return turned;
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
