package com.wellebex.report;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.wellebex.R;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.multimedia.entity.im.CheckMessageEntity;
import com.wellebex.multimedia.entity.im.InspectionMessageEntity;
import com.wellebex.multimedia.parser.attach.CustomAttachMent;
import com.wellebex.onlinetreatment.ConsultTestCase;
import com.wellebex.onlinetreatment.a1.activity.OnlineChatRoomActivity;
import com.wellebex.patient.PatientFlowTestCase;
import com.wellebex.report.a1.activity.ReportItemDetailActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A patient's lab reports by tab and date, a report's detail, inpatient records,
 * and the past reports a consultation can attach.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportTest extends PatientFlowTestCase {

    private JSONObject added;
    private JSONObject cons;

    @org.junit.After
    public void removeReport() {
        if (added != null) {
            server.state().table("reports").remove(added);
        }
        if (cons != null) {
            server.state().table("consultations").remove(cons);
        }
    }

    /** a report of the seeded patient 7001 (card 8001) made today */
    private JSONObject addReport(String sheetId, String name) {
        return addReport(sheetId, name, "JYReport");
    }

    private JSONObject addReport(String sheetId, String name, String type) {
        JSONObject r = new JSONObject();
        r.put("sheetId", sheetId);
        r.put("patId", 7001);
        r.put("pcId", 8001);
        r.put("hosId", 1001);
        r.put("hosName", "第一人民医院");
        r.put("reportType", type);
        r.put("sheetName", name);
        r.put("checkDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.put("htmlTemplate", "<html><body>" + name + " 正常</body></html>");
        added = server.state().insert("reports", r);
        return added;
    }

    private Intent patientCard() {
        // what the report entry sends once the patient and card are picked
        Intent extras = new Intent();
        extras.putExtra("patId", 7001L);
        extras.putExtra("patName", "张三");
        extras.putExtra("hosId", 1001L);
        extras.putExtra("hosName", "第一人民医院");
        extras.putExtra("pcId", 8001L);
        return extras;
    }

    /**
     * From the home menu: the report entry's hospital, patient and card, then the list, and the
     * detail of the report whose row is tapped.
     */
    private Activity openReportFromHome(String sheetName) {
        return clickTextOpens(reportList(sheetName), sheetName);
    }

    /** From the home menu: the report entry's hospital, patient and card, then the list that shows the report. */
    private Activity reportList(String sheetName) {
        Activity entry = reportSelector();
        // the screen a home menu opens shows its own title
        assertTrue(texts(entry).toString(), texts(entry).contains("报告查询"));
        click(entry, "patSelectLlHos");
        Activity hospitals = waitForNext(entry, 5000);
        pickRow(hospitals, "frameLayout", "第一人民医院");
        returnResult(entry, hospitals);
        click(entry, "patSelectBtnSelect");
        Activity patients = waitForNext(entry, 5000);
        pickRow(patients, "patLvList", "张三");
        Activity cards = waitForNext(patients, 5000);
        pickRow(cards, "patSelLvCardList", "0000123456");
        returnResult(entry, returnResult(patients, cards));
        assertTrue(texts(entry).contains("张三"));
        click(entry, "roundCornerBtnGreen");
        Activity reports = waitForNext(entry, 5000);
        assertTrue(waitForText(reports, sheetName, 8000));
        // someone else's patient never shows
        assertFalse(texts(reports).contains("尿常规"));
        return reports;
    }

    /** Waits for the list's row with the text and taps it. */
    private void pickRow(Activity screen, String listIdName, String text) {
        AdapterView<?> rows = list(screen, listIdName);
        assertTrue(waitUntil(() -> rowOf(rows, text) >= 0, 5000));
        clickRow(rows, rowOf(rows, text));
    }

    /** The report's HTML the detail shows. */
    private String shownReport(Activity detail) {
        return String.valueOf(Shadows.shadowOf(((CustomWebView) view(detail, "reportTvContent")).getWebView())
                .getLastLoadDataWithBaseURL().data);
    }

    /** A report of the patient's card, listed by its tab, opened by tapping its row. */
    @Test
    public void listAndOpenAReport() {
        addReport("T6001", "肝功能测试单");
        Activity reports = reportList("肝功能测试单");
        // the date range 近3个月 is drawn whole on one line at 320 px (measured with the host's real fonts)
        android.widget.RadioButton months = (android.widget.RadioButton) view(reports, "timeRadioSecond");
        assertEquals(1, months.getLineCount());
        // the range starts at 近7天, checked; the range line below follows the range tapped
        assertTrue(((android.widget.RadioButton) view(reports, "timeRadioFirst")).isChecked());
        tap(months);
        android.widget.TextView line = (android.widget.TextView) ((android.view.View) months.getParent().getParent().getParent())
                .findViewById(reports.getResources().getIdentifier("includeTvName", "id", reports.getPackageName()));
        assertEquals("近3个月", line.getText().toString());
        // 选择时间 lists the ranges on a box of their own, over the list, and one is picked there
        tap(view(reports, "includeTvHos"));
        android.widget.PopupWindow ranges = org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow();
        assertEquals(android.graphics.PixelFormat.OPAQUE, ranges.getContentView().getBackground().getOpacity());
        clickRow((AdapterView<?>) ranges.getContentView().findViewById(R.id.reportVisitListView), 2);
        assertEquals("近半年", line.getText().toString());
        // an empty tab's hint is readable on the screen's background
        tap(view(reports, "pageTab2"));
        String none = reports.getString(R.string.wellebex_report_no_data_hint);
        assertTrue(waitUntil(() -> findText(reports.getWindow().getDecorView(), none) != null, 5000));
        android.widget.TextView hint = (android.widget.TextView) findText(reports.getWindow().getDecorView(), none);
        assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(hint.getCurrentTextColor(),
                android.support.v4.content.ContextCompat.getColor(reports, R.color.wellebex_app_theme_window_bg)) >= 4.5);
        tap(view(reports, "pageTab1"));
        assertTrue(waitForText(reports, "肝功能测试单", 5000));
        // the list's "not found" link opens the page that says why a report may be missing
        Activity help = clickTextOpens(reports, "查不到报告？");
        assertTrue(texts(help).contains("查询说明"));
        assertTrue(texts(help).toString().contains("报告尚未出具"));
        help.finish();
        Activity detail = clickTextOpens(reports, "肝功能测试单");
        assertEquals(ReportItemDetailActivity.class, detail.getClass());
        assertTrue(waitUntil(() -> shownReport(detail).contains("肝功能测试单 正常"), 5000));
        assertTrue(rows("calls", "sub", "201").stream().anyMatch(c -> "T6001".equals(c.getJSONObject("body").getString("sheetId"))));
        // the report has no images: 查看影像 says so under its own title, not as a failure
        Activity eimg = clickTextOpens(detail, detail.getString(R.string.wellebex_report_check_eimg));
        assertTrue(texts(eimg).toString(), waitForText(eimg, eimg.getString(R.string.wellebex_emptyview_empty_hint), 5000));
        assertTrue(texts(eimg).toString(), texts(eimg).contains(eimg.getString(R.string.wellebex_report_check_eimg)));
        assertFalse(texts(eimg).toString(), texts(eimg).contains(eimg.getString(R.string.wellebex_common_request_fail_hint)));
    }

    @Test
    public void anotherAccountsPatientIsRefused() {
        startAndLogin();
        Intent extras = patientCard();
        extras.putExtra("patId", 99999L);
        Activity list = open(main, ReportActionContants.ACTION_REPORT_LIST_A1.val(), extras);
        idle(2000);
        assertFalse(texts(list).toString().contains("血常规"));
        assertTrue(rows("calls", "sub", "200").size() > 0);
    }

    /** From a report's detail, the doctors who interpret it, asked about this report. */
    @Test
    public void askADoctorToInterpretAReport() {
        addReport("T6002", "血脂四项");
        Activity detail = openReportFromHome("血脂四项");
        assertTrue(waitUntil(() -> shownReport(detail).contains("血脂四项 正常"), 5000));
        Activity doctors = clickTextOpens(detail, "报告解读");
        assertEquals("INTERPRET_REPORT", doctors.getIntent().getStringExtra("consType"));
        assertEquals("T6002", doctors.getIntent().getStringExtra("sheetId"));
        // the report's doctors alone, under no filter and over no 我的问诊 banner, which this list never fills
        assertTrue(waitUntil(() -> texts(doctors).contains("李芳"), 5000));
        assertFalse(texts(doctors).toString(), texts(doctors).contains(doctors.getString(R.string.wellebex_onlinetreat_all_hos))
                || texts(doctors).contains(doctors.getString(R.string.wellebex_onlinetreatment_list_name)));
    }

    @Test
    public void clinicRecordOfAVisit() {
        startAndLogin();
        Intent extras = patientCard();
        extras.putExtra(BridgeContants.ReportType.class.getName(), BridgeContants.ReportType.MHReport);
        extras.putExtra(BridgeContants.ReportVisitType.class.getName(), BridgeContants.ReportVisitType.门诊);
        extras.putExtra("accessEmrId", "E9701");
        Activity detail = open(main, ReportActionContants.ACTION_REPORT_ITEM_DETAIL_A1.val(), extras);
        idle(1000);
        assertTrue(String.valueOf(Shadows.shadowOf(((CustomWebView) view(detail, "reportTvContent")).getWebView())
                .getLastLoadDataWithBaseURL().data).contains("门诊病历"));
    }

    /** The texts of the page the pager shows, the tab the user is on. */
    private List<String> shownPage(Activity history) {
        return texts(shownPageView(history));
    }

    private View shownPageView(Activity history) {
        ViewPager pager = (ViewPager) view(history, "viewPager");
        Fragment page = ((FragmentActivity) history).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        return page.getView();
    }

    /**
     * From a triage consultation's chat, the "document" menu picks the card, then past
     * reports on the lab and exam tabs; the picked reports are sent to the doctor and shown. The
     * records tab lists the patient's visits; an inpatient stay opens its records by type, and its
     * discharge record shows.
     */
    @Test
    public void pastReportsToAttach() {
        cons = ConsultTestCase.consultation("TRIAGE_CONSULT", 101L);
        cons.put("consTypeName", "分诊咨询");
        cons.put("patWords", "胸闷两天");
        cons.put("createTime", "2026-12-13 09:00:00");
        addReport("T6003", "甲功五项", "JCReport");
        startAndLogin();
        idle(1000);
        // the doctor writes through the messaging service (the NIM stand-in), as the triage desk's
        // consultation does; its message opens the chat
        Map<String, Object> ext = ConsultTestCase.messageKeys(cons.getString("consId"));
        ext.put("classType", "TRIAGE");
        NimStandIn.get().receiveText("d101", "请把检查报告发给我", ext);
        idle(1000);
        tap(((ViewGroup) view(main, "mainBarGroup")).getChildAt(1));
        Activity messages = clickTextOpens(main, main.getString(R.string.wellebex_message_main_consultation));
        assertTrue(waitForText(messages, "请把检查报告发给我", 5000));
        Activity chat = clickTextOpens(messages, "请把检查报告发给我");
        assertEquals(OnlineChatRoomActivity.class, chat.getClass());
        idle(1000);
        click(chat, "chatMoreBtn");
        Activity cards = clickTextOpens(chat, chat.getString(R.string.wellebex_onlinechat_menu_document));
        AdapterView<?> cardList = list(cards, "patSelLvCardList");
        assertTrue(waitUntil(() -> rowOf(cardList, "0000123456") >= 0, 5000));
        clickRow(cardList, rowOf(cardList, "0000123456"));
        returnResult(chat, cards);
        Activity history = waitForNext(chat, 5000);

        // the lab tab, shown first, is marked as chosen
        assertTrue(((android.widget.RadioButton) view(history, "jyRadio")).isChecked());
        click(history, "blwsRadio");
        // the newest visit, the stay, comes first
        assertTrue(waitUntil(() -> shownPage(history).toString().contains("住院   急性阑尾炎"), 8000));
        // the stay's row opens where it is tapped, on its department
        clickText(shownPageView(history), "普外科");
        Activity types = waitForNext(history, 3000);
        Activity record = clickTextOpens(types, BridgeContants.HosMedicalType.Discharged.getName());
        assertTrue(waitUntil(() -> shownReport(record).contains("住院7天"), 5000));
        assertEquals("E9703", rows("calls", "sub", "440").get(0).getJSONObject("body").getString("accessEmrId"));
        record.finish();
        types.finish();
        click(history, "jyRadio");
        assertTrue(waitUntil(() -> shownPage(history).contains("血常规"), 8000));
        assertFalse(shownPage(history).contains("甲功五项"));
        tap(findText(history.getWindow().getDecorView(), "血常规"));
        click(history, "jcRadio");
        assertTrue(waitUntil(() -> shownPage(history).contains("甲功五项"), 8000));
        assertFalse(shownPage(history).contains("血常规"));
        tap(findText(history.getWindow().getDecorView(), "甲功五项"));
        click(history, "sendBtn");
        returnResult(chat, history);
        idle(1000);
        // sent one by one, the lab report as an inspection (7002), the exam report as a check (7001)
        List<IMMessage> sent = NimStandIn.get().sent("d101");
        assertEquals(2, sent.size());
        InspectionMessageEntity lab = (InspectionMessageEntity) ((CustomAttachMent<?>) sent.get(0).getAttachment()).getCustomMessage();
        assertEquals("S5001", lab.getSheetId());
        assertEquals(7002, lab.getEvent());
        CheckMessageEntity exam = (CheckMessageEntity) ((CustomAttachMent<?>) sent.get(1).getAttachment()).getCustomMessage();
        assertEquals("T6003", exam.getSheetId());
        assertEquals(7001, exam.getEvent());
        assertEquals(cons.getString("consId"), String.valueOf(sent.get(1).getRemoteExtension().get("orderId")));
        // the chat lists what was sent, the last report at the bottom
        android.widget.ListView messageList = (android.widget.ListView) view(chat, "multimediaMessageList");
        messageList.setSelection(messageList.getCount() - 1);
        assertTrue(waitForText(chat, "甲功五项", 3000));
        // the report sent opens from the chat, with no 报告解读 of its own
        Activity sentReport = clickTextOpens(chat, "甲功五项");
        assertTrue(waitUntil(() -> shownReport(sentReport).contains("甲功五项 正常"), 5000));
        idle(1000);
        assertTrue(texts(sentReport).toString(), findText(sentReport.getWindow().getDecorView(), sentReport.getString(R.string.wellebex_report_interpret)) == null);
    }
}
