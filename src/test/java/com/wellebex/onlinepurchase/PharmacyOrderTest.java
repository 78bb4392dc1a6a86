package com.wellebex.onlinepurchase;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.onlinepurchase.a1.activity.OnlinePurchaseDrugPayActivity;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseShopMedListFragment;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A prescription's drugs matched at the hospital pharmacy and at a chain pharmacy; the
 * user picks the chain pharmacy and checks out, which creates its order with its delivery and
 * opens the order's payment.
 */
public class PharmacyOrderTest extends PayTestSupport {

    @Test
    public void drugsAreOrderedFromTheChosenPharmacy() {
        Activity home = startLoggedIn();
        long[] pat = newPatient("褚三一");
        JSONObject p = newPrescription(pat, "咽炎", "2099-12-31");
        final ArrayList<OnlinePurchaseOltDrugMatchRes> druggists = new ArrayList<>();
        for (long dpId : new long[] {401, 402}) {
            // the prescription's drugs as each pharmacy sells them
            OnlinepurchaseRequestManager.getMedMatchInfoRes(home, dpId, p.getLongValue("pscriptId"), new IHttpRequestListener<OnlinePurchaseOltDrugMatchRes>() {
                @Override
                public void onSuccess(OnlinePurchaseOltDrugMatchRes data, List<OnlinePurchaseOltDrugMatchRes> list, String html) {
                    druggists.add(data);
                }

                @Override
                public void onFail(String kind, String msg) {
                }
            });
            idle(1000);
        }
        assertEquals(2, druggists.size());
        // Nothing in the app opens the pharmacy choice: its one launcher,
        // bridge.util.OnlinePurchaseUtil.startToPurchaseShopSettlementActivity, is private and
        // never called. The test sends what that launcher sends for several pharmacies.
        Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_SHOP_A1.val());
        intent.putExtra("patId", pat[0]);
        intent.putExtra("pcId", pat[1]);
        intent.putExtra("hosId", HOS_ID);
        intent.putExtra("druggistList", druggists);
        Activity shop = open(home, intent);
        frames();
        assertTrue(texts(shop).toString(), shows(shop, "第一人民医院药房"));
        tap(findText(shop.getWindow().getDecorView(), "康民大药房"));
        frames();
        // the chosen pharmacy's page lists the prescription's drugs: buy now
        Fragment page = null;
        for (Fragment f : ((FragmentActivity) shop).getSupportFragmentManager().getFragments()) {
            if (f instanceof OnlinePurchaseShopMedListFragment
                    && ((OnlinePurchaseOltDrugMatchRes) f.getArguments().getParcelable("druggist")).getDpId() == 402) {
                page = f;
            }
        }
        assertNotNull(page);
        assertTrue(texts(page.getView()).toString(), texts(page.getView()).contains("阿莫西林胶囊[0.25g*24粒]"));
        // the buy button ends the page's list: scroll down to it
        ListView drugs = (ListView) page.getView().findViewById(R.id.shopListLv);
        drugs.setSelection(drugs.getCount() - 1);
        frames();
        tap(page.getView().findViewById(R.id.roundCornerBtnGreen));
        Activity settlement = waitForNext(shop, 5000);
        assertTrue(texts(settlement).toString(), waitForText(settlement, "北山路1号", 5000));
        // the chosen pharmacy's delivery note
        assertTrue(texts(settlement).toString(), shows(settlement, "同城当日送达"));
        tap(settlement.findViewById(R.id.settlementBtn));
        Activity pay = waitForNext(settlement, 5000);
        assertTrue(pay instanceof OnlinePurchaseDrugPayActivity);
        List<Object> orders = server.state().table("drug_orders");
        JSONObject order = (JSONObject) orders.get(orders.size() - 1);
        assertEquals("402", order.getString("dpId"));
        assertTrue(order.getJSONArray("pscriptIds").contains(p.getString("pscriptId")));
        assertEquals("D2", order.getString("deliveryId"));
        // drugs 50.00 (insurance 20.00 of it) and delivery 6.00
        assertEquals("56.00", order.getString("totalFee"));
        assertEquals(0, order.getIntValue("isPayOff"));
        assertEquals(order.getLongValue("orderNo"), pay.getIntent().getLongExtra("payBizId", 0));
        // the delivery fee the success screen shows as 运费
        assertEquals("¥6.00", pay.getIntent().getStringExtra("delivery"));
        // the pay screen asks for the drugs' self-paid 30.00 and the delivery's 6.00
        assertTrue(texts(pay).toString(), waitForText(pay, "¥36.00元", 5000));
    }
}
