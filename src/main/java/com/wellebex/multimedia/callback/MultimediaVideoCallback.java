/*
 * Seven void hooks for video session events; remote users are identified by an int uid, and the
 * join and first-frame hooks also report elapsed values.
 */
package com.wellebex.multimedia.callback;

public interface MultimediaVideoCallback {
    void onJoinVideo(String channel, int uid, int elapsed);
    void onUserOffline(int uid, int reason);
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);
    void onLeaveVideo();
    void onConnectionInterrupted();
    void onConnectionLost();
    void onError(int reason);
}
