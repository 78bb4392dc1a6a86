/*
 * Pairs a payment signature response with a toolbar-visibility flag, bundling what a listener
 * needs to check or open the brief web payment page.
 */
package com.wellebex.pay.event;

import com.wellebex.pay.response.PaySignatureRes;

public class CheckBriefWapPayEvent {

    private PaySignatureRes paySignatureRes;
    private boolean showToolBar;

    /**
     * Leaves the response null and showToolBar false until the setters are called.
     */
    public CheckBriefWapPayEvent() {
    }

    public CheckBriefWapPayEvent(PaySignatureRes paySignatureRes, boolean showToolBar) {
        this.paySignatureRes = paySignatureRes;
        this.showToolBar = showToolBar;
    }

    public PaySignatureRes getPaySignatureRes() {
        return paySignatureRes;
    }

    public void setPaySignatureRes(PaySignatureRes paySignatureRes) {
        this.paySignatureRes = paySignatureRes;
    }

    public boolean isShowToolBar() {
        return showToolBar;
    }

    public void setShowToolBar(boolean showToolBar) {
        this.showToolBar = showToolBar;
    }
}
