/*
 * Opens 健康资讯 from the home menu and checks the order of two seeded articles in its list and the
 * cover's size. It then taps one row and checks that the article screen opens with that title.
 */
package com.wellebex.science;

import android.app.Activity;
import android.widget.AbsListView;

import com.wellebex.article.a1.activity.BannerAdvertActvity;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The health-science articles of the home menu 健康资讯, newest first, and opening one.
 */
public class ScienceTest extends PatientFlowTestCase {

    @Test
    public void readAnArticle() {
        startApp();
        Activity science = homeMenu("健康资讯");
        assertTrue(waitForText(science, "高血压患者的日常饮食", 8000));
        // Row lookups go through the inner list that getLoadMoreView returns, not through the
        // wrapper view.
        AbsListView list = ((RefreshAndMoreListView) view(science, "scienceListlv")).getLoadMoreView();
        int row = rowOf(list, "秋冬季节如何预防流感");
        // A higher position means lower on screen, so the flu article must be listed below the
        // diet article.
        assertTrue(row > rowOf(list, "高血压患者的日常饮食"));
        // each article's cover is 48 dp square (it was a speck)
        assertEquals(Math.round(48 * app().getResources().getDisplayMetrics().density), view(science, "scienceActicleIv").getHeight());
        clickRow(list, row);
        Activity article = waitForNext(science, 5000);
        assertEquals(BannerAdvertActvity.class, article.getClass());
        assertTrue(texts(article).toString().contains("秋冬季节如何预防流感"));
    }
}
