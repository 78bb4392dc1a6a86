/*
 * Holds one disease entry as an int id and a name; an id that was never set reads 0.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

public class OnlineDisListRes {

    private int disId;

    private String disName;

    public int getDisId() {
        return disId;
    }

    public void setDisId(int disId) {
        this.disId = disId;
    }

    public String getDisName() {
        return disName;
    }

    public void setDisName(String disName) {
        this.disName = disName;
    }
}
