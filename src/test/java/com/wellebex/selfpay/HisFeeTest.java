package com.wellebex.selfpay;

import android.app.Activity;

import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The paid-fee history, a paid fee's detail and its refund.
 */
public class HisFeeTest extends PayTestSupport {

    @Test
    public void aPaidFeeFromTheHistoryIsRefunded() {
        startAndLogin();
        long[] pat = newPatient("赵六");
        long paid = newFee(pat, "V2", "治疗费", 50, 0);
        fee(paid).put("payStatus", 2);
        // paid a month ago: not in the last 7 days, which the history shows first
        fee(paid).put("payTime", java.time.LocalDate.now().minusDays(30) + " 10:00:00");
        // an unpaid fee is not in the history
        newFee(pat, "V3", "检查费", 70, 0);
        Activity list = pickPatient(homeMenu("门诊缴费"), "赵六", "C" + pat[1]);
        tap(list.findViewById(list.getResources().getIdentifier("toolbarHisBtn", "id", list.getPackageName())));
        Activity history = waitForNext(list, 5000);
        frames();
        // the range shown, the last 7 days, is the one marked; it holds no fee, and says so readably
        assertTrue(((android.widget.RadioButton) history.findViewById(com.wellebex.R.id.timeRadioFirst)).isChecked());
        String none = history.getString(com.wellebex.R.string.wellebex_selfpay_no_his_pay);
        assertTrue(texts(history).toString(), waitForText(history, none, 5000));
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(((android.widget.TextView) findText(history.getWindow().getDecorView(), none)).getCurrentTextColor(),
                history.getResources().getColor(com.wellebex.R.color.wellebex_app_theme_window_bg)) >= 4.5);
        tap(history.findViewById(com.wellebex.R.id.timeRadioSecond));
        frames();
        assertTrue(texts(history).toString(), waitForText(history, "¥50.00", 5000));
        assertFalse(texts(history).toString().contains("¥70.00"));
        // the fee's number is the hospital's, as in the unpaid list
        assertTrue(texts(history).toString(), texts(history).contains(history.getString(com.wellebex.R.string.wellebex_selfpay_content_no_hint) + "F" + paid));
        Activity detail = clickTextOpens(history, "¥50.00");
        assertTrue(texts(detail).toString(), waitForText(detail, "退款", 5000));
        tap(detail.findViewById(detail.getResources().getIdentifier("refundBtn", "id", detail.getPackageName())));
        // refunding until the pay service has returned the money
        assertTrue(texts(detail).toString(), waitForText(detail, "退款中", 5000));
        assertEquals(4, fee(paid).getIntValue("payStatus"));
    }
}
