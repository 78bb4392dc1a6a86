package com.wellebex.pay;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.wellebex.pay.enums.PayChannel;

import org.junit.Test;

import java.util.Collections;

import stubserver.modules.PayModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An unpaid revisit card, from its row in 我的订单 to the common pay screen: paying by
 * WeChat without WeChat on the device leaves it unpaid (the app still reports the outcome to the
 * pay center); paid by Alipay the card is in use.
 */
public class RevisitCardPayTest extends PayTestSupport {

    @Test
    public void unpaidRevisitCardFromMyOrders() {
        startAndLogin();
        JSONObject card = JSONObject.parseObject("{\"usId\":\"1\",\"docId\":101,\"revisitTimes\":3,\"residuesTimes\":3,"
                + "\"revisitUnit\":\"次\",\"price\":30.0,\"status\":\"NEW\"}");
        card.put("rprId", Long.valueOf(server.state().nextId("revisit_cards")));
        card.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        server.state().insert("revisit_cards", card);

        Activity orders = clickTextOpens(main, main.getString(com.wellebex.R.string.wellebex_user_orders_center));
        frames();
        // the card's row names the card, not its type's code
        assertTrue(texts(orders).toString(), waitForText(orders, "3次复诊卡", 5000));
        Activity pay = clickTextOpens(orders, "复诊卡");
        assertTrue(texts(pay).toString(), waitForText(pay, "微信支付", 5000));
        // the pay button comes after the channels, and the fee's label is not drawn apart from its value
        android.view.View btn = pay.findViewById(com.wellebex.R.id.payBtn), channels = pay.findViewById(com.wellebex.R.id.payChannelDynamicLayout);
        int[] atBtn = new int[2], atChannels = new int[2];
        btn.getLocationOnScreen(atBtn);
        channels.getLocationOnScreen(atChannels);
        assertTrue(atBtn[1] >= atChannels[1] + channels.getHeight());
        android.view.View des = pay.findViewById(com.wellebex.R.id.payTvCostDes), cost = pay.findViewById(com.wellebex.R.id.payTvCost);
        assertTrue(!des.isShown() || cost.isShown() && des.getParent() == cost.getParent());
        chooseChannel(pay, PayChannel.WeChat);
        // the chosen channel's mark stands out from the screen
        android.widget.ImageView mark = pay.getWindow().getDecorView().findViewWithTag(PayChannel.WeChat).findViewById(com.wellebex.R.id.payChannelRadio);
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(((android.graphics.drawable.GradientDrawable) mark.getDrawable().getCurrent()).getColor().getDefaultColor(),
                pay.getResources().getColor(com.wellebex.R.color.wellebex_app_theme_window_bg)) >= 3);
        click(pay, "payBtn");
        idle(2000);
        JSONObject payOrder = lastPayOrder();
        assertEquals(3, payOrder.getIntValue("channel"));
        assertEquals(card.getString("rprId"), payOrder.getString("bizId"));
        assertEquals(0, payOrder.getIntValue("tradeStatus"));
        assertEquals("NEW", card.getString("status"));
        boolean synced = false;
        for (Object call : server.state().table("calls")) {
            JSONObject c = (JSONObject) call;
            synced |= "60082".equals(c.getString("module")) && "102".equals(c.getString("sub"))
                    && payOrder.getString("orderId").equals(c.getJSONObject("body").getString("orderId"));
        }
        assertTrue(synced);

        // Alipay answers paid (its own call), and the pay center is told so
        chooseChannel(pay, PayChannel.AliPay);
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        click(pay, "payBtn");
        Activity result = waitForNext(pay, 5000);
        PayModule.markPaid(server.state(), PayModule.orderOf(server.state(), 7, card.getString("rprId")).getString("orderId"));
        assertEquals("NORMAL", card.getString("status"));
        assertTrue(texts(result).toString(), waitForText(result, result.getString(com.wellebex.R.string.wellebex_revisit_buy_card_success), 5000));
    }
}
