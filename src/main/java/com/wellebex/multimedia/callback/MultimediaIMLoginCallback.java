package com.wellebex.multimedia.callback;

/**
 * Reports the outcome of an IM login attempt.
 */
public interface MultimediaIMLoginCallback {
    /**
     * IM在线登录返回
     * @param result
     * @param message
     */
    void onResult(boolean result, String message);

}
