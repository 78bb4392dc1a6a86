package com.wellebex.patient;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.view.PatientAddItemView;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 27 to 32: my patients, add/edit, detail and delete, bind a card, SMS verification,
 * view/unbind a card; with the rules they rest on (id card check, wrong code).
 */
public class PatientTest extends PatientFlowTestCase {

    /** Patients and cards a test made: removed again, the account may hold only a few patients. */
    private static final java.util.List<JSONObject> made = new java.util.ArrayList<JSONObject>();

    @After
    public void removeMade() {
        server.state().table("patients").removeAll(made);
        server.state().table("cards").removeAll(made);
        server.state().table("patients").removeAll(rows("patients", "patName", "赵六"));
        made.clear();
    }

    /** Job 27: the patient list shows the account's patients. */
    @Test
    public void listShowsMyPatients() {
        startAndLogin();
        Activity list = open(main, PatientActionContants.ACTION_PATIENT_LIST_A1.val(), null);
        assertTrue(waitForText(list, "张三", 5000));
        assertTrue(texts(list).contains("张小妹"));
    }

    /** Job 28: adding a patient with the standard form stores it; a wrong id card number is refused. */
    @Test
    public void addPatient() {
        startAndLogin();
        Intent extras = new Intent();
        extras.putExtra(PatientEnums.PatientAddMode.class.getName(), PatientEnums.PatientAddMode.STANDARD);
        Activity add = open(main, PatientActionContants.ACTION_PATIENT_ADD_A1.val(), extras);
        idle(300);
        fill(add, "nameView", "赵六");
        fill(add, "idcardView", "110101198505050113");
        fill(add, "phoneView", "13700000006");
        clickMenu(add, "wellebexToolBar", "menu_submit_item");
        assertEquals(app().getString(R.string.wellebex_patient_toast_add_idNum_error), lastToast());
        assertTrue(rows("patients", "patName", "赵六").isEmpty());

        fill(add, "idcardView", "110101198505050112");
        clickMenu(add, "wellebexToolBar", "menu_submit_item");
        assertTrue(waitUntil(() -> !rows("patients", "patName", "赵六").isEmpty(), 5000));
        JSONObject p = rows("patients", "patName", "赵六").get(0);
        assertEquals("1985-05-05", p.getString("birthday"));
        assertEquals("13700000006", p.getString("phoneNo"));
    }

