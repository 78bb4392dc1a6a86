/*
 * Immutable event holding the other side's answer to a video resolution change: whether it agreed,
 * and the code of the requested resolution type.
 */
package com.wellebex.bridge.event;

/**
 * 对方对视频清晰度切换的答复:result为是否同意,resolutionTypeCode为MultimediaVideoResolutionType的code
 */
public class VideoResponseResolutionEvent {

    private final boolean result;

    private final int resolutionTypeCode;

    public VideoResponseResolutionEvent(boolean result, int resolutionTypeCode) {
        this.result = result;
        this.resolutionTypeCode = resolutionTypeCode;
    }

    public boolean isResult() {
        return result;
    }

    public int getResolutionTypeCode() {
        return resolutionTypeCode;
    }
}
