package com.wellebex.patient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.patient.a1.view.PatientAddItemView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * From Me → my patients: the list, add/edit, detail and delete, bind a card, SMS
 * verification, a card's status and unbinding; with the rules they rest on (id card check, the
 * child form, a status the hospital cannot confirm).
 */
public class PatientTest extends PatientFlowTestCase {

    /** Patients and cards a test made: removed again, the account may hold only a few patients. */
    private static final java.util.List<JSONObject> made = new java.util.ArrayList<JSONObject>();

    @After
    public void removeMade() {
        server.state().table("patients").removeAll(made);
        server.state().table("cards").removeAll(made);
        server.state().table("emr_records").removeAll(made);
        server.state().table("patients").removeAll(rows("patients", "patName", "张小宝"));
        made.clear();
    }

    /** Me → my patients lists the account's patients. */
    @Test
    public void listShowsMyPatients() {
        Activity list = myPatients();
        assertTrue(waitForText(list, "张三", 5000));
        assertTrue(texts(list).contains("张小妹"));
        // 张三's row says he is the default patient
        assertTrue(texts(list).contains("默认就诊人"));
        // how many more the account may add, under the list
        android.widget.TextView rest = (android.widget.TextView) view(list, "patTvAddRestNum");
        assertTrue(rest.getText().toString(), shown(rest) && rest.getText().toString().startsWith("还可添加"));
        // the toolbar's back button is drawn the size of a toolbar icon, 24 dp
        assertEquals(Math.round(24 * list.getResources().getDisplayMetrics().density),
                ((android.support.v7.widget.Toolbar) view(list, "wellebexToolBar")).getNavigationIcon().getIntrinsicWidth());
    }

    /**
     * A patient added with the simple form shows its relation by name; "complete info"
     * edits it, a wrong id card number is refused, a right one is stored and the detail turns
     * standard with the birthday the number holds.
     */
    @Test
    public void editFromSimpleDetail() {
        JSONObject p = seedPatient("李四", null);
        p.put("isVerbosePat", 0);
        Activity detail = clickTextOpens(myPatients(), "李四");
        assertTrue(waitForText(detail, "其他", 5000));
        Activity edit = clickTextOpens(detail, "完善信息");
        fill(edit, "idcardView", "110101198505050113");
        clickMenu(edit, "wellebexToolBar", "menu_submit_item");
        assertEquals(app().getString(R.string.wellebex_patient_toast_add_idNum_error), lastToast());
        assertNull(p.getString("idCardNo"));

        fill(edit, "idcardView", "110101198505050112");
        clickMenu(edit, "wellebexToolBar", "menu_submit_item");
        assertTrue(waitUntil(() -> "110101198505050112".equals(p.getString("idCardNo")), 5000));
        assertEquals("1985-05-05", p.getString("birthday"));
        assertTrue(texts(detail).toString(), waitForText(detail, "默认就诊人", 5000));
        // the patient has no card yet, and the detail says so
        assertTrue(waitForText(detail, "暂无就诊卡", 5000));
        assertTrue(texts(detail).contains("其他"));
    }

    /** The child form: a child without an id card is added with its guardian's. */
    @Test
    public void addChildWithoutIdCard() {
        Activity list = myPatients();
        assertTrue(waitForText(list, "张三", 5000));
        Activity add = clickTextOpens(list, "添加就诊人");
        Activity relations = clickTextOpens(add, "关系");
        clickTextOpens(relations, "子女(未领取身份证)");
        returnResult(add, relations);
        fill(add, "nameView", "张小宝");
        tap(view(add, "sexView"));
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        tap(view(add, "birthdayView"));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2020, 5, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        fill(add, "guardianNameView", "张三");
        fill(add, "guardianIdcardView", "440106198001010019");
        clickMenu(add, "wellebexToolBar", "menu_submit_item");

        assertTrue(waitUntil(() -> !rows("patients", "patName", "张小宝").isEmpty(), 5000));
        JSONObject child = rows("patients", "patName", "张小宝").get(0);
        assertNull(child.get("idCardNo"));
        assertEquals("子女", child.getString("relation"));
        assertEquals("2020-06-01", child.getString("birthday"));
        assertEquals("440106198001010019", child.getString("guardianIdCardNo"));
        assertTrue(waitForText(list, "张小宝", 5000));
    }

