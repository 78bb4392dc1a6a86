/*
 * A fallback bridge handler that answers every call with a fixed string through the callback, when
 * one is given, and has nothing to release on destroy.
 */
package com.wellebex.core.jsbridge;

/**
 * default BridgeHandler, replies with a fixed response
 *
 */
public class WellebexDefaultHandler implements WellebexBridgeHandler {

    @Override
    public void handler(String data, WellebexCallBackFunction function) {
        if(function != null){
            function.onCallBack("DefaultHandler response data");
        }
    }

    @Override
    public void onDestroy() {

    }

}
