package com.wellebex.eimg;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.bridge.contants.EimgActionContants;
import com.wellebex.eimg.a1.activity.EimgWebActivity;
import com.wellebex.pay.PayTestSupport;
import com.wellebex.zxing.listener.IScanResultListener;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 64: a scanned image QR code opens the electronic image; an unknown code opens nothing.
 */
public class EimgScanTest extends PayTestSupport {

    /** The app's start on a phone set to silent (the scanner then plays no beep). */
    private Activity start() {
        android.media.AudioManager audio = (android.media.AudioManager) app().getSystemService(android.content.Context.AUDIO_SERVICE);
        audio.setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        return startLoggedIn();
    }

    private boolean called(String sub) {
        for (Object call : server.state().table("calls")) {
            JSONObject c = (JSONObject) call;
            if ("80090".equals(c.getString("module")) && sub.equals(c.getString("sub"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aScannedImageCodeOpensTheImage() {
        Activity home = start();
        Activity scan = open(home, new Intent(EimgActionContants.ACTION_EIMG_SCAN_A1.val()));
        // the decoder's result for the seeded image's code (decoding itself: QrDecodeTest)
        ((IScanResultListener) scan).onQrScanCompleted("http://127.0.0.1/eimg?qr=5001", null);
        Activity web = waitForNext(scan, 5000);
        assertEquals(EimgWebActivity.class, web.getClass());
        idle(1000);
        assertTrue(called("330"));
    }

    @Test
    public void anUnknownCodeOpensNothing() {
        Activity home = start();
        Activity scan = open(home, new Intent(EimgActionContants.ACTION_EIMG_SCAN_A1.val()));
        ((IScanResultListener) scan).onQrScanCompleted("http://127.0.0.1/other", null);
        Activity next = waitForNext(scan, 2000);
        assertEquals(scan, next);
    }
}
