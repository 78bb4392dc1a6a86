/* Stand-in for the NetEase NIM SDK (not served): only the members the app calls, backed by a small in-process messaging service (NimStandIn). */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
