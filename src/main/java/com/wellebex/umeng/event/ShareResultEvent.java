/*
 * Data holder pairing a share outcome flag with its platform; the no-argument constructor leaves
 * them false and null until the setters fill them.
 */
package com.wellebex.umeng.event;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareResultEvent {
    private boolean isSuccess; // 是否分享成功
    private SHARE_MEDIA platform;  // 平台类型

    public ShareResultEvent() {}

    public ShareResultEvent(boolean isSuccess, SHARE_MEDIA platform) {
        this.isSuccess = isSuccess;
        this.platform = platform;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public void setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
    }
}
