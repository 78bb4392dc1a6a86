/* Stand-in for the NetEase NIM SDK (not served): only the members the app calls, backed by a small in-process messaging service (NimStandIn). */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
