/*
 * Runs opening credit medical at one hospital end to end against the stub server. A fake app
 * registered for the alipays scheme stands in for the signing app. The test answers the signing
 * request by sending its own returnUrl back to the signing screen. It then checks that the
 * credit_user_hos row for hospital 1001 appears, and that it is gone after the unbind
 * confirmation. The open and unbind words are also checked for 4.5:1 contrast on their own
 * buttons.
 */
package com.wellebex.creditmedical;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;

import com.wellebex.R;
import com.wellebex.pay.PayTestSupport;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Credit medical opened at a hospital through Alipay's signing, and cancelled again.
 */
public class CreditMedicalHosListTest extends PayTestSupport {

    /** The hospital's 开通/解除 reads at 4.5:1 on its button. */
    private static boolean readable(Activity list, String word) {
        android.widget.TextView b = (android.widget.TextView) findText(list.getWindow().getDecorView(), word);
        // getCurrent takes the drawable for the button's present state. The cast holds only if
        // that drawable is a GradientDrawable, whose default color is then compared with the text
        // color.
        return android.support.v4.graphics.ColorUtils.calculateContrast(b.getCurrentTextColor(),
                ((android.graphics.drawable.GradientDrawable) b.getBackground().getCurrent()).getColor().getDefaultColor()) >= 4.5;
    }

    @Test
    public void creditMedicalIsOpenedAndCancelledAtAHospital() {
        startAndLogin();
        // Alipay is on the device
        installLinkApp("com.eg.android.AlipayGphone", "com.alipay.mobile.quinox.SchemeLauncherActivity", "alipays");

        Activity list = homeMenu("信用就医");
        assertTrue(texts(list).toString(), waitForText(list, "第一人民医院", 5000));
        // 什么是信用就医 shows the guide page the backend names
        tap(findText(list.getWindow().getDecorView(), list.getString(R.string.wellebex_creditmedical_what)));
        android.app.Dialog intro = ShadowDialog.getLatestDialog();
        // The guide dialog must load exactly the URL stored under CDT_USER_GUIDE_URL in the
        // server's system_params.
        assertEquals(server.state().find("system_params", "paramCode", "CDT_USER_GUIDE_URL").getString("paramValue"),
                Shadows.shadowOf(find(intro.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl());
        tap(intro.findViewById(R.id.nextBtn));
        String open = list.getString(R.string.wellebex_creditmedical_func_open);
        assertTrue(readable(list, open));
        // the first hospital's "open" opens the signing screen through the credit scheme
        Activity auth = clickTextOpens(list, open);
        assertEquals("com.wellebex.pay.a1.activity.AuthCreditMedicalActivity", auth.getClass().getName());
        Intent toAlipay = null;
        // Polls in 100 ms idle steps for up to 5 s, because the Alipay intent may start some time
        // after the screen opens. getNextStartedActivity removes each intent it returns.
        for (long end = System.currentTimeMillis() + 5000; toAlipay == null && System.currentTimeMillis() < end; ) {
            idle(100);
            toAlipay = Shadows.shadowOf(app()).getNextStartedActivity();
        }
        assertNotNull(toAlipay);
        assertEquals("alipays", toAlipay.getData().getScheme());
        // Alipay comes back to the return address with the signing done
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(toAlipay.getData().getQueryParameter("returnUrl") + "&msg=SUCCESS"));
        // Some activity must resolve the return address, or the signing app could not come back to
        // it.
        assertNotNull(app().getPackageManager().resolveActivity(back, 0));
        // Delivered straight to the open signing screen as a new intent, as happens when it is
        // brought back to the front.
        new Instrumentation().callActivityOnNewIntent(auth, back);
        idle(1000);
        assertNotNull(server.state().find("credit_user_hos", "hosId", 1001));
        // no patient authorised yet: the app offers to authorise one; not now
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        idle(500);
        assertTrue(auth.isFinishing());
        String cancel = list.getString(R.string.wellebex_creditmedical_func_unbind);
        assertTrue(texts(list).toString(), waitForText(list, cancel, 5000));
        assertTrue(readable(list, cancel));

        clickTextOpens(list, cancel);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle(1000);
        // Confirming the unbind removes the hospital's row, and the unbind word leaves the list.
        assertNull(server.state().find("credit_user_hos", "hosId", 1001));
        assertTrue(texts(list).toString(), !texts(list).contains(cancel));
    }
}
