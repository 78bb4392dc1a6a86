/*
 * Drives the hospital map screen, opened through the service window tab, and checks what is drawn
 * on the Baidu map and what its navigate and call buttons do. The user's place and the places
 * found nearby come from the system properties "baidu.location.latitude",
 * "baidu.location.longitude" and "baidu.poi". An @After method clears those properties and removes
 * the phone number row that a test inserts into the stub server's hos_tels table, so no test sees
 * another's place or number. The tel field carries that inserted row from the test to the cleanup.
 */
package com.wellebex.hosnavi;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.wellebex.hosnavi.a1.activity.HosMapActivity;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The hospital on the map (from its service window), the user's place, the places of a
 * kind around it, and a call to the hospital.
 */
public class HosMapTest extends PatientFlowTestCase {

    private com.alibaba.fastjson.JSONObject tel;

    @After
    public void clearPlaces() {
        // tel holds the hos_tels row that noLocationNoNavigationButACall inserts; removing it by
        // that reference keeps the extra number out of later tests.
        server.state().table("hos_tels").remove(tel);
        // Without this clearing, a later test would start already located.
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
        System.clearProperty("baidu.poi");
    }

    /** The service window tab, the hospital, its window's "hospital navigation" menu. */
    private Activity openMap() {
        startApp();
        tap(((ViewGroup) view(main, "mainBarGroup")).getChildAt(2));
        assertTrue(waitForText(main, "第一人民医院", 5000));
        Activity window = clickTextOpens(main, "第一人民医院");
        assertTrue(waitForText(window, "医院导航", 5000));
        Activity map = clickTextOpens(window, "医院导航");
        assertEquals(HosMapActivity.class, map.getClass());
        return map;
    }

    /**
     * The MapView is looked up as the first child of hMapContainer, and its overlays are read
     * live, so each call sees the current markers.
     */
    private java.util.List<Overlay> overlays(Activity map) {
        MapView mapView = (MapView) ((ViewGroup) view(map, "hMapContainer")).getChildAt(0);
        return mapView.getMap().getOverlays();
    }

    @Test
    public void pharmaciesAroundTheHospital() {
        System.setProperty("baidu.location.latitude", "23.120");
        // Each "baidu.poi" entry is name|latitude|longitude with an optional address, and entries
        // are separated by ';'.
        System.setProperty("baidu.location.longitude", "113.250");
        // one pharmacy near the hospital, one far away, one parking place near it
        System.setProperty("baidu.poi", "康民药店|23.130|113.265|中山路5号;远方药店|23.500|113.900;中山停车场|23.128|113.263");
        Activity map = openMap();
        assertTrue(texts(map).toString().contains("第一人民医院"));
        // Before any kind is picked, exactly one overlay is drawn, so each later count of 2 means
        // one place marker added on top of it.
        assertEquals(1, overlays(map).size());

        click(map, "hMapArrowBtn");
        PopupWindow popup = org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow();
        // the kind picked (全部, in the primary colour) reads on the drop-down's ground (it was 3.8:1)
        android.widget.TextView picked = (android.widget.TextView) findText(popup.getContentView(), "全部");
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(picked.getCurrentTextColor(),
                ((android.graphics.drawable.BitmapDrawable) popup.getBackground()).getBitmap().getPixel(0, 0)) >= 4.5);
        ListView menu = (ListView) popup.getContentView().findViewById(
                map.getResources().getIdentifier("popupWindowLv", "id", map.getPackageName()));
        clickRow(menu, rowOf(menu, "药店"));
        // The wait gives the nearby search time to return before the overlays are read.
        idle(500);
        java.util.List<Overlay> shown = overlays(map);
        // Of the three places, only the near pharmacy is drawn: the far pharmacy at 23.500,
        // 113.900 and the parking place are not, so index 1 is 康民药店 at 23.130.
        assertEquals(2, shown.size());
        assertEquals(23.130, ((Marker) shown.get(1)).getPosition().latitude, 1e-9);
        assertEquals("康民药店", ((Marker) shown.get(1)).getExtraInfo().getString("address"));
        // another kind takes the pharmacies' place
        click(map, "hMapArrowBtn");
        // The latest popup is fetched again after the second arrow tap, and its list is found by
        // the first list's id.
        ListView again = (ListView) org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(menu.getId());
        clickRow(again, rowOf(again, "停车场"));
        idle(500);
        // Still two overlays, so the parking marker replaced the pharmacy instead of being added
        // next to it.
        assertEquals(2, overlays(map).size());
        assertEquals("中山停车场", ((Marker) overlays(map).get(1)).getExtraInfo().getString("address"));
    }

    /**
     * No location properties are set here, so the map has no user place to navigate from.
     */
    @Test
    public void noLocationNoNavigationButACall() {
        // a number without a note
        tel = server.state().insert("hos_tels", com.alibaba.fastjson.JSON.parseObject("{\"hosId\": 1001, \"cateTxt\": \"挂号\", \"cateValue\": \"020-80000114\"}"));
        Activity map = openMap();
        click(map, "hMapNavigateBtn");
        assertEquals("未获取到您的位置", ShadowToast.getTextOfLatestToast());
        // the phone needs no location: the hospital's first number is called
        click(map, "hMapTelBtn");
        // The dialog shows each number as its category, a space, the number and a newline.
        assertEquals("挂号 020-80000114\n", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(2)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(0));
        Intent call = org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity();
        // The number is called directly, through an ACTION_CALL intent.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02080000001", call.getDataString());
    }
}
