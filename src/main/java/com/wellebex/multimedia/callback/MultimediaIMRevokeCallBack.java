/*
 * Single hook that receives the message entity that was revoked.
 */
package com.wellebex.multimedia.callback;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

public interface MultimediaIMRevokeCallBack {
    void onRevoke(BaseCustomMessageEntity baseCustomMessageEntity);
}
