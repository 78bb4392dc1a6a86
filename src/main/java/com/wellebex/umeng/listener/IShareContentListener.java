package com.wellebex.umeng.listener;

import com.wellebex.umeng.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A share board: the platforms it can show, as three parallel arrays indexed by position
 * (0 WeChat, 1 WeChat Moments, 2 QZone, 3 Sina, 4 SMS, 5 QQ).
 */
public interface IShareContentListener {

	/** 分享项的id */
	int[] socializeIds = {R.id.wellebex_socialize_wx, R.id.wellebex_socialize_wxcircle,
			R.id.wellebex_socialize_qqzone, R.id.wellebex_socialize_sina,
			R.id.wellebex_socialize_sms, R.id.wellebex_socialize_qq};

	/** 分享项的图标 */
	int[] socializeDrawables = {R.drawable.wellebex_socialize_wx_logo, R.drawable.wellebex_socialize_wxcircle_logo,
			R.drawable.wellebex_socialize_qqzone_logo, R.drawable.wellebex_socialize_sina_logo,
			R.drawable.wellebex_socialize_sms_logo, R.drawable.wellebex_socialize_qq_logo};

	/** 分享项的名称 */
	int[] socializeStrings = {R.string.wellebex_socialize_wx_label, R.string.wellebex_socialize_wxcircle_label,
			R.string.wellebex_socialize_qqzone_label, R.string.wellebex_socialize_sina_label,
			R.string.wellebex_socialize_sms_label, R.string.wellebex_socialize_qq_label};

	/** 显示全部平台 */
	void useDefaultPlatorms();

	/** 只显示给定的平台 */
	void usePlatforms(SHARE_MEDIA... mediums);
}
