/* Stand-in for the NetEase NIM SDK (not served): only the members the app calls, backed by a small in-process messaging service (NimStandIn). */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimStandIn.get().init(info);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) NimStandIn.get();
    }

    public static StatusCode getStatus() {
        return NimStandIn.get().getStatus();
    }
}
