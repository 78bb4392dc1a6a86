/*
 * Pairs an order-selection key with its title; both are plain strings, null until set, and this
 * class applies no checks to either.
 */
package com.wellebex.netbus.a1.response.ordercenter;

public class OrderCenterTitleListRes {

    private String orderSelectKey;
    private String orderSelectTitle;

    public String getOrderSelectKey() {
        return orderSelectKey;
    }

    public void setOrderSelectKey(String orderSelectKey) {
        this.orderSelectKey = orderSelectKey;
    }

    public String getOrderSelectTitle() {
        return orderSelectTitle;
    }

    public void setOrderSelectTitle(String orderSelectTitle) {
        this.orderSelectTitle = orderSelectTitle;
    }
}
