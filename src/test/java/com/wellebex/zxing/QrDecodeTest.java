/*
 * Checks that DecodeBitmapManager.getStringFromQRCode decodes a bitmap drawn from a ZXing-encoded
 * QR code back to the same text, and that a plain white bitmap gives null.
 */
package com.wellebex.zxing;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wellebex.pay.PayTestSupport;
import com.wellebex.zxing.decoding.DecodeBitmapManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A picked image's QR code is read; an image without one gives nothing.
 */
public class QrDecodeTest extends PayTestSupport {

    /**
     * Paints the 240 by 240 matrix pixel by pixel, opaque black where a module is set and opaque
     * white elsewhere. The bitmap matches the encode size, so each (x, y) maps one to one.
     */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return b;
    }

    @Test
    public void aQrCodeImageIsRead() throws Exception {
        startLoggedIn();
        assertEquals("http://127.0.0.1/eimg?qr=42", DecodeBitmapManager.getStringFromQRCode(qr("http://127.0.0.1/eimg?qr=42")));
    }

    @Test
    public void aBlankImageHasNoCode() {
        startLoggedIn();
        Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap starts fully transparent, so it is filled with opaque white to
        // give a blank image.
        blank.eraseColor(0xFFFFFFFF);
        assertNull(DecodeBitmapManager.getStringFromQRCode(blank));
    }
}
