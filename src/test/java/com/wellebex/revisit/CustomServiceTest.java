/*
 * Opens a doctor's 私人医生 package screen from his home page, writes a disease description on its own
 * screen and hands the result back, then picks an option row. It checks text contrast on each
 * option box and buys the package. The order of steps matters: the description must come before
 * the buy, because the stored order is expected to carry those words. The assertions read the stub
 * server's newest PERSONAL_SERVICE_0 consultation and match it against the pay screen.
 */
package com.wellebex.revisit;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.onlinetreatment.a1.activity.OnlinetreatPayActivity;
import com.wellebex.register.RegFlowTestCase;
import com.wellebex.revisit.a1.activity.RevisitCustomServiceActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A doctor's exclusive customer-service package, from his home page.
 */
public class CustomServiceTest extends RegFlowTestCase {

    /**
     * Typed into the description screen and later searched for in the saved order's patWords,
     * which ties the typed text to the stored order.
     */
    private static final String WORDS = "最近血压偏高，想长期请医生指导用药";

    /** 王明's 私人医生 package, bought for 张三 with a description, is ordered at the option chosen and waits for payment. */
    @Test
    public void buyServicePackageWithDescription() {
        startAndLogin();
        Activity service = clickTextOpens(doctorHome(), "私人医生");
        assertEquals(RevisitCustomServiceActivity.class, service.getClass());
        assertTrue(waitForText(service, "一对一健康咨询。", 5000));
        assertTrue(texts(service).toString(), waitForText(service, "张三", 5000));
        Activity desc = clickTextOpens(service, app().getString(R.string.wellebex_onlinetreat_disease_desc_title));
        type(desc, "disDescEt", WORDS);
        tap(view(desc, "disSubmitBtn"));
        returnResult(service, desc);
        assertTrue(texts(service).toString(), texts(service).contains(app().getString(R.string.wellebex_doctor_reservice_added)));
        // the second option, 12 messages in 180 days for ¥450, is the one bought
        View option = findText(service.getWindow().getDecorView(), "12条/180天");
        // Climbs from the matched text to the view whose parent is the options list, so the row
        // and its list are both known for the tap.
        while (!(option.getParent() instanceof AdapterView)) {
            option = (View) option.getParent();
        }
        AdapterView<?> options = (AdapterView<?>) option.getParent();
        clickRow(options, options.getPositionForView(option));
        // The summary line must show the price of the option picked, with its terms in brackets,
        // once the row is tapped.
        assertTrue(texts(service).toString(), texts(service).contains("¥450.00(12条/180天)"));
        // each option's words are readable on its box, chosen or not (4.5:1 at least)
        for (String name : new String[] {"10条/30天", "12条/180天"}) {
            TextView words = (TextView) findText(options, name);
            // Takes the top-left pixel of the row's bitmap background as the box colour, so this
            // works only while that background is a BitmapDrawable.
            int box = ((BitmapDrawable) ((View) words.getParent()).getBackground()).getBitmap().getPixel(0, 0);
            assertTrue(name, ColorUtils.calculateContrast(words.getCurrentTextColor(), box) >= 4.5);
        }

        Activity pay = clickTextOpens(service, app().getString(R.string.wellebex_doctor_reservice_tobuy));
        assertEquals(OnlinetreatPayActivity.class, pay.getClass());
        List<JSONObject> orders = rows("consultations", "consType", "PERSONAL_SERVICE_0");
        // The last matching row counts as the order just made.
        JSONObject order = orders.get(orders.size() - 1);
        // The pay screen's regId extra must be the consultation's consId.
        assertEquals(order.getString("consId"), String.valueOf(pay.getIntent().getExtras().get("regId")));
        assertTrue(order.getString("patWords"), order.getString("patWords").contains(WORDS));
        assertEquals("7001", order.getString("patId"));
        assertEquals(0, order.getIntValue("payStatus"));
        // Delta 0 demands exactly 450, the price of the option tapped.
        assertEquals(450.0, order.getDoubleValue("consPrice"), 0);
        assertTrue(texts(pay).toString(), waitForText(pay, "450.00", 5000));
    }
}
