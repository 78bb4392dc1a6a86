package com.wellebex.analytics;

import android.app.Activity;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * A click on the home screen is written to the log files; at the app's next start the
 * upload service sends them to the log server and clears them.
 */
public class AnalyticsTest extends AppTestCase {

    @Test
    public void clickIsLoggedAndUploadedAtTheNextStart() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = startApp();
        int before = server.state().table("log_uploads").size();
        File dir = new File(app().getFilesDir(), "hsyuntai_log");

        idle(600);
        click(main, "searchView");
        long end = System.currentTimeMillis() + 3000;
        while (files(dir) == 0 && System.currentTimeMillis() < end) {
            idle(100);
        }
        assertTrue("no log file written", files(dir) > 0);

        // the app's next start (a new process): the application sets up the analytics anew, and
        // the splash screen starts the upload service, which sends the files of earlier runs
        HsAnalyticsManager.getInstance().initialize(app(), 100);
        startApp();
        end = System.currentTimeMillis() + 5000;
        while (server.state().table("log_uploads").size() == before && System.currentTimeMillis() < end) {
            idle(100);
        }
        List<Object> uploads = server.state().table("log_uploads");
        assertTrue("nothing uploaded", uploads.size() > before);
        JSONObject body = ((JSONObject) uploads.get(uploads.size() - 1)).getJSONObject("body");
        assertTrue(body.toJSONString(), body.toJSONString().contains("HOME-SEARCH"));
        assertTrue(files(dir) == 0);
    }

    private static int files(File dir) {
        File[] list = dir.listFiles();
        return list == null ? 0 : list.length;
    }
}
