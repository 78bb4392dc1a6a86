/*
 * Holds one delivery address selection, which stays null until setRecvAddrRes is called.
 */
package com.wellebex.bridge.event;

import com.wellebex.netbus.a1.response.user.RecvAddrRes;

/**
 * 配送地址选择
 */
public class UserRecvAddrEvent {
    private RecvAddrRes recvAddrRes;

    public RecvAddrRes getRecvAddrRes() {
        return recvAddrRes;
    }

    public void setRecvAddrRes(RecvAddrRes recvAddrRes) {
        this.recvAddrRes = recvAddrRes;
    }

}
