/*
 * Maps each video call error to a fixed int through getCode. The ints are not contiguous, so
 * compare by constant or by code, never by ordinal.
 */
package com.wellebex.multimedia.errcode;

/**
 * 视频通话的错误码：视频服务回报的错误和本地检查出的错误（负数）
 */
public enum MultimediaVideoErrorCode {

    ERR_INVALID_VENDOR_KEY(101),
    ERR_INVALID_CHANNEL_NAME(102),
    ERR_LOOKUP_CHANNEL_REJECTED(105),
    ERR_OPEN_CHANNEL_REJECTED(107),
    ERR_LOAD_MEDIA_ENGINE(1001),
    ERR_START_CAMERA(1003),
    ERR_EMPTY_VENDOR_KEY(-1),
    ERR_EMPTY_CHANNEL_NAME(-2),
    ERR_NETWORK_LOST(-3);

    private final int code;

    MultimediaVideoErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
