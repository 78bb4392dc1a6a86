/*
 * Immutable event naming the handler a page called; the one-argument constructor sets isActivity
 * to false, and only the handler name has a getter.
 */
package com.wellebex.bridge.event;

/**
 * 页面通过JS桥调用了原生功能的通知;handlerName为处理的handler,isActivity表示是活动(优惠券)配置
 */
public class CallJSFunctionEvent {

    private final String handlerName;

    private final boolean isActivity;

    public CallJSFunctionEvent(String handlerName) {
        this(handlerName, false);
    }

    public CallJSFunctionEvent(String handlerName, boolean isActivity) {
        this.handlerName = handlerName;
        this.isActivity = isActivity;
    }

    public String getHandlerName() {
        return handlerName;
    }
}
