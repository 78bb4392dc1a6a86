/*
 * Single hook that receives a list of recent contact entities after a change.
 */
package com.wellebex.multimedia.callback;

import com.wellebex.multimedia.entity.RecentContactEntity;

import java.util.List;

public interface MultimediaIMRecentContactChangeCallBack {
    void onRecentContactChanged(List<RecentContactEntity> recentContactEntities);
}
