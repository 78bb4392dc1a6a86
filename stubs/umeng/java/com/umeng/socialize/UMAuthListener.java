/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves.
 * Only the members the app calls are here.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Told how an authorisation action (here: deleting one) went.
 */
public interface UMAuthListener {
    int ACTION_DELETE = 1;

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
