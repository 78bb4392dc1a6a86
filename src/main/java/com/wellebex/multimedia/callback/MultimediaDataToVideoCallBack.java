/*
 * Four void hooks for loading state, invitation end, activity reset and an incoming message
 * entity; none of them returns a result.
 */
package com.wellebex.multimedia.callback;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

public interface MultimediaDataToVideoCallBack {
    void onGetDataLoadingEventFromIM(boolean isFullScreen);
    void onGetFinishVideoInvitationEventFromIM();
    void onGetResetActivityEventFromIM();
    void onGetMessageFromIM(BaseCustomMessageEntity entity);
}
