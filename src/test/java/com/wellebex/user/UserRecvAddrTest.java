package com.wellebex.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.user.a1.activity.UserInfoActivity;
import com.wellebex.user.a1.activity.UserRecvAddrManageActivity;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.user.a1.activity.UserRecvAddrModifyActivity;
import com.wellebex.user.a1.activity.UserRecvAddrSelectActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Add a delivery address (province-city-area and street wheels) from the profile, and
 * pick one.
 */
public class UserRecvAddrTest extends AccountsTestCase {

    @Test
    public void addAndPickAddress() {
        Activity info = clickOpens(meTab(), "userLlInfo");
        assertScreen(UserInfoActivity.class, info);
        Activity manage = clickOpens(info, "userLlAddressManager");
        assertScreen(UserRecvAddrManageActivity.class, manage);
        Activity modify = clickOpens(manage, "addAddrBtn");
        assertScreen(UserRecvAddrModifyActivity.class, modify);
        int before = addresses().size();
        assertHinted(modify.getWindow().getDecorView(), "userTvPostalCode", "userTvAddr", "userTvName", "userTvPhone");

        type(modify, "userTvName", "李四");
        type(modify, "userTvPhone", "13700000007");
        type(modify, "userTvAddr", "文三路100号");
        // without a region the address is refused before anything is sent
        toolbarItem(modify, "wellebex_menu_submit_item");
        assertEquals(before, addresses().size());

        pickFirstRegion(modify);
        toolbarItem(modify, "wellebex_menu_submit_item");

        List<JSONObject> after = addresses();
        assertEquals(before + 1, after.size());
        JSONObject added = after.get(after.size() - 1);
        assertEquals("文三路100号", added.getString("detail"));
        assertEquals("浙江省", added.getString("provinceName"));
        assertEquals("北山街道", added.getString("streetName"));
        assertTrue(modify.isFinishing());

        // the management screen shows the new address; tapping it lists the account's addresses
        // to pick from, and the picked one goes back to the caller
        idle(500);
        assertTrue(texts(manage).toString(), texts(manage).toString().contains("文三路100号"));
        Activity select = clickOpens(manage, "showAddrLl");
        assertScreen(UserRecvAddrSelectActivity.class, select);
        loaded();
        // the toolbar's action to the address manager is the word 管理
        assertTrue(texts(select).toString(), texts(select).contains("管理"));
        // the address in use, the new one, is marked as the current choice
        assertEquals(string("wellebex_user_recv_addr_selected_hint"), textAfter(texts(select), "浙江省杭州市西湖区北山街道文三路100号"));
        clickTextOpens(select, "张三");
        assertTrue(select.isFinishing());
        Intent result = Shadows.shadowOf(select).getResultIntent();
        assertEquals(41, Shadows.shadowOf(select).getResultCode());
        assertEquals(Long.valueOf(1), ((RecvAddrRes) result.getParcelableExtra("recvAddrParcel")).getUaId());
    }

    @Test
    public void loadingTheNextPageKeepsTheAddressInUse() {
        // eleven older addresses besides the seeded one fill a second page of the picker (10 a page)
        for (int i = 0; i < 11; i++) {
            JSONObject a = (JSONObject) server.state().find("addresses", "uaId", 1).clone();
            a.put("uaId", Long.parseLong(server.state().nextId("addresses")));
            a.put("detail", "文二路" + i + "号");
            a.put("defaulted", false);
            server.state().insert("addresses", a);
        }
        Activity manage = clickOpens(clickOpens(meTab(), "userLlInfo"), "userLlAddressManager");
        Activity modify = clickOpens(manage, "addAddrBtn");
        type(modify, "userTvName", "李四");
        type(modify, "userTvPhone", "13700000007");
        type(modify, "userTvAddr", "文三路100号");
        pickFirstRegion(modify);
        toolbarItem(modify, "wellebex_menu_submit_item");
        idle(500);
        Activity select = clickOpens(manage, "showAddrLl");
        loaded();
        // scrolling to the foot of the first page loads the second; leaving by the back arrow keeps
        // the address in use
        scrollToRow(select.getWindow().getDecorView(), "文二路3号");
        scrollToRow(select.getWindow().getDecorView(), "文二路0号");
        tap(navigationButton((android.view.ViewGroup) select.findViewById(id(select, "wellebexToolBar"))));
        returnResult(manage, select);
        assertTrue(texts(manage).toString(), texts(manage).toString().contains("文三路100号"));
    }

    /** The first province, city and area of the wheels, then the area's first street. */
    private void pickFirstRegion(Activity modify) {
        tap(modify.findViewById(id(modify, "userLlArea")));
        idle(1000);
        confirm(ShadowDialog.getLatestDialog());
        tap(modify.findViewById(id(modify, "userLlStreet")));
        idle(1000);
        confirm(ShadowDialog.getLatestDialog());
    }

    private void confirm(Dialog dialog) {
        tap(findText(dialog.getWindow().getDecorView(), "确定"));
    }

    private List<JSONObject> addresses() {
        return server.state().where("addresses", "usId", "1");
    }
}
