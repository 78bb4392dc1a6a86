package com.wellebex.umeng.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Told which platform was picked on the share board.
 */
public interface IShareItemClickListener {

	void onClick(SHARE_MEDIA platform);
}
