package com.wellebex.user;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.doctor.a1.activity.DoctorDetailActivity;
import com.wellebex.onlinetreatment.ConsultTestCase;
import com.wellebex.selfpay.a1.activity.HisFeeItemDetailActivity;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.user.a1.activity.UserOrderCenterActivity;
import com.wellebex.user.a1.activity.UserOrderUnReceiverActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The order centre lists the account's orders of every kind, the ones the app made among
 * them, filters them by kind, runs the quick buttons the backend sends, opens an unpaid order's
 * bill and the explanation page.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserOrderCenterTest extends ConsultTestCase {

    @Test
    public void ordersByKindQuickButtonsAndExplanation() {
        // the user asks 王明 a paid question and leaves its payment screen unpaid
        Activity desc = describeTo("王明");
        submitDescription(desc, "胸闷两天，活动后加重，夜间有时憋醒");
        waitForNext(desc, 5000).onBackPressed();
        JSONObject cons = server.state().where("consultations", "usId", "1").stream()
                .filter(c -> "胸闷两天，活动后加重，夜间有时憋醒".equals(c.getString("patWords"))).findFirst().get();
        assertEquals("NEW", cons.getString("consStatus"));
        tapMeTab();
        Activity orders = clickTextOpens(main, string("wellebex_user_orders_center"));
        assertScreen(UserOrderCenterActivity.class, orders);
        loaded();
        // the back button and the kind list's arrow are triangles (a clear corner), not solid squares
        Bitmap back = ((BitmapDrawable) ((ImageView) orders.findViewById(id(orders, "backBtn"))).getDrawable()).getBitmap();
        Bitmap arrow = ((BitmapDrawable) ((TextView) orders.findViewById(id(orders, "orderListSpinner"))).getCompoundDrawables()[2]).getBitmap();
        assertTrue(back.getPixel(0, 0) == 0 && arrow.getPixel(0, 0) == 0);
        // its row, the newest, names it, says it waits for payment and offers to pay
        assertTrue(texts(orders).toString(), waitForText(orders, cons.getString("patWords"), 5000));
        View row = listRow(findText(orders.getWindow().getDecorView(), cons.getString("patWords")));
        assertTrue(texts(row).toString(), texts(row).containsAll(java.util.Arrays.asList(cons.getString("consTypeName"), "待支付", "去支付")));

        // scrolled down to the seeded registration, as a user scrolls
        scrollToRow((View) row.getParent(), "\"bizId\":5001");
        // the seeded registration, payment and drug orders of stubs/server/data/orders.json
        String shown = rowTexts(orders).toString();
        assertTrue(shown, shown.contains("挂号") && shown.contains("门诊缴费") && shown.contains("门诊药房"));

        // "再次预约" of the registration, readable on its box, opens its doctor's home page
        TextView again = (TextView) findText(orders.getWindow().getDecorView(), "再次预约");
        int box = ((BitmapDrawable) again.getBackground()).getBitmap().getPixel(0, 0);
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(again.getCurrentTextColor(), box) >= 4.5);
        Activity doctor = clickTextOpens(orders, "再次预约");
        assertScreen(DoctorDetailActivity.class, doctor);
        assertEquals(server.state().find("orders", "bizId", 5001).getLongValue("docId"), doctor.getIntent().getLongExtra("doctorId", -1));
        assertTrue(texts(doctor).toString(), waitForText(doctor, server.state().find("orders", "bizId", 5001).getString("docName"), 5000));

        // the payment orders only: the unpaid one is dated by its creation
        String[] titles = orders.getResources().getStringArray(R.array.order_title);
        pick(orders, titles[2]);
        shown = rowTexts(orders).toString();
        assertFalse(shown, shown.contains("门诊药房"));
        assertTrue(shown, shown.contains("去支付") && shown.contains("2026-12-10"));

        // "删除订单" of the paid one, confirmed, takes it out of the account's orders
        JSONObject paid = server.state().find("orders", "bizId", 5002);
        tap(findText(orders.getWindow().getDecorView(), "删除订单"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        loaded();
        assertTrue(paid.getBooleanValue("deleted"));
        assertFalse(rowTexts(orders).toString(), rowTexts(orders).contains("删除订单"));

        // the unpaid order's row opens its bill
        Activity bill = clickTextOpens(orders, "门诊缴费");
        assertScreen(HisFeeItemDetailActivity.class, bill);
        idle(1500);
        CustomWebView billPage = (CustomWebView) bill.findViewById(id(bill, "hisfeeTvContent"));
        String html = Shadows.shadowOf(billPage.getWebView()).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains(server.state().find("fees", "costId", 9102).getString("feeName")) && html.contains("血常规"));

        // the last kind shows the explanation of booking on behalf, a page the backend names
        pick(orders, titles[titles.length - 1]);
        Activity intro = clickTextOpens(orders, string("wellebex_order_center_header_title_reg_aro_fun_intro"));
        assertScreen(UserOrderUnReceiverActivity.class, intro);
        idle(1000);
        CustomWebView web = (CustomWebView) intro.findViewById(id(intro, "functionWebView"));
        assertEquals(server.state().find("intro_pages", "type", string("wellebex_reg_fun_yun_agent_reg_declaration")).getString("url"),
                Shadows.shadowOf(web.getWebView()).getLastLoadedUrl());
    }

    /** Taps the kind spinner and the kind in the list it drops down. */
    private void pick(Activity orders, String title) {
        tap(orders.findViewById(id(orders, "orderListSpinner")));
        PopupWindow popup = Shadows.shadowOf(app()).getLatestPopupWindow();
        View row = findText(popup.getContentView(), title);
        assertNotNull(title + " not in " + texts(popup.getContentView()), row);
        View item = listRow(row);
        ListView list = (ListView) item.getParent();
        idle(550);
        list.performItemClick(item, list.getPositionForView(item), 0);
        loaded();
    }
}
