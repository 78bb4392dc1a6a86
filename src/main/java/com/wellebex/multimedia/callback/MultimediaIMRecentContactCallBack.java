/*
 * Single hook that delivers a list of recent contact entities to the implementer.
 */
package com.wellebex.multimedia.callback;

import com.wellebex.multimedia.entity.RecentContactEntity;

import java.util.List;

public interface MultimediaIMRecentContactCallBack {
    void onGetRecentContact(List<RecentContactEntity> recentContactEntities);
}
