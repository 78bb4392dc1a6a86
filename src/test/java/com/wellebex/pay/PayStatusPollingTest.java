package com.wellebex.pay;

import android.app.Activity;

import com.wellebex.R;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * After a web payment the app polls the order's status and shows the result: the fail
 * screen while the order is unpaid, the success screen once it is paid.
 */
public class PayStatusPollingTest extends PayTestSupport {

    @Test
    public void anUnpaidWebPaymentFailsAndAPaidOneSucceeds() {
        startAndLogin();
        long[] pat = newPatient("曹二三");
        long costId = newFee(pat, "V23", "检验费", 88, 0);
        Activity list = pickPatient(homeMenu("门诊缴费"), "曹二三", "C" + pat[1]);
        assertTrue(waitForText(list, "88.00", 5000));
        click(list, "selfpayBtn");
        Activity pay = waitForNext(list, 5000);
        assertTrue(waitForText(pay, "建设银行", 5000));
        // the credit channel's subtitle is shown once, and the channel is marked 推荐
        assertEquals(1, java.util.Collections.frequency(texts(pay), "先诊疗后付费"));
        assertTrue(texts(pay.getWindow().getDecorView().findViewWithTag(com.wellebex.pay.enums.PayChannel.AliCreditPay)).contains(pay.getString(R.string.wellebex_pay_recommend_label)));
        // paying by credit medical first shows what it is; that intro can be closed
        chooseChannel(pay, com.wellebex.pay.enums.PayChannel.AliCreditPay);
        click(pay, "payBtn");
        android.app.Dialog intro = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView start = intro.findViewById(R.id.nextBtn);
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(start.getCurrentTextColor(),
                ((android.graphics.drawable.ColorDrawable) start.getBackground()).getColor()) >= 4.5);
        tap(intro.findViewById(R.id.closeBtn));
        assertTrue(!intro.isShowing());
        idle(600);

        Activity fail = payOnTheBankPage(pay, false);
        assertTrue(texts(fail).toString(), waitForText(fail, fail.getString(R.string.wellebex_selfpay_result_pay_fail), 5000));
        // the result screen is started once
        assertNull(Shadows.shadowOf(app()).getNextStartedActivity());
        assertEquals(0, fee(costId).getIntValue("payStatus"));
        // back to the pay screen to pay again
        clickTextOpens(fail, fail.getString(R.string.wellebex_selfpay_fail_continue_pay));
        assertTrue(fail.isFinishing());

        Activity success = payOnTheBankPage(pay, true);
        assertTrue(texts(success).toString(), waitForText(success, success.getString(R.string.wellebex_selfpay_result_confirm_success), 12000));
        assertEquals(2, fee(costId).getIntValue("payStatus"));
        assertTrue(pay.isFinishing());
    }
}
