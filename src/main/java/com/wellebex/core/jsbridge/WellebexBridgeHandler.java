package com.wellebex.core.jsbridge;

/**
 * Native handler for one message name sent from the page through the JS bridge.
 */
public interface WellebexBridgeHandler {

    void handler(String data, WellebexCallBackFunction function);

    void onDestroy();
}
