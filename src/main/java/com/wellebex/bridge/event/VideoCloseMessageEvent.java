/*
 * Stateless event whose type alone signals that the ongoing video should close.
 */
package com.wellebex.bridge.event;

/**
 * 通知关闭正在进行的视频
 */
public class VideoCloseMessageEvent {

    public VideoCloseMessageEvent() {
    }
}