    /** The child form: a name typed in it stays when the relation is changed back. */
    @Test
    public void nameKeptWhenLeavingChildForm() {
        Activity list = myPatients();
        assertTrue(waitForText(list, "张三", 5000));
        Activity add = clickTextOpens(list, "添加就诊人");
        Activity relations = clickTextOpens(add, "关系");
        clickTextOpens(relations, "子女(未领取身份证)");
        returnResult(add, relations);
        fill(add, "nameView", "张小宝");
        relations = clickTextOpens(add, "关系");
        clickTextOpens(relations, "其他");
        returnResult(add, relations);
        idle(50);
        assertEquals("张小宝", ((PatientAddItemView) view(add, "nameView")).getEditText().getText().toString());
    }

    /** A patient's detail shows its relation and cards; deleting it removes it and its cards. */
    @Test
    public void detailWithCardsThenDelete() {
        JSONObject p = seedPatient("钱七", "110101197003030221");
        JSONObject card = seedCard(p, "7770009", "Y");
        Activity list = myPatients();
        Activity detail = clickTextOpens(list, "钱七");
        assertTrue(waitForText(detail, "7770009", 5000));
        assertTrue(texts(detail).contains("其他"));
        // the phone number is titled; tapping it changes the number
        assertEquals("13600000000", textAfter(texts(detail), "手机号"));
        Activity phone = clickTextOpens(detail, "13600000000");
        type(phone, "patEtPhone", "13600000009");
        click(phone, "submitBtn");
        assertTrue(waitUntil(() -> "13600000009".equals(p.getString("phoneNo")), 5000));
        returnResult(detail, phone);
        assertEquals("13600000009", textAfter(texts(detail), "手机号"));

        clickMenu(detail, "wellebexToolBar", "menu_delete_item");
        confirmDialog();
        assertTrue(waitUntil(() -> rows("patients", "patId", p.get("patId")).isEmpty(), 5000));
        assertTrue(rows("cards", "pcId", card.get("pcId")).isEmpty());
        assertTrue(waitUntil(() -> !texts(list).contains("钱七"), 5000));
    }

