/*
 * Returns a consultation id as a primitive long, which is zero when unset.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

public class OnlineConsIdRes {

    private long consId;

    public long getConsId() {
        return consId;
    }

    public void setConsId(long consId) {
        this.consId = consId;
    }
}
