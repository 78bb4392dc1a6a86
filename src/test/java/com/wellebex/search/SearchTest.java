package com.wellebex.search;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.bridge.enums.SearchType;
import com.wellebex.patient.PatientFlowTestCase;
import com.wellebex.search.a1.db.SearchHistoryDBUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 10 and 11: the global search from the home toolbar (doctors, hospitals, departments,
 * questions, with history) and the doctor-only search.
 */
public class SearchTest extends PatientFlowTestCase {

    private void search(Activity activity, String key) {
        EditText input = (EditText) view(activity, "searchCvContent");
        input.setText(key);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(300);
    }

    @Test
    public void searchEverythingAndKeepHistory() {
        main = startApp();
        Activity search = open(main, SearchActionContants.ACTION_SEARCH_A1.val(), null);
        search(search, "儿");
        assertTrue(waitForText(search, "儿童医院", 8000));
        assertTrue(texts(search).toString().contains("李芳"));
        assertFalse(texts(search).toString().contains("王明"));
        assertEquals("儿", SearchHistoryDBUtils.getHistoryList(10).get(0).getKeyWord());
    }

    @Test
    public void emptyKeyIsNotSearched() {
        main = startApp();
        Activity search = open(main, SearchActionContants.ACTION_SEARCH_A1.val(), null);
        int before = rows("calls", "module", "80220").size();
        search(search, "  ");
        idle(500);
        assertEquals(before, rows("calls", "module", "80220").size());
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
        main = startApp();
        Activity all = open(main, SearchActionContants.ACTION_SEARCH_A1.val(), null);
        search(all, "赵线下");
        assertTrue(waitForText(all, "赵线下", 8000));

        Intent extras = new Intent();
        extras.putExtra(SearchType.class.getName(), SearchType.DOC_CONS);
        Activity doc = open(all, SearchActionContants.ACTION_SEARCH_DOC_A1.val(), extras);
        search(doc, "医院");
        // doctors with an online consultation, not the offline one and no hospital rows
        assertTrue(waitForText(doc, "王明", 8000));
        assertFalse(texts(doc).toString().contains("赵线下"));
    }
}
