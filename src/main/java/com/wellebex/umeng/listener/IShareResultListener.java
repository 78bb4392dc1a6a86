package com.wellebex.umeng.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Told how a share went; implemented by the activity that shares.
 */
public interface IShareResultListener {

	void onShareSuccess(SHARE_MEDIA platform);

	void onShareFail(SHARE_MEDIA platform);

	void onShareCancel(SHARE_MEDIA platform);
}
