package com.wellebex.zxing.listener;

import android.graphics.Bitmap;

/**
 * 扫码结果回调
 */
public interface IScanResultListener {
    /**
     * 摄像头打开结果
     */
    void onCameraResult(boolean isSuccess);

    /**
     * 扫码完成，result为null表示未识别
     */
    void onQrScanCompleted(String result, Bitmap barcode);
}
