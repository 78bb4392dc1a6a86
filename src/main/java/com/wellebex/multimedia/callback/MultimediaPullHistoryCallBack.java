/*
 * Single hook that delivers a list of history messages together with a boolean flag and a long
 * time value.
 */
package com.wellebex.multimedia.callback;

import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;

import java.util.List;

public interface MultimediaPullHistoryCallBack {

    void onGetHistoryMessage(List<MultimediaChatMsgEntity<Object>> msgList, boolean isStartMoreHistory, long firstTimeForId);
}
