/*
 * Declares the callbacks for sending one media message, keyed by session id: prepare, upload
 * progress, failure, success and view binding, plus a context setter.
 */
package com.wellebex.multimedia.observer;

import android.content.Context;
import android.view.View;

/**
 * 各种media消息发送中,发送后监听的接口（上传进度,失败,成功）
 */
public interface IMultimediaSendMessageObserver {
    void onPrepare(String sessionId);

    void onUpload(String progerss, String sessionId);

    void onFailed(String sessionId);

    void onSuccess(String sessionId);

    void updataView(String sessionId, View view);

    void setContext(Context context);
}
