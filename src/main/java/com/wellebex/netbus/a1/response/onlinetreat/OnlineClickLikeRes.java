/*
 * Reports whether a like action succeeded as a single primitive flag that defaults to false.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

public class OnlineClickLikeRes {
    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean success) {
        isSuccess = success;
    }
}
