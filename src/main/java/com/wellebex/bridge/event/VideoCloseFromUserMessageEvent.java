/*
 * Event carrying where a user's video close or refusal came from; the empty constructor leaves
 * source 0.
 */
package com.wellebex.bridge.event;

/**
 * 用户关闭(或拒绝)视频后的通知;source为关闭来源,不指定时为0
 */
public class VideoCloseFromUserMessageEvent {

    private int source;

    public VideoCloseFromUserMessageEvent() {
    }

    public VideoCloseFromUserMessageEvent(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }
}
