/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves.
 * Bridge from the WeChat callback screen to the share API.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Lets the WeChat callback screen reach the share API's pending shares.
 */
public class WXCallbacks {

    public static void handleIntent(Context context, Intent intent, IWXAPIEventHandler handler) {
        UMShareAPI.get(context).createWXAPI(context).handleIntent(intent, handler);
    }

    public static void onResp(Context context, BaseResp resp) {
        UMShareAPI.get(context).onWeixinResp(resp);
    }
}
