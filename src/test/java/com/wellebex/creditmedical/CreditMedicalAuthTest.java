package com.wellebex.creditmedical;

import android.app.Activity;

import com.wellebex.R;
import com.wellebex.pay.PayTestSupport;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * From the credit medical list, the patients of the account are authorised one by one.
 */
public class CreditMedicalAuthTest extends PayTestSupport {

    @Test
    public void twoPatientsAreAuthorised() {
        startAndLogin();
        Activity list = homeMenu("信用就医");
        Activity auth = openAuthorising(list);
        assertTrue(texts(auth).toString(), waitForText(auth, "张小妹", 5000));
        for (String name : new String[] {"张三", "张小妹"}) {
            clickTextOpens(auth, name);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            idle(1000);
        }
        assertNotNull(server.state().find("credit_patients", "patId", 7001));
        assertNotNull(server.state().find("credit_patients", "patId", 7002));
        String authorised = auth.getString(R.string.wellebex_creditmedical_has_auth);
        assertEquals(texts(auth).toString(), 2, java.util.Collections.frequency(texts(auth), authorised));
        // and reads at least 4.5:1 on the screen, though its button is disabled
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(((android.widget.TextView) findText(auth.getWindow().getDecorView(), authorised))
                .getCurrentTextColor(), auth.getResources().getColor(R.color.wellebex_app_theme_window_bg)) >= 4.5);
        // opened again, the screen has both as authorised from the server
        tap(navigationButton((android.view.ViewGroup) auth.findViewById(R.id.wellebexToolBar)));
        Activity again = openAuthorising(list);
        assertTrue(texts(again).toString(), waitUntil(() -> java.util.Collections.frequency(texts(again), authorised) == 2, 5000));
    }

    /** From the credit medical list, 下一步 and the third of the choices of what to use it for, which authorises patients. */
    private Activity openAuthorising(Activity list) {
        tap(list.findViewById(R.id.nextBtn));
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getResources().getStringArray(R.array.creditHosUseArray)[2]));
        return waitForNext(list, 5000);
    }
}
