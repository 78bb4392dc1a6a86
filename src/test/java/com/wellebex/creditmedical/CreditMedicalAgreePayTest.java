/*
 * Drives the credit-medical agree screen against the stub server. Each test inserts a pending
 * charge row with status 1 straight into the server state. It then opens the screen with an action
 * intent carrying that charge's id and agrees or rejects. Finally it checks the status the row
 * ends with (3 after agreeing, 2 after rejecting) and that the screen finishes. The status is read
 * from the inserted object itself, which the test does not change after inserting it.
 */
package com.wellebex.creditmedical;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.CreditMedicalActionContants;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Agree to a credit-medical charge; a charge already handled is refused.
 */
public class CreditMedicalAgreePayTest extends PayTestSupport {

    private JSONObject newCharge(long[] pat) {
        JSONObject pay = new JSONObject();
        pay.put("pprId", server.state().nextId("credit_pays"));
        pay.put("usId", "1");
        pay.put("hosId", HOS_ID);
        pay.put("patId", pat[0]);
        pay.put("pcId", pat[1]);
        pay.put("amount", 88);
        pay.put("status", 1);
        server.state().insert("credit_pays", pay);
        return pay;
    }

    /** The caller is outside the app: the charge's notice opens the screen with these extras. */
    private Activity agreeScreen(Activity home, JSONObject pay) {
        Intent intent = new Intent(CreditMedicalActionContants.ACTION_CREDITMEDICAL_AGREE_PAY_A1.val());
        // Put as a long to match getLongValue; Android's typed extras return the default when a
        // long extra is read as an int.
        intent.putExtra("pprId", pay.getLongValue("pprId"));
        intent.putExtra("pprHintMsg", "第一人民医院申请扣款88元");
        return open(home, intent);
    }

    @Test
    public void theAgreedChargeGoesToPayment() {
        Activity home = startAndLogin();
        JSONObject pay = newCharge(newPatient("钱十二"));
        Activity screen = agreeScreen(home, pay);
        // "88元" comes from the hint message put in the intent, so this shows the screen displays
        // the caller's text.
        assertTrue(waitForText(screen, "88元", 3000));
        click(screen, "agreeBtn");
        idle(1000);
        assertEquals(3, pay.getIntValue("status"));
        assertTrue(screen.isFinishing());
        // the app's toast tells the user so
        assertEquals(screen.getString(com.wellebex.R.string.wellebex_credit_medical_agree_auth_success_toast), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRejectButtonShowsItsWord() {
        Activity home = startAndLogin();
        JSONObject pay = newCharge(newPatient("钱十三"));
        Activity screen = agreeScreen(home, pay);
        android.widget.TextView reject = (android.widget.TextView) findText(screen.getWindow().getDecorView(),
                screen.getString(com.wellebex.R.string.wellebex_creditmedical_reject_pay));
        // its word fits below the status bar's padding
        assertTrue(reject.getHeight() - reject.getPaddingTop() - reject.getPaddingBottom() >= reject.getLineHeight());
        // 拒绝 heads the screen, so 同意并支付 lies below the status bar, not under it
        int[] at = new int[2];
        screen.findViewById(com.wellebex.R.id.agreeBtn).getLocationInWindow(at);
        // Both values are window coordinates: the agree button's top must lie at or below the
        // reject word's top padding, the room kept for the status bar, and the failure message
        // shows both numbers.
        assertTrue(at[1] + " < " + reject.getPaddingTop(), at[1] >= reject.getPaddingTop());
        tap(reject);
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Rejecting takes a confirming tap on the dialog's OK before the charge's status changes.
        tap(findText(ask.getWindow().getDecorView(), screen.getString(com.wellebex.R.string.wellebex_dialog_ok)));
        idle(1000);
        assertEquals(2, pay.getIntValue("status"));
        assertTrue(screen.isFinishing());
    }
}
