package com.wellebex.core.jsbridge;

/**
 * Callback that sends a handler's answer back to the page.
 */
public interface WellebexCallBackFunction {

    void onCallBack(String data);
}
