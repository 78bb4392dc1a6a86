package com.wellebex.doctor;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.article.a1.activity.BannerAdvertActvity;
import com.wellebex.doctor.a1.activity.DocNoticeListActivity;
import com.wellebex.doctor.a1.activity.DoctorDetailActivity;
import com.wellebex.doctor.a1.activity.DoctorIntroActivity;
import com.wellebex.register.RegFlowTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A doctor's home page, opened from his schedule: his notices, articles and introduction,
 * following and unfollowing him.
 */
public class DoctorTest extends RegFlowTestCase {

    /** 王明's home shows his notice and article, opens his notices and introduction, and follows him. */
    @Test
    public void doctorHomePage() throws Exception {
        startAndLogin();
        // the doctor's photo is 48 dp square on the doctor list, his schedule and his home (it was a speck)
        int side = Math.round(48 * app().getResources().getDisplayMetrics().density);
        Activity doctors = doctorList("预约挂号", "本部", "内科", "心内科");
        assertTrue(waitUntil(() -> view(doctors, "docLlItemPic").getHeight() == side, 5000));
        Activity schedule = pickRow(doctors, "doctorListLv", "王明");
        assertEquals(side, view(schedule, "doctorRoundImageHead").getHeight());
        Activity home = clickTextOpens(schedule, "王明");
        assertEquals(DoctorDetailActivity.class, home.getClass());
        // stubs/server/data/doc_notices.json and doc_articles.json
        assertTrue(waitForText(home, "本周五下午停诊一次。", 5000));
        assertTrue(texts(home).contains("冬季如何预防心梗"));
        assertEquals(side, view(home, "doctorRoundImageHead").getHeight());
        // the counts are titled: 挂号量 and the stand-in's count, 咨询量 0
        JSONObject doc = server.state().find("doctors", "docId", "101");
        assertEquals(String.valueOf(doc.getIntValue("regCount") + server.state().where("registrations", "docId", "101").size()),
                textAfter(texts(home), app().getString(R.string.wellebex_common_registered_amount_hint)));
        assertTrue(texts(home).toString(), textAfter(texts(home), app().getString(R.string.wellebex_common_online_cons_num_hint)).matches("\\d+"));

        Activity notices = clickTextOpens(home, "本周五下午停诊一次。");
        assertEquals(DocNoticeListActivity.class, notices.getClass());
        assertTrue(waitForText(notices, "本周五下午停诊一次。", 5000));

        Activity article = clickTextOpens(home, "冬季如何预防心梗");
        assertEquals(BannerAdvertActvity.class, article.getClass());
        // its page is served (doc_articles.json links it)
        assertTrue(page(server.state().find("doc_articles", "articleId", "9101").getString("url")).contains("冬季如何预防心梗"));

        // the introduction's toolbar action shows its word (it was a bare placeholder icon)
        Activity intro = clickTextOpens(home, app().getString(R.string.wellebex_doctor_intro_menu));
        assertEquals(DoctorIntroActivity.class, intro.getClass());
        assertTrue(waitForText(intro, "从事心血管内科临床工作三十年。", 5000));
        tap(findText(intro.getWindow().getDecorView(), app().getString(R.string.wellebex_dialog_cancel)));
        assertTrue(intro.isFinishing());

        assertTrue(rows("follows", "usId", "1").isEmpty());
        click(home, "includeTvAttention");
        assertTrue(waitUntil(() -> !rows("follows", "usId", "1").isEmpty(), 5000));
        assertTrue(waitForText(home, app().getString(R.string.wellebex_include_attentioned_hint), 5000));
        click(home, "includeTvAttention");
        assertTrue(waitUntil(() -> rows("follows", "usId", "1").isEmpty(), 5000));
    }

    /** With three articles his article list opens from 更多文章, and a tap on its closing tip opens nothing. */
    @Test
    public void articleListTip() {
        JSONObject[] more = {server.state().insert("doc_articles", com.alibaba.fastjson.JSON.parseObject("{\"docId\": 101, \"articleId\": 9102, \"title\": \"高血压的饮食\"}")),
                server.state().insert("doc_articles", com.alibaba.fastjson.JSON.parseObject("{\"docId\": 101, \"articleId\": 9103, \"title\": \"心悸怎么办\"}"))};
        try {
            startAndLogin();
            Activity home = clickTextOpens(pickRow(doctorList("预约挂号", "本部", "内科", "心内科"), "doctorListLv", "王明"), "王明");
            assertTrue(waitForText(home, "冬季如何预防心梗", 5000));
            Activity articles = clickTextOpens(home, app().getString(R.string.wellebex_doctor_article_more));
            android.widget.AdapterView<?> list = list(articles, "refreshListView");
            assertTrue(waitUntil(() -> rowOf(list, "心悸怎么办") >= 0, 5000));
            int tip = list.getCount() - 1;
            while (list.getItemAtPosition(tip) != null || ((android.widget.ListAdapter) list.getAdapter()).getView(tip, null, list).findViewById(R.id.noMoreArtTV) == null) {
                tip--;
            }
            clickRow(list, tip);
            assertEquals(articles, waitForNext(articles, 1000));
        } finally {
            server.state().table("doc_articles").removeAll(java.util.Arrays.asList(more));
        }
    }
}
