/*
 * Five void hooks that stand apart from the plain video listener: this one adds time-refresh and
 * start-user events, its finish hook takes a timeout flag and its message hook takes a receive
 * flag.
 */
package com.wellebex.multimedia.callback;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

public interface MultimediaDataToVideoForDocCallBack {
    void onGetTimeRefreshEventFromIM();
    void onGetDataLoadingEventFromIM(boolean isFullScreen);
    void onGetFinishVideoEventFromIM(boolean isTimeOut);
    void onGetVideoStartUserFromIM(boolean isStart);
    void onGetMessageFromIM(BaseCustomMessageEntity baseCustomMessageEntity, boolean isReceive);
}