    /** Job 29: deleting a patient from the list (long press, confirm) removes it. */
    @Test
    public void deletePatient() {
        JSONObject p = seedPatient("钱七", "110101197003030221");
        startAndLogin();
        Activity list = open(main, PatientActionContants.ACTION_PATIENT_LIST_A1.val(), null);
        assertTrue(waitForText(list, "钱七", 5000));
        ListView lv = (ListView) view(list, "patLvList");
        int pos = rowOf(lv, "钱七");
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(pos, null, lv), pos, pos);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(waitUntil(() -> rows("patients", "patId", p.get("patId")).isEmpty(), 5000));
    }

    /** Job 30: binding a hospital card to a patient stores the card (unverified when the hospital asks for it). */
    @Test
    public void bindCard() {
        JSONObject p = seedPatient("孙八", "110101199507070330");
        startAndLogin();
        Intent extras = new Intent();
        extras.putExtra("hosListRes", hospital(1001L, "第一人民医院"));
        extras.putExtra("patientListRes", JSON.parseObject(p.toJSONString(), PatientRes.class));
        extras.putExtra(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.Other);
        Activity add = open(main, PatientActionContants.ACTION_PATIENT_CARD_ADD_A1.val(), extras);
        idle(500);
        type(add, "patCeCardAddCard", "5550001");
        click(add, "submitBtn");
        assertTrue(waitUntil(() -> !rows("cards", "patCardNo", "5550001").isEmpty(), 5000));
        JSONObject card = rows("cards", "patCardNo", "5550001").get(0);
        assertEquals(p.getString("patId"), card.getString("patId"));
        assertEquals("N", card.getString("psvFlag"));
    }

    /** Job 31: the code sent by SMS verifies the card; a wrong code does not. */
    @Test
    public void verifyCardBySms() {
        JSONObject p = seedPatient("周九", "110101200010100448");
        JSONObject card = seedCard(p, "6660001", "N");
        startAndLogin();
        Intent extras = new Intent();
        extras.putExtra("hosId", 1001L);
        extras.putExtra("patId", p.getLongValue("patId"));
        extras.putExtra("pcId", card.getLongValue("pcId"));
        extras.putExtra("phoneNo", p.getString("phoneNo"));
        extras.putExtra("isOnlyAuthenticate", true);
        Activity auth = open(main, PatientActionContants.ACTION_PATIENT_AUTHENTICATE_A1.val(), extras);
        click(auth, "patTvReSend");
        assertTrue(waitUntil(() -> !rows("patient_sms_codes", "pcId", card.getString("pcId")).isEmpty(), 5000));
        String code = rows("patient_sms_codes", "pcId", card.getString("pcId")).get(0).getString("code");

        type(auth, "patTvAuthenticateNo", "000000".equals(code) ? "111111" : "000000");
        click(auth, "patRcbBinder");
        assertTrue(waitUntil(() -> lastToast() != null, 5000));
        assertEquals("N", card.getString("psvFlag"));

        type(auth, "patTvAuthenticateNo", code);
        click(auth, "patRcbBinder");
        assertTrue(waitUntil(() -> "Y".equals(card.getString("psvFlag")), 5000));
    }

    /** Job 32: unbinding a card from its detail screen removes it. */
    @Test
    public void unbindCard() {
        JSONObject p = seedPatient("吴十", "110101198505050112");
        JSONObject card = seedCard(p, "7770001", "Y");
        startAndLogin();
        Intent extras = new Intent();
        extras.putExtra("patientCardParcel", JSON.parseObject(card.toJSONString(), PatientCardRes.class));
        extras.putExtra("patId", p.getLongValue("patId"));
        Activity detail = open(main, PatientActionContants.ACTION_PATIENT_CARD_DETAIL.val(), extras);
        assertTrue(waitForText(detail, "7770001", 5000));
        click(detail, "patRcbDetailRelease");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(waitUntil(() -> rows("cards", "pcId", card.get("pcId")).isEmpty(), 5000));
    }

    private void fill(Activity activity, String itemViewId, String text) {
        ((PatientAddItemView) view(activity, itemViewId)).getEditText().setText(text);
        idle(50);
    }

    /** A patient of the seeded account, made by the test. */
    protected static JSONObject seedPatient(String name, String idCardNo) {
        JSONObject p = new JSONObject(true);
        p.put("patId", Long.valueOf(server.state().nextId("patients")));
        p.put("usId", "1");
        p.put("patName", name);
        p.put("idCardNo", idCardNo);
        p.put("phoneNo", "13600000000");
        p.put("relation", "5");
        p.put("defaultPatFlag", "N");
        p.put("psvFlag", "N");
        p.put("isVerbosePat", 1);
        made.add(p);
        return server.state().insert("patients", p);
    }

    /** A card of the patient at hospital 1001, made by the test. */
    protected static JSONObject seedCard(JSONObject p, String cardNo, String psvFlag) {
        JSONObject c = new JSONObject(true);
        c.put("pcId", Long.valueOf(server.state().nextId("cards")));
        c.put("usId", "1");
        c.put("patId", p.get("patId"));
        c.put("hosId", 1001);
        c.put("hosName", "第一人民医院");
        c.put("patCardType", 1);
        c.put("patCardName", "就诊卡");
        c.put("patCardNo", cardNo);
        c.put("psvFlag", psvFlag);
        c.put("defaultFlag", "Y");
        c.put("phoneNo", p.getString("phoneNo"));
        made.add(c);
        return server.state().insert("cards", c);
    }

    protected static HosListRes hospital(Long hosId, String name) {
        HosListRes hos = new HosListRes();
        hos.setHosId(hosId);
        hos.setName(name);
        return hos;
    }
}
