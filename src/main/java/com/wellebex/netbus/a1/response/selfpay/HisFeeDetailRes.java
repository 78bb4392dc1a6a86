/*
 * Holds an HTML template string, a String refund flag and an int payment status behind plain
 * accessors. payStatus is a primitive, so it reads 0 until set, while the two strings read null.
 */
package com.wellebex.netbus.a1.response.selfpay;

public class HisFeeDetailRes {
    private String htmlTemplate;
    private String canApplyRefund;
    private int payStatus;

    public String getHtmlTemplate() {
        return htmlTemplate;
    }

    public void setHtmlTemplate(String htmlTemplate) {
        this.htmlTemplate = htmlTemplate;
    }

    public String getCanApplyRefund() {
        return canApplyRefund;
    }

    public void setCanApplyRefund(String canApplyRefund) {
        this.canApplyRefund = canApplyRefund;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
