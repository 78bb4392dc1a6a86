package com.wellebex.eimg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wellebex.R;
import com.wellebex.eimg.a1.activity.EimgScanActivity;
import com.wellebex.eimg.a1.activity.EimgWebActivity;
import com.wellebex.imageselect.GalleryProvider;
import com.wellebex.pay.PayTestSupport;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The home screen's scan button opens the scanner; a QR code read from a gallery photo
 * opens the electronic image it links to in the browser; an unknown code opens nothing and the
 * scanner can be started again. (The camera is a device: the photo path runs the same decoder.)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EimgScanTest extends PayTestSupport {

    /** A gallery photo of a QR code of the text. */
    private static File qrPhoto(String name, String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return GalleryProvider.addPhoto("DCIM/Camera", name, b);
    }

    /**
     * Starts the app on a phone set to silent (the scanner then plays no beep), taps the home
     * screen's scan button, then the scanner's "from the album" and picks the photo in the
     * gallery; answers the scanner.
     */
    private Activity scanFromGallery(File photo) {
        android.media.AudioManager audio = (android.media.AudioManager) app().getSystemService(android.content.Context.AUDIO_SERVICE);
        audio.setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        startApp();
        // the scan action shows its word (it was a bare placeholder icon)
        Activity scan = clickTextOpens(main, main.getString(R.string.wellebex_label_eimg_scan));
        assertEquals(EimgScanActivity.class, scan.getClass());
        assertTrue(texts(scan).toString(), texts(scan).contains(scan.getString(R.string.wellebex_eimg_support_hint)));
        // the torch button names what it does
        assertTrue(texts(scan).toString(), texts(scan).contains("打开闪光灯"));
        tap(scan.findViewById(R.id.readImageBtn));
        // the gallery is another app: it answers the pick with the photo's media store address
        Intent pick = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Shadows.shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(GalleryProvider.uriOf(photo)));
        return scan;
    }

    @Test
    public void aScannedImageCodeOpensTheImageInTheBrowser() throws Exception {
        GalleryProvider.install();
        File photo = qrPhoto("eimg.png", "http://127.0.0.1/eimg?qr=5001");
        // a browser is on the device
        installLinkApp("com.android.browser", "com.android.browser.BrowserActivity", "http");

        Activity scan = scanFromGallery(photo);
        Activity web = waitForNext(scan, 5000);
        assertEquals(EimgWebActivity.class, web.getClass());
        assertTrue(scan.isFinishing());
        Intent view = null;
        for (long end = System.currentTimeMillis() + 5000; view == null && System.currentTimeMillis() < end; ) {
            idle(100);
            view = Shadows.shadowOf(app()).getNextStartedActivity();
        }
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // the seeded image's viewer (stubs/server/data/eimgs.json)
        assertEquals("http://127.0.0.1:18080/files/eimg5001.html", view.getDataString());
        assertTrue(web.isFinishing());
        assertEquals("http://127.0.0.1/eimg?qr=5001", lastCall("80090", "310").getJSONObject("body").getString("qrLink"));
        assertEquals("IMG5001", lastCall("80090", "330").getJSONObject("body").getString("imgId"));
    }

    @Test
    public void anUnknownCodeOpensNothingAndTheScannerCanBeRestarted() throws Exception {
        GalleryProvider.install();
        File photo = qrPhoto("other.png", "http://127.0.0.1/other");
        Activity scan = scanFromGallery(photo);
        assertEquals(scan, waitForNext(scan, 2000));
        assertEquals("http://127.0.0.1/other", lastCall("80090", "310").getJSONObject("body").getString("qrLink"));
        // the scanner gives way to the failure, and a tap on it puts a new scanner up
        String readImage = scan.getString(R.string.wellebex_zxing_read_image_btn);
        String failed = scan.getString(R.string.wellebex_common_request_fail_hint);
        assertTrue(texts(scan).toString(), texts(scan).contains(failed) && !texts(scan).contains(readImage));
        tap((View) findText(scan.getWindow().getDecorView(), failed).getParent());
        frames();
        assertTrue(texts(scan).toString(), texts(scan).contains(readImage) && !texts(scan).contains(failed));
    }
}
