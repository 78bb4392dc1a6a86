package com.wellebex.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.wellebex.article.a1.activity.OnlineServiceActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.imageselect.GalleryProvider;
import com.wellebex.user.AccountsTestCase;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The online customer service page opened from the settings loads the hospital's
 * customer service address, and its photo button hands the page a photo from the album.
 */
public class OnlineServiceTest extends AccountsTestCase {

    @Test
    public void loadsServicePageAndUploadsAPhoto() throws Exception {
        GalleryProvider.install();
        File photo = GalleryProvider.addPhoto("DCIM/Camera", "report.png");
        String url = server.state().find("app_params", "paramcode", "customerSupportWebAddr").getString("value");
        Activity settings = clickTextOpens(meTab(), string("wellebex_user_setting_hint"));
        Activity service = clickOpens(settings, "menuLlOnService");
        assertEquals(OnlineServiceActivity.class, service.getClass());
        idle(1000);
        WebView web = ((CustomWebView) service.findViewById(id(service, "webView"))).getWebView();
        assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());

        // the page's photo button, as the web view calls it; the user backs out of the choice first
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> page = answers::add;
        WebChromeClient chrome = Shadows.shadowOf(web).getWebChromeClient();
        chrome.onShowFileChooser(web, page, images());
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle(300);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        // then picks the photo from the album, which the page receives
        chrome.onShowFileChooser(web, page, images());
        idle(300);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        android.view.View album = findText(choice.getWindow().getDecorView(), "从相册中选择");
        choice.getListView().performItemClick(album, choice.getListView().getPositionForView(album), 1);
        Intent pick = Shadows.shadowOf(app()).getNextStartedActivity();
        Shadows.shadowOf(service).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(GalleryProvider.uriOf(photo)));
        assertEquals(Uri.fromFile(photo), answers.get(1)[0]);
        // a file of another kind is not offered: the page gets its answer (none) at once
        chrome.onShowFileChooser(web, page, accepts("application/pdf"));
        assertEquals(3, answers.size());
        assertNull(answers.get(2));
    }

    private static WebChromeClient.FileChooserParams images() {
        return accepts("image/*");
    }

    private static WebChromeClient.FileChooserParams accepts(final String type) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {type}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }
}
