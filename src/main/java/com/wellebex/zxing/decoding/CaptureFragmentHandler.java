/*
 * Runs continuous barcode scanning across two threads. The constructor sets up a
 * MultiFormatReader, starts a decode HandlerThread and the preview, then asks CameraManager for
 * one frame addressed to that thread. The decode thread posts each outcome back to this
 * main-looper handler. A failure requests the next frame, and a success stops the loop and passes
 * the result and thumbnail to the fragment. CameraManager.init and openDriver must run first, and
 * the decode thread exits only when quitSynchronously sends QUIT.
 */
package com.wellebex.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.wellebex.zxing.fragment.CaptureAutoFragment;
import com.wellebex.zxing.manager.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码流程：取预览帧 -> 后台线程解码 -> 成功交给界面，失败再取下一帧
 */
public class CaptureFragmentHandler extends Handler {
    /**
     * DECODE goes to the decode thread, the two result codes come back to this handler, and QUIT
     * stops the decode looper.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int QUIT = 4;

    private final CaptureAutoFragment fragment;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader multiFormatReader;
    private boolean running;

    public CaptureFragmentHandler(CaptureAutoFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        multiFormatReader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // A null or empty format list falls back to QR, Code 128, EAN-13 and Code 39.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128,
                    BarcodeFormat.EAN_13, BarcodeFormat.CODE_39));
        } else {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        multiFormatReader.setHints(hints);

        decodeThread = new HandlerThread("zxing-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                } else if (msg.what == QUIT) {
                    Looper.myLooper().quit();
                }
            }
        };
        running = true;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        // Results that arrive after a success or after quitSynchronously are ignored, so the
        // fragment gets at most one decode per run.
        if (!running) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            running = false;
            Object[] objects = (Object[]) message.obj;
            fragment.handleDecode((Result) objects[0], (Bitmap) objects[1]);
        } else if (message.what == DECODE_FAILED) {
            // Each frame request is one-shot, so the loop goes on only because every failure asks
            // for another frame.
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    private void restartPreviewAndDecode() {
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        fragment.drawViewfinder();
    }

    /**
     * 在解码线程中解一帧YUV预览数据
     */
    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = null;
        // The frame must hold at least a full luminance plane of width*height bytes. A shorter or
        // missing frame counts as a failure.
        if (data != null && width > 0 && height > 0 && data.length >= width * height) {
            source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            try {
                rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException re) {
                // 本帧未识别
            } finally {
                // The reader keeps state across decodeWithState calls, so it is reset after every
                // frame, whether or not it decoded.
                multiFormatReader.reset();
            }
        }
        if (rawResult != null) {
            Bitmap barcode = null;
            try {
                int[] pixels = source.renderThumbnail();
                barcode = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                // 缩略图只用于显示
            }
            // The thumbnail is null if rendering failed, and the fragment receives the result
            // either way.
            obtainMessage(DECODE_SUCCEEDED, new Object[]{rawResult, barcode}).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    /**
     * 停止预览和解码线程，清除未处理的消息
     */
    public void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        decodeHandler.removeCallbacksAndMessages(null);
        // Pending DECODE work is dropped first, so QUIT is the next message the decode looper
        // handles. The join then waits at most 500 ms for that thread to end.
        decodeHandler.sendEmptyMessage(QUIT);
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
