/*
 * Routes the send events of a media message to one callback object per session id. onPrepare
 * registers a callback the first time it sees a session, built by
 * MultimediaSendIMMessageCallBack.getInstance from the context stored by setContext. setContext
 * should therefore be called first, or getInstance receives a null context. Later, onUpload,
 * onFailed, onSuccess and updataView look the session up and forward to that callback. Sessions
 * that never went through onPrepare are silently ignored.
 */
package com.wellebex.multimedia.observer.impl;

import android.content.Context;
import android.view.View;

import com.wellebex.multimedia.callback.MultimediaSendIMMessageCallBack;
import com.wellebex.multimedia.observer.IMultimediaSendMessageObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 各种media消息发送中,发送后监听的接口（上传进度,失败,成功）的实现
 */
public class MultimediaSendMessageObsever implements IMultimediaSendMessageObserver {
    private Context context;

    /**
     * Keyed by session id. Entries are added only in onPrepare and are never removed in this
     * class, so the map grows with each new session.
     */
    private Map<String, MultimediaSendIMMessageCallBack> observerMap = new HashMap<String, MultimediaSendIMMessageCallBack>();

    public MultimediaSendMessageObsever() {
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onPrepare(String sessionId) {
        // A repeated onPrepare for the same session keeps the first callback instead of replacing
        // it.
        if (!observerMap.containsKey(sessionId)) {
            observerMap.put(sessionId, MultimediaSendIMMessageCallBack.getInstance(context));
        }
    }

    @Override
    public void onUpload(String progerss, String sessionId) {
        if (observerMap.containsKey(sessionId)) {
            MultimediaSendIMMessageCallBack callBack = observerMap.get(sessionId);
            if (callBack != null) {
                // Only the progress string is forwarded, while onFailed and onSuccess also pass
                // the session id on.
                callBack.onUpload(progerss);
            }
        }
    }

    @Override
    public void onFailed(String sessionId) {
        if (observerMap.containsKey(sessionId)) {
            MultimediaSendIMMessageCallBack callBack = observerMap.get(sessionId);
            if (callBack != null) {
                callBack.onFailed(sessionId);
            }
        }
    }

    @Override
    public void onSuccess(String sessionId) {
        if (observerMap.containsKey(sessionId)) {
            MultimediaSendIMMessageCallBack callBack = observerMap.get(sessionId);
            if (callBack != null) {
                callBack.onSuccess(sessionId);
            }
        }
    }

    @Override
    public void updataView(String sessionId, View view) {
        if (observerMap.containsKey(sessionId)) {
            MultimediaSendIMMessageCallBack callBack = observerMap.get(sessionId);
            if (callBack != null) {
                callBack.setView(view);
            }
        }
    }

}
