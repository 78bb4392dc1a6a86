/*
 * Listener with three hooks; only the panel-close hook returns a value.
 */
package com.wellebex.multimedia.callback;

public interface MultimediaDataToIMCallBack {
    boolean onGetClosePanelFromVideo();
    void onGetFinishVideoEventFromVideo(String id);
    void onGetClosePlayAudio();
}