    /** "add card" on the detail, a hospital, the card number: the card is stored, to be verified; binding it again leads to the detail. */
    @Test
    public void bindCardFromDetail() throws Exception {
        JSONObject p = seedPatient("孙八", "110101199507070330");
        Activity detail = clickTextOpens(myPatients(), "孙八");
        Activity hospitals = clickTextOpens(detail, "添加就诊卡");
        assertTrue(waitForText(hospitals, "第一人民医院", 5000));
        // each hospital's logo is drawn 48 dp square beside its name
        android.view.View logo = ((android.view.ViewGroup) findText(hospitals.getWindow().getDecorView(), "第一人民医院").getParent()).getChildAt(0);
        assertTrue(shown(logo) && logo.getHeight() == Math.round(48 * logo.getResources().getDisplayMetrics().density));
        Activity add = clickTextOpens(hospitals, "第一人民医院");
        // 如何获取卡号 opens the hospital's help page, which the stand-in serves
        Activity help = clickTextOpens(add, "如何获取卡号");
        String url = Shadows.shadowOf(((com.wellebex.bridge.view.CustomWebView) view(help, "protocolContentWebview")).getWebView()).getLastLoadedUrl();
        assertTrue(url, page(url).contains("就诊卡号"));
        type(add, "patCeCardAddCard", "5550001");
        Activity auth = clickTextOpens(add, "绑定");

        assertTrue(waitUntil(() -> !rows("cards", "patCardNo", "5550001").isEmpty(), 5000));
        JSONObject card = rows("cards", "patCardNo", "5550001").get(0);
        made.add(card);
        assertEquals(p.getString("patId"), card.getString("patId"));
        assertEquals("N", card.getString("psvFlag"));
        // the hospital asks for verification: the code screen for the patient's phone follows
        assertEquals("PatientAuthenticateActivity", auth.getClass().getSimpleName());
        assertTrue(waitForText(detail, "5550001", 5000));
        // binding it again (the screen offers its number): the app says it is added already and shows the detail
        Activity again = clickTextOpens(clickTextOpens(detail, "添加就诊卡"), "第一人民医院");
        assertTrue(waitForText(again, "5550001", 5000));
        click(again, "submitBtn");
        assertTrue(waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该就诊卡已添加"), 5000));
        confirmDialog();
        Activity shown = waitForNext(again, 5000);
        assertEquals("PatientDetailActivity", shown.getClass().getSimpleName());
        assertTrue(waitForText(shown, "5550001", 5000) && again.isFinishing());
        assertEquals(1, rows("cards", "patCardNo", "5550001").size());
    }

    /** Tapping the card type already chosen again keeps the number typed for it. */
    @Test
    public void cardNumberKeptOnSecondTapOfItsType() {
        seedPatient("孙九", "110101199507070314");
        Activity detail = clickTextOpens(myPatients(), "孙九");
        Activity hospitals = clickTextOpens(detail, "添加就诊卡");
        assertTrue(waitForText(hospitals, "第一人民医院", 5000));
        Activity add = clickTextOpens(hospitals, "第一人民医院");
        assertTrue(waitForText(add, "医保卡", 5000));
        tap(findText(add.getWindow().getDecorView(), "医保卡"));
        type(add, "patCeCardAddCard", "5550002");
        tap(findText(add.getWindow().getDecorView(), "医保卡"));
        assertEquals("5550002", ((android.widget.TextView) view(add, "patCeCardAddCard")).getText().toString());
    }

    /** From the card's "bind insurance", a wrong SMS code does not verify the card; the voice code, typed in the voice form, does. */
    @Test
    public void verifyCardBySms() {
        JSONObject p = seedPatient("周九", "110101200010100448");
        JSONObject card = seedCard(p, "6660001", "N");
        Activity detail = clickTextOpens(myPatients(), "周九");
        Activity cardDetail = clickTextOpens(detail, "6660001");
        Activity auth = clickTextOpens(cardDetail, app().getString(R.string.wellebex_patient_card_detail_insurance));
        // the code field says what it takes and lies above the verify button
        android.widget.TextView codeField = (android.widget.TextView) view(auth, "patTvAuthenticateNo");
        assertEquals("请输入验证码", String.valueOf(codeField.getHint()));
        assertTrue(shown(codeField) && codeField.getBottom() <= view(auth, "patRcbBinder").getTop());
        clickTextOpens(auth, app().getString(R.string.wellebex_patient_authenticate_resend));
        assertTrue(waitUntil(() -> rows("patient_sms_codes", "pcId", card.getString("pcId")).size() == 1, 5000));
        String code = rows("patient_sms_codes", "pcId", card.getString("pcId")).get(0).getString("code");

        type(auth, "patTvAuthenticateNo", "000000".equals(code) ? "111111" : "000000");
        click(auth, "patRcbBinder");
        assertTrue(waitUntil(() -> lastToast() != null, 5000));
        assertEquals("N", card.getString("psvFlag"));

        // after the resend's minute, 语音验证码 opens the voice-code form (its call sends a code), whose field says what it takes too
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        click(auth, "voiceCodeBtn");
        assertEquals("请输入验证码", String.valueOf(((android.widget.TextView) view(auth, "codeEditText")).getHint()));
        // it lies over the SMS form, whose code field is not left beside it
        android.graphics.Rect voice = new android.graphics.Rect(), smsField = new android.graphics.Rect();
        view(auth, "voiceCodeFrame").getGlobalVisibleRect(voice);
        codeField.getGlobalVisibleRect(smsField);
        assertTrue(voice + " " + smsField, voice.contains(smsField));
        assertTrue(waitUntil(() -> rows("patient_sms_codes", "pcId", card.getString("pcId")).size() == 2, 5000));
        type(auth, "codeEditText", rows("patient_sms_codes", "pcId", card.getString("pcId")).get(1).getString("code"));
        touch(view(auth, "nextBtn"));
        assertTrue(waitUntil(() -> "Y".equals(card.getString("psvFlag")), 5000));
        assertTrue(waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app().getString(R.string.wellebex_patient_authenticate_success)), 5000));
    }

    /**
     * From the detail's card row, "update" has the hospital confirm the card (it keeps
     * records of the patient): the card is verified, "bind insurance" no longer offered; then unbinding
     * removes it.
     */
    @Test
    public void cardStatusThenUnbind() {
        JSONObject p = seedPatient("郑一", "110101198808080553");
        JSONObject card = seedCard(p, "7770001", "N");
        JSONObject emr = new JSONObject(true);
        emr.put("accessEmrId", "E-T32");
        emr.put("patId", p.get("patId"));
        emr.put("hosId", 1001);
        made.add(server.state().insert("emr_records", emr));
        Activity detail = clickTextOpens(myPatients(), "郑一");
        assertTrue(waitForText(detail, "7770001", 5000));
        Activity cardDetail = clickTextOpens(detail, "7770001");
        assertTrue(view(cardDetail, "patRcbDetailInsurence").isEnabled());
        // the card's mark, 16 dp, tells unverified from verified plainly
        android.widget.ImageView mark = (android.widget.ImageView) view(cardDetail, "patIvCardItemAuthenticate");
        assertEquals(Math.round(16 * mark.getResources().getDisplayMetrics().density), mark.getHeight());
        int unverified = ((android.graphics.drawable.BitmapDrawable) mark.getDrawable()).getBitmap().getPixel(8, 8);
        clickMenu(cardDetail, "wellebexToolBar", "menu_update_item");
        assertTrue(waitUntil(() -> "Y".equals(card.getString("psvFlag")), 5000));
        assertEquals(app().getString(R.string.wellebex_patient_toast_update_success), lastToast());
        assertFalse(view(cardDetail, "patRcbDetailInsurence").isEnabled());
        int verified = ((android.graphics.drawable.BitmapDrawable) mark.getDrawable()).getBitmap().getPixel(8, 8);
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(verified, unverified) >= 3);

        click(cardDetail, "patRcbDetailRelease");
        confirmDialog();
        assertTrue(waitUntil(() -> rows("cards", "pcId", card.get("pcId")).isEmpty(), 5000));
        assertTrue(waitUntil(() -> !texts(detail).contains("7770001"), 5000));
    }

    /** A card's status: a hospital with no records of the patient cannot confirm the card; it stays unverified. */
    @Test
    public void cardStatusUnconfirmedStaysUnverified() {
        JSONObject p = seedPatient("吴十", "110101198505050112");
        JSONObject card = seedCard(p, "7770002", "N");
        Activity cardDetail = clickTextOpens(clickTextOpens(myPatients(), "吴十"), "7770002");
        clickMenu(cardDetail, "wellebexToolBar", "menu_update_item");
        assertTrue(waitUntil(() -> lastToast() != null, 5000));
        assertEquals("医院没有该就诊人的病历，无法验证此卡", lastToast());
        assertEquals("N", card.getString("psvFlag"));
        assertTrue(view(cardDetail, "patRcbDetailInsurence").isEnabled());
    }

    private void fill(Activity activity, String itemViewId, String text) {
        type(((PatientAddItemView) view(activity, itemViewId)).getEditText(), text);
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
        p.put("relation", "其他");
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
}
