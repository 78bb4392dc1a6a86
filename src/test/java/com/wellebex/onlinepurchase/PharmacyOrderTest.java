package com.wellebex.onlinepurchase;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseShopMedListFragment;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 69: a prescription's drugs matched at the hospital pharmacy and at a chain pharmacy; the
 * user picks the chain pharmacy and checks out, which creates its order with its delivery.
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
        Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_SHOP_A1.val());
        intent.putExtra("patId", pat[0]);
        intent.putExtra("pcId", pat[1]);
        intent.putExtra("hosId", HOS_ID);
        intent.putParcelableArrayListExtra("druggistList", druggists);
        Activity shop = open(home, intent);
        frames();
        assertTrue(clickText(shop.getWindow().getDecorView(), "康民大药房"));
        frames();
        // the chosen pharmacy's page: buy now
        Activity settlement = null;
        for (Fragment f : ((FragmentActivity) shop).getSupportFragmentManager().getFragments()) {
            if (f instanceof OnlinePurchaseShopMedListFragment
                    && ((OnlinePurchaseOltDrugMatchRes) f.getArguments().getParcelable("druggist")).getDpId() == 402) {
                f.getView().findViewById(shop.getResources().getIdentifier("roundCornerBtnGreen", "id", shop.getPackageName())).performClick();
                settlement = waitForNext(shop, 5000);
            }
        }
        assertTrue(waitForText(settlement, "北山路1号", 5000));
        click(settlement, "settlementBtn");
        waitForNext(settlement, 5000);
        List<Object> orders = server.state().table("drug_orders");
        JSONObject order = (JSONObject) orders.get(orders.size() - 1);
        assertEquals("402", order.getString("dpId"));
        assertTrue(order.getJSONArray("pscriptIds").contains(p.getString("pscriptId")));
        assertEquals("D2", order.getString("deliveryId"));
        assertEquals("36.00", order.getString("totalFee"));
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
