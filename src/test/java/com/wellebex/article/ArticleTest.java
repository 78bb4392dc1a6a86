package com.wellebex.article;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.wellebex.article.a1.fragment.ArticleDetailFragment;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.patient.PatientFlowTestCase;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 103 and 104: a banner article (shareable) and an H5 module page (not shareable), each in
 * the web page the link names.
 */
public class ArticleTest extends PatientFlowTestCase {

    private Activity openPage(String action, String title, String url) {
        main = startApp();
        Intent extras = new Intent();
        extras.putExtra("articleTitle", title);
        extras.putExtra("articlelUrl", url);
        return open(main, action, extras);
    }

    private WebView webView(Activity page) {
        ArticleDetailFragment f = null;
        for (android.support.v4.app.Fragment x : ((android.support.v4.app.FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (x instanceof ArticleDetailFragment) {
                f = (ArticleDetailFragment) x;
            }
        }
        return f.getCustomWebView();
    }

    @Test
    public void bannerArticleCanBeShared() {
        Activity page = openPage(ArticleActionContants.ACTION_ARTICLE_BANNER_A1.val(), "世界糖尿病日",
                "http://127.0.0.1:18080/files/article9303.html");
        assertTrue(texts(page).toString().contains("世界糖尿病日"));
        assertEquals("http://127.0.0.1:18080/files/article9303.html", Shadows.shadowOf(webView(page)).getLastLoadedUrl());
        Toolbar toolbar = (Toolbar) view(page, "wellebexToolBar");
        assertEquals(1, toolbar.getMenu().size());
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        idle(200);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void modulePageIsNotShared() {
        Activity page = openPage(ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val(), "来院须知",
                "http://127.0.0.1:18080/files/notice.html");
        assertEquals("http://127.0.0.1:18080/files/notice.html", Shadows.shadowOf(webView(page)).getLastLoadedUrl());
        Toolbar toolbar = (Toolbar) view(page, "wellebexToolBar");
        assertEquals(0, toolbar.getMenu().size());
    }
}
