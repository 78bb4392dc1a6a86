/*
 * Owns the one camera used for scanning, behind a process-wide instance that init creates and get
 * returns, null until init runs. openDriver must come before startPreview, and requestPreviewFrame
 * delivers a frame only while previewing. closeDriver stops the preview and releases the camera so
 * it can be opened again. The static flash methods act on that same instance and do nothing when
 * no camera is open.
 */
package com.wellebex.zxing.manager;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的摄像头：打开/关闭、预览、取一帧预览数据、闪光灯
 */
public class CameraManager {
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            // The application context is kept when there is one, so the singleton does not hold an
            // activity. Later init calls are ignored.
            cameraManager = new CameraManager(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 打开摄像头并绑定预览界面
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open returns null when the device has no back-facing camera, and that is
            // reported as an IOException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取一帧预览数据，以 message(what, width, height, data) 发给 handler
     */
    public void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            // A one-shot callback fires for a single frame, so each further frame needs another
            // call. The frame goes out with arg1 as width, arg2 as height and obj as the raw
            // bytes.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    if (handler != null && size != null) {
                        Message msg = handler.obtainMessage(message, size.width, size.height, data);
                        msg.sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * 打开闪光灯
     */
    public static void OpenLightOn() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /**
     * 关闭闪光灯
     */
    public static void CloseLightOff() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private static void setFlashMode(String mode) {
        if (cameraManager == null || cameraManager.camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = cameraManager.camera.getParameters();
            parameters.setFlashMode(mode);
            cameraManager.camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // 设备不支持闪光灯
        }
    }
}
