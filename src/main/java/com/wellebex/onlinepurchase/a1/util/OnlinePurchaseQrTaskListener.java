/*
 * Adapts the QR-code task callback so subclasses handle only success; start and failure are
 * ignored.
 */
package com.wellebex.onlinepurchase.a1.util;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.wellebex.zxing.task.CreateQrCodeTask;

public abstract class OnlinePurchaseQrTaskListener implements CreateQrCodeTask.QrTaskListener {
    @Override
    public void onQrTaskStart() {

    }

    @Override
    public void onQrTaskSuccess(Bitmap bmQrcode) {
        executeQrTaskSuccess(bmQrcode);
    }

    /**
     * Called from onQrTaskSuccess with the bitmap that the task produced.
     */
    protected abstract void executeQrTaskSuccess(@NonNull Bitmap bmQrcode);

    @Override
    public void onQrTaskFail() {

    }
}
