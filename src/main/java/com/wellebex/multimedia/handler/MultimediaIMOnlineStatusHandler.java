/*
 * Maps NIM online status changes to login and logout callbacks. A status that rules out auto login
 * reports a logout, LOGINED reports a login, and every other status is ignored.
 */
package com.wellebex.multimedia.handler;

import com.wellebex.multimedia.callback.MultimediaIMOnlineStatusCallBack;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

/**
 * Description : IM Online status Handler.
 */

public class MultimediaIMOnlineStatusHandler implements Observer<StatusCode> {

    /**
     * Fields have not changed, the default serialVersionUID field
     */
    private static final long serialVersionUID = -755354018050668802L;

    /**
     * May be null, in which case onEvent does nothing.
     */
    private MultimediaIMOnlineStatusCallBack onlineStatusCallBack;

    public MultimediaIMOnlineStatusHandler(MultimediaIMOnlineStatusCallBack onlineStatusCallBack) {
        this.onlineStatusCallBack = onlineStatusCallBack;
    }

    @Override
    public void onEvent(StatusCode status) {
        // Null statuses are ignored, and nothing happens without a callback.
        if (status != null && onlineStatusCallBack != null) {
            //Auto login fails
            if (status.wontAutoLogin()) {
                onlineStatusCallBack.onIMLogout();
            } else {
                // Any other status that still allows auto login raises no callback.
                if (status == StatusCode.LOGINED) {
                    onlineStatusCallBack.onIMLogin();
                }
            }
        }
    }
}
