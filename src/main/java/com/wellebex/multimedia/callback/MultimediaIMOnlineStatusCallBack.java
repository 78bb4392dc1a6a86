/*
 * Pair of no-argument hooks for IM logout and login transitions.
 */
package com.wellebex.multimedia.callback;

public interface MultimediaIMOnlineStatusCallBack {

    void onIMLogout();

    void onIMLogin();

}
