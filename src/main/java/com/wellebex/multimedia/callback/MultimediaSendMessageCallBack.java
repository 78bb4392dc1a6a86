/*
 * Outcome listener for sending one message entity; a failure reports the entity, an int code and a
 * throwable.
 */
package com.wellebex.multimedia.callback;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

public interface MultimediaSendMessageCallBack {
    void onSuccess(BaseCustomMessageEntity baseCustomMessageEntity);
    void onFail(BaseCustomMessageEntity baseCustomMessageEntity, int code, Throwable throwable);
}
