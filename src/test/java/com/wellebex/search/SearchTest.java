package com.wellebex.search;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.wellebex.patient.PatientFlowTestCase;
import com.wellebex.search.a1.db.SearchHistoryDBUtils;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The global search from the home toolbar (doctors, hospitals, departments,
 * questions, with history) and the doctor-only search.
 */
public class SearchTest extends PatientFlowTestCase {

    private void search(Activity activity, String key) {
        EditText input = (EditText) view(activity, "searchCvContent");
        type(input, key);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(300);
    }

    /** The home screen's search box, tapped as the user does. */
    private Activity homeSearch() {
        main = startApp();
        tap(view(main, "searchView"));
        Activity search = waitForNext(main, 5000);
        assertEquals("SearchMainActivity", search.getClass().getSimpleName());
        assertEquals("搜索医院、科室、医生", String.valueOf(((EditText) view(search, "searchCvContent")).getHint()));
        return search;
    }

    @Test
    public void searchEverythingAndKeepHistory() {
        Activity search = homeSearch();
        search(search, "儿");
        assertTrue(waitForText(search, "儿童医院", 8000));
        assertTrue(texts(search).toString().contains("李芳"));
        assertFalse(texts(search).toString().contains("王明"));
        assertEquals("儿", SearchHistoryDBUtils.getHistoryList(10).get(0).getKeyWord());
        List<com.alibaba.fastjson.JSONObject> calls = rows("calls", "module", "80220");
        assertTrue(calls.get(calls.size() - 1).toJSONString().contains("儿"));

        // the hospital row (only hospitals have a modulesBitMask): its 预约挂号 opens its campuses,
        // and the campus its departments
        android.widget.AbsListView list = (android.widget.AbsListView) view(search, "searchLvResult");
        View row = list.getChildAt(scrollToRow(list, "modulesBitMask") - list.getFirstVisiblePosition());
        assertTrue(texts(row).contains("儿童医院"));
        // its grade and medical-insurance mark (the seeds' isSupportMedIns Y)
        assertTrue(texts(row).toString(), texts(row).contains("三级甲等" + search.getString(com.wellebex.R.string.wellebex_search_hos_medlev)));
        // its photo is a 48 dp square, not a speck, showing the hospital's logo (hos.png)
        android.widget.ImageView logo = (android.widget.ImageView) row.findViewById(search.getResources().getIdentifier("hosLlItemPic", "id", search.getPackageName()));
        assertEquals(Math.round(48 * search.getResources().getDisplayMetrics().density), logo.getHeight());
        assertTrue(waitUntil(() -> logo.getDrawable() != null, 5000));
        tap((View) findText(row, "预约挂号").getParent());
        Activity campuses = waitForNext(search, 5000);
        assertEquals("RegHosDistrictActivity", campuses.getClass().getSimpleName());
        assertTrue(texts(campuses).contains("儿童医院"));
        Activity offices = clickTextOpens(campuses, "本部");
        assertTrue(waitForText(offices, "儿科", 8000));
        com.alibaba.fastjson.JSONObject asked = lastCall("80050", "302").getJSONObject("body");
        assertEquals(1002, asked.getIntValue("hosId"));
        assertEquals(2003, asked.getIntValue("hosDistId"));
        // the search emptied shows its history, which its footer clears
        tap(view(search, "searchTvCancel"));
        clickText(search, search.getString(com.wellebex.R.string.wellebex_search_history_clear));
        assertTrue(SearchHistoryDBUtils.getHistoryList(10).isEmpty());
    }

    @Test
    public void emptyKeyIsNotSearchedAndNoMatchSaysSo() {
        Activity search = homeSearch();
        int before = rows("calls", "module", "80220").size();
        search(search, "  ");
        idle(500);
        assertEquals(before, rows("calls", "module", "80220").size());
        // a word that finds nothing says so (the page was blank)
        search(search, "无此词");
        assertTrue(waitForText(search, search.getString(com.wellebex.R.string.wellebex_common_nodata_hint), 8000));
    }

    private com.alibaba.fastjson.JSONObject offline;

    @org.junit.After
    public void removeOfflineDoctor() {
        if (offline != null) {
            server.state().table("doctors").remove(offline);
        }
    }

    /** a doctor who takes registrations but offers no online consultation */
    private void addOfflineDoctor() {
        com.alibaba.fastjson.JSONObject d = new com.alibaba.fastjson.JSONObject();
        d.put("docId", 199);
        d.put("name", "赵线下");
        d.put("hosId", 1001);
        d.put("hosName", "第一人民医院");
        d.put("sectName", "心内科");
        d.put("yunSectId", 4001);
        offline = server.state().insert("doctors", d);
    }

    @Test
    public void searchDoctorsOnly() {
        addOfflineDoctor();
        Activity all = homeSearch();
        search(all, "王");
        assertTrue(waitForText(all, "王明", 8000));
        // his 挂号量 counts the registrations taken, as his page does (it was the seeded count alone)
        int taken = server.state().find("doctors", "docId", "101").getIntValue("regCount") + rows("registrations", "docId", "101").size();
        assertTrue(texts(all).toString(), texts(all).contains(app().getString(com.wellebex.R.string.wellebex_common_registered_amount_hint) + "  " + taken));
        // a word typed over the last one replaces its results
        search(all, "赵");
        assertTrue(waitForText(all, "赵线下", 8000));
        assertFalse(texts(all).toString().contains("王明"));
        // and its row opens the doctor's page
        Activity zhao = clickTextOpens(all, "赵线下");
        assertEquals("DoctorDetailActivity", zhao.getClass().getSimpleName());
        assertTrue(waitForText(zhao, "赵线下", 8000));
        all.finish();

        // 在线咨询's doctor list, and the search box at its head
        Activity cons = homeMenu("在线咨询");
        Activity doc = clickTextOpens(cons, cons.getString(com.wellebex.R.string.wellebex_search_doctor));
        assertEquals("SearchDocActivity", doc.getClass().getSimpleName());
        search(doc, "医院");
        // doctors with an online consultation, not the offline one and no hospital rows
        assertTrue(waitForText(doc, "王明", 8000));
        // each doctor's photo is 48 dp square (it was a speck)
        assertEquals(Math.round(48 * app().getResources().getDisplayMetrics().density), view(doc, "docLlItemPic").getHeight());
        assertTrue(rowOf(list(doc, "searchLvResult"), "赵线下") < 0);
        // a word that finds no doctor says so (the page was blank)
        search(doc, "赵线下");
        assertTrue(waitForText(doc, app().getString(com.wellebex.R.string.wellebex_common_nodata_hint), 8000));
        // a second word: only its doctor, whose row opens his page
        search(doc, "李");
        assertTrue(waitForText(doc, "李芳", 8000));
        assertFalse(texts(doc).toString().contains("王明"));
        Activity li = clickTextOpens(doc, "李芳");
        assertEquals("DoctorDetailActivity", li.getClass().getSimpleName());
        assertTrue(waitForText(li, "李芳", 8000));
    }
}
