/*
 * Receives Agora RTC engine events and forwards each one to a single MultimediaVideoCallback. An
 * event is dropped when no callback is set. One lazily created instance is shared by all callers.
 * The callback is registered through setCallBack, a later call replaces the earlier one, and it is
 * read again at every event, so setting null stops delivery.
 */
package com.wellebex.multimedia.handler;

import com.wellebex.multimedia.callback.MultimediaVideoCallback;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Description : 声网视屏监听消息处理类
 */

public class MultimediaAgoraMessageHandler extends IRtcEngineEventHandler {
    private static MultimediaAgoraMessageHandler instance;

    private MultimediaVideoCallback callback;

    private MultimediaAgoraMessageHandler() {
    }

    /**
     * 单例 获取唯一实例
     */
    public static MultimediaAgoraMessageHandler getInstance() {
        // Created on the first call and returned again on every later call.
        if (instance == null) {
            instance = new MultimediaAgoraMessageHandler();
        }
        return instance;
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // Read into a local so the null check and the call use the same reference even if
        // setCallBack runs in between.
        MultimediaVideoCallback callBack = getCallBack();
        if (callBack != null) {
            callBack.onJoinVideo(channel, uid, elapsed);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        MultimediaVideoCallback callBack = getCallBack();
        if (callBack != null) {
            callBack.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onConnectionInterrupted() {
        MultimediaVideoCallback callBack = getCallBack();
        if (callBack != null) {
            callBack.onConnectionInterrupted();
        }
    }

    @Override
    public void onConnectionLost() {
        MultimediaVideoCallback callBack = getCallBack();
        if (callBack != null) {
            callBack.onConnectionLost();
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        MultimediaVideoCallback callBack = getCallBack();
        if (callBack != null) {
            callBack.onUserOffline(uid, reason);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        // The RtcStats are not passed on; the callback only learns that the channel was left.
        MultimediaVideoCallback callBack = getCallBack();
        if (callBack != null) {
            callBack.onLeaveVideo();
        }
    }

    @Override
    public void onError(int err) {
        MultimediaVideoCallback callBack = getCallBack();
        if (callBack != null) {
            callBack.onError(err);
        }
    }

    /**
     * Replaces any earlier callback; passing null stops forwarding.
     */
    public void setCallBack(MultimediaVideoCallback callback) {
        this.callback = callback;
    }

    public MultimediaVideoCallback getCallBack() {
        return callback;
    }
}
