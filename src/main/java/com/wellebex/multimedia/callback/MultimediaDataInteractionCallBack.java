/*
 * Listener interface marked deprecated that combines seven hooks; several of them also appear,
 * with the same signatures, in the narrower ToIM and ToVideo listeners.
 */
package com.wellebex.multimedia.callback;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

@Deprecated
public interface MultimediaDataInteractionCallBack {

    void onGetMessageFromIM(BaseCustomMessageEntity entity);
    /**
     * Only hook here that returns a value, so the caller can act on the implementer's answer.
     */
    boolean onGetClosePanelFromVideo();
    void onGetDataLoadingEventFromIM(boolean isFullScreen);
    void onGetFinishVideoEventFromIM(String id);
    void onGetFinishTreatmentFromIM();
    void onGetFinishVideoInvitationEventFromIM();
    void onGetClosePlayAudio();
}
