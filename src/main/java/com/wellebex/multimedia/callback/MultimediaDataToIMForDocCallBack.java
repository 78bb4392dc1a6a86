/*
 * Extends the base IM listener with cancel, refuse, receive and elapsed-time hooks, so
 * implementers must also supply the three inherited methods.
 */
package com.wellebex.multimedia.callback;

public interface MultimediaDataToIMForDocCallBack extends MultimediaDataToIMCallBack{
    void onGetCancelVideoEventFromVideo(String id);
    void onGetRefuseVideoEventFromVideo(String id);
    void onGetReceiveVideoEventFromVideo();
    void onGetVideoLastTimeFromVideo(long time, boolean isReceiver);
}
