/*
 * Outcome listener with separate paths for success, failure with an integer code, and an
 * exception.
 */
package com.wellebex.multimedia.callback;

public interface MultimediaRevokeMessageCallBack {
    void onSuccess();
    void onFail(int code);
    void onException(Throwable exception);
}
